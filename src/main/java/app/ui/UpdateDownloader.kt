/*
 * Downloads an update APK with OkDownload into the app's files directory while a progress dialog
 * is shown, then records the saved path and hands the file to the installer. startDownload builds
 * and enqueues a task; the listener callbacks drive the dialog. started creates and shows it,
 * progress updates it, and canceled, error and completed dismiss it. The task and dialog are
 * object-level fields shared by every listener, so a new download cancels the previous one, and
 * the dialog's result 0 cancels whichever task is current.
 */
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
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi

@SuppressLint("StaticFieldLeak")
@ExperimentalCoroutinesApi
object UpdateDownloader {

    /**
     * Set in started and read by the other callbacks; it stays null until a task has started, so
     * the earlier calls are no-ops.
     */
    private var progressView: DownloadProgressDialogFragment? = null

    /**
     * Holds only the latest task; startDownload cancels the previous one before replacing it.
     */
    private var downloadTask: DownloadTask? = null

    class UpdateDownloadListener(
        private val containerId: Int,
        private val fragmentManager: FragmentManager,
        private val update: VersionUpdate,
        private val context: Context
    ) :
        DownloadListener3() {

        override fun connected(task: DownloadTask, segment: Int, segmentDownloaded: Long, segmentTotal: Long) {
        }

        override fun progress(task: DownloadTask, downloaded: Long, total: Long) {
            // Percent as an int: for example, 512 of 2048 bytes gives 25.
            progressView?.updateProgress((downloaded * 1f / total * 100).toInt())
        }

        override fun canceled(task: DownloadTask) {
            // Also deletes the partial file so a later attempt starts fresh.
            ToastUtil.showGlobal("已取消下载")
            StorageUtils.deleteFile(task.file)
            progressView?.dismissDialog()
        }

        override fun warn(task: DownloadTask) {
        }

        override fun completed(task: DownloadTask) {
            // Without a file, nothing is recorded and the dialog stays open.
            val file = task.file ?: return
            val filePath: String = file.absolutePath

            try {
                // Stores the path under the version name; a failure here is only logged, and
                // installation is still attempted.
                VersionDbModel.savePath(update.versionName, filePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            progressView?.dismissDialog()

            try {
                // The FileProvider authority comes from the app's manifest meta-data under the key
                // FILE_PROVIDER.
                val authority = AppInfo.getMetaData(context.applicationContext, "FILE_PROVIDER")
                ApkInstaller.install(context, authority, filePath)
            } catch (e: Exception) {
                ToastUtil.showGlobal("安装失败：可以选择去应用商店更新。msg: $e")
                e.printStackTrace()
            }
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun error(task: DownloadTask, cause: Exception) {
            ToastUtil.showInContext(context, cause.message)
            progressView?.dismissDialog()
        }

        override fun started(task: DownloadTask) {
            // A new dialog is created for each started task and replaces the shared reference.
            progressView = DownloadProgressDialogFragment.newInstance()
            progressView!!
                .setResultListener(Callback<Int> { onCallbackResult(it) })
                .showIn(containerId, fragmentManager)
        }

        // Result 0 from the progress dialog cancels the running download.
        private fun onCallbackResult(integer: Int?) {
            if (integer == 0) {
                downloadTask?.cancel()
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

        // Cancelling first means at most one update download runs, and stale listener callbacks
        // target the same shared dialog.
        downloadTask?.cancel()

        val filePath = context.filesDir.absolutePath + "/version/"
        val file = File(filePath)
        if (!file.exists()) {
            // mkdir creates only the last level, which works because filesDir itself exists.
            file.mkdir()
        }
        // For example, versionName "2.1.0" gives "2.1.0.apk", so a repeat download of the same
        // version targets the same file.
        val fileName: String = update.versionName + ".apk"

        // One connection, progress callbacks at most every 200 ms, and
        // setPassIfAlreadyCompleted(false) forces a fresh download even if the file was already
        // completed.
        downloadTask = DownloadTask
            .Builder(update.downloadUrl, filePath, fileName)
            .setConnectionCount(1)
            .setMinIntervalMillisCallbackProcess(200)
            .setPassIfAlreadyCompleted(false)
            .build()

        downloadTask!!.enqueue(UpdateDownloadListener(containerId, fragmentManager, update, context))
    }
}
