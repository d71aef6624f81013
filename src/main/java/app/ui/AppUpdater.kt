/*
 * Downloads an update file described by a FirmVersionUpdate through OkDownload into a "version"
 * folder under the app's files directory. Progress, completion, error and cancellation are passed
 * on to a caller-supplied listener. On completion the saved path is recorded with
 * FirmVersionDbModel.savePath under the update's versionName. The singleton holds one task and one
 * listener at a time, and each startDownload cancels the task before it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.zenlenix.db.FirmVersionUpdate
import com.zenlenix.db.model.FirmVersionDbModel

import app.device.ToastUtil

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

import java.io.File

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
@SuppressLint("StaticFieldLeak")
object AppUpdater {
    /**
     * Shared by every DownloadCallback and read when each callback fires, so events go to
     * whichever listener startDownload stored last.
     */
    private var listener: DownloadListener? = null

    /**
     * The single active task; startDownload cancels it before building the next one.
     */
    private var downloadTask: DownloadTask? = null

    fun startDownload(context: Context, updateData: FirmVersionUpdate?, l: DownloadListener) {
        // A null update returns before the listener is stored, while an empty URL returns only
        // after it is stored.
        if (updateData == null) return
        this.listener = l
        val downloadUrl = updateData.downloadUrl
        if (TextUtils.isEmpty(downloadUrl))
            return

        downloadTask?.cancel()

        val path = context.filesDir.absolutePath + "/version/"
        val fileDir = File(path)
        if (!fileDir.exists()) {
            fileDir.mkdir()
        }
        val filename = downloadUrl.substring(downloadUrl.lastIndexOf("/"))

        // Uses one connection and reports progress at most every 200 ms; a file already completed
        // is downloaded again rather than passed.
        downloadTask = DownloadTask.Builder(downloadUrl, path, filename)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(200)
                .setPassIfAlreadyCompleted(false)
                .build()
        downloadTask!!.enqueue(DownloadCallback(
                updateData,
                context
        ))
    }

    interface DownloadListener {
        fun onProgress(task: DownloadTask, progress: Int)
        fun onComplete(file: File)
        fun onError(task: DownloadTask, message: String)
        fun onCancelled(task: DownloadTask)
    }

    class DownloadCallback(
            val updateData: FirmVersionUpdate,
            val context: Context
    ) : DownloadListener3() {

        override fun error(task: DownloadTask, e: Exception) {
            val errorMsg = e.message
            ToastUtil.showInContext(context, errorMsg)
            // The toast gets the raw message, which may be null; the listener gets an empty string
            // instead.
            listener?.onError(task, errorMsg ?: "")
        }

        override fun progress(task: DownloadTask, currentSize: Long, totalSize: Long) {
            // Percentage from bytes, truncated by toInt: 512 of 2048 bytes gives 25.
            val progress = currentSize.toDouble() / totalSize.toDouble() * 100
            listener?.onProgress(task, progress.toInt())
        }

        override fun retry(task: DownloadTask, retryingCause: ResumeFailedCause) {

        }

        override fun completed(task: DownloadTask) {
            val targetFile = task.file
            // Without a target file the completion is dropped and nothing is saved.
            val path = targetFile?.absolutePath ?: return
            // The listener runs before the path is saved, so if it throws, the path is not stored;
            // either failure is only printed.
            try {
                listener?.onComplete(targetFile)
                FirmVersionDbModel.savePath(updateData.versionName, path)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun canceled(task: DownloadTask) {
            ToastUtil.showGlobal("已取消下载")
            listener?.onCancelled(task)
        }

        override fun connected(task: DownloadTask, i: Int, length: Long, responseLength: Long) {
        }

        override fun warn(task: DownloadTask) {
        }

        override fun started(task: DownloadTask) {
        }
    }

}
