package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.zenlenix.db.FirmVersionUpdate
import com.zenlenix.db.model.FirmVersionDbModel

import app.device.ToastUtil

import e.k.a.g_2
import e.k.a.q.e.b
import e.k.a.q.l.c_2

import java.io.File

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
@SuppressLint("StaticFieldLeak")
object AppUpdater {
    /**
     * Shared by every download. Callbacks always report to the listener from the latest
     * startDownload call.
     */
    private var listener: DownloadListener? = null

    private var downloadTask: g_2? = null

    /**
     * Returns without any callback when updateData is null or the URL is empty.
     */
    fun startDownload(context: Context, updateData: FirmVersionUpdate?, l: DownloadListener) {
        if (updateData == null) return
        this.listener = l
        val downloadUrl = updateData.downloadUrl
        if (TextUtils.isEmpty(downloadUrl))
            return

        downloadTask?.j()

        val path = context.filesDir.absolutePath + "/version/"
        val fileDir = File(path)
        if (!fileDir.exists()) {
            fileDir.mkdir()
        }
        // The name keeps its leading slash, e.g. "/app.apk". A URL without a slash makes
        // substring(-1) throw.
        val filename = downloadUrl.substring(downloadUrl.lastIndexOf("/"))

        downloadTask = g_2.a(downloadUrl, path, filename)
                .d(1)
                .i(200)
                .j(false)
                .b()
        downloadTask!!.m(DownloadCallback(
                updateData,
                context
        ))
    }

    interface DownloadListener {
        fun onProgress(task: g_2, progress: Int)
        fun onComplete(file: File)
        fun onError(task: g_2, message: String)
        fun onCancelled(task: g_2)
    }

    class DownloadCallback(
            val updateData: FirmVersionUpdate,
            val context: Context
    ) : c_2() {

        override fun s(task: g_2, e: Exception) {
            val errorMsg = e.message
            ToastUtil.showInContext(context, errorMsg)
            listener?.onError(task, errorMsg ?: "")
        }

        override fun e(task: g_2, currentSize: Long, totalSize: Long) {
            // For example, 512 of 2048 bytes gives 25. A zero totalSize gives NaN or Infinity
            // before toInt.
            val progress = currentSize.toDouble() / totalSize.toDouble() * 100
            listener?.onProgress(task, progress.toInt())
        }

        override fun f(task: g_2, retryingCause: b) {

        }

        override fun m(task: g_2) {
            val targetFile = task.q()
            val path = targetFile?.absolutePath ?: return
            try {
                // If the listener throws, savePath is skipped.
                listener?.onComplete(targetFile)
                FirmVersionDbModel.savePath(updateData.versionName, path)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun l(task: g_2) {
            ToastUtil.showGlobal("已取消下载")
        }

        override fun c(task: g_2, i: Int, length: Long, responseLength: Long) {
        }

        override fun u(task: g_2) {
        }

        override fun t(task: g_2) {
            listener?.onCancelled(task)
        }
    }

}
