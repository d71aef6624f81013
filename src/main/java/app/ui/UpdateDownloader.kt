package app.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.device.ApkInstaller
import app.device.AppInfo
import app.device.StorageUtils
import app.device.ToastUtil
import app.dialog.Callback
import app.dialog2.DownloadProgressDialogFragment
import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.VersionDbModel
import e.k.a.g_2
import e.k.a.q.e.b
import e.k.a.q.l.c_2
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi

@SuppressLint("StaticFieldLeak")
@ExperimentalCoroutinesApi
object UpdateDownloader {

    private var progressView: DownloadProgressDialogFragment? = null

    private var downloadTask: g_2? = null

    class UpdateDownloadListener(
        private val containerId: Int,
        private val fragmentManager: FragmentManager,
        private val update: VersionUpdate,
        private val context: Context
    ) :
        c_2() {

        override fun c(task: g_2, segment: Int, segmentDownloaded: Long, segmentTotal: Long) {
        }

        override fun e(task: g_2, downloaded: Long, total: Long) {
            progressView?.updateProgress((downloaded * 1f / total * 100).toInt())
        }

        override fun l(task: g_2) {
            ToastUtil.showGlobal("已取消下载")
            StorageUtils.deleteFile(task.q())
            progressView?.dismissDialog()
        }

        override fun u(task: g_2) {
        }

        override fun m(task: g_2) {
            val file = task.q() ?: return
            val filePath: String = file.absolutePath

            try {
                VersionDbModel.savePath(update.versionName, filePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            progressView?.dismissDialog()

            try {
                val authority = AppInfo.getMetaData(context.applicationContext, "FILE_PROVIDER")
                ApkInstaller.install(context, authority, filePath)
            } catch (e: Exception) {
                ToastUtil.showGlobal("安装失败：可以选择去应用商店更新。msg: $e")
                e.printStackTrace()
            }
        }

        override fun f(task: g_2, cause: b) {
        }

        override fun s(task: g_2, cause: Exception) {
            ToastUtil.showInContext(context, cause.message)
            progressView?.dismissDialog()
        }

        override fun t(task: g_2) {
            progressView = DownloadProgressDialogFragment.newInstance()
            progressView!!
                .setResultListener(Callback<Int> { onCallbackResult(it) })
                .showIn(containerId, fragmentManager)
        }

        // Result 0 from the progress dialog cancels the running download.
        private fun onCallbackResult(integer: Int?) {
            if (integer == 0) {
                downloadTask?.j()
            }
        }
    }

    fun startDownload(
        context: Context,
        update: VersionUpdate?,
        containerId: Int,
        fragmentManager: FragmentManager
    ) {
        if (update == null) {
            return
        }

        downloadTask?.j()

        val filePath = context.filesDir.absolutePath + "/version/"
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdir()
        }
        val fileName: String = update.versionName + ".apk"

        downloadTask = g_2
            .a(update.downloadUrl, filePath, fileName)
            .d(1)
            .i(200)
            .j(false)
            .b()

        downloadTask!!.m(UpdateDownloadListener(containerId, fragmentManager, update, context))
    }
}
