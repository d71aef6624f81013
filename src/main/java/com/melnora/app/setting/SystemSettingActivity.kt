/*
 * Drives a settings screen that shows the cache size, clears caches after confirmation, and checks
 * for, downloads and installs app updates. On creation it builds a SettingViewModel, subscribes to
 * its update LiveData, wires click handlers and then asks for a silent check through getData. Each
 * update result toggles the new-version marker, but results are shown to the user as a toast or
 * confirm dialog only after a tap on the version row sets manualCheck. Confirming starts an
 * okdownload task whose listener owns the progress dialog, closes it on cancel, error or
 * completion, and on completion records the file path and hands the APK to the installer.
 */
package com.melnora.app.setting

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.VersionDbModel
import com.zenlenix.dialog.DLMProgressDialog
import com.zenlenix.dialog.ResultCallback
import app.device.ApkInstaller
import app.base.util.CacheUtil as CacheUtils
import app.util.FileUtils
import app.device.AppInfo as ManifestUtils
import app.device.ToastUtil as ToastUtils
import com.melnora.app.dialog.NewVersionUpdateDialog as UpdateDialog
import com.melnora.app.utils.CustomUtils as AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import app.log.Logger
import com.zenlenix.dialog.BaseCustomTextDialog as ConfirmDialog
import com.melnora.app.CustomPortraitActivity
import com.melnora.app.R

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SystemSettingActivity : CustomPortraitActivity() {
    /**
     * Built in the download listener's started callback; stays null until a download has started.
     */
    private var progressDialog: DLMProgressDialog? = null
    private var viewModel: SettingViewModel? = null
    // Set once the user asks for an update check, so results are shown to them
    private var manualCheck: Boolean = false
    /**
     * Kept in a field so the progress dialog's cancel listener can stop the running download.
     */
    private var downloadTask: DownloadTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_setting)

        setFitSystemWindow(true)
        setImmersive(true)
        // The view model must exist before observeVersionUpdate and getData, which both use it.
        viewModel = ViewModelFactoryHelper.getFactory(application).create(SettingViewModel::class.java)
        observeVersionUpdate(viewModel!!)
        initView()

        getData()
    }

    private fun observeVersionUpdate(model: SettingViewModel) {
        // LiveData delivers values only while this activity is started and drops the observer when
        // its lifecycle ends.
        model.versionUpdateLiveData.observe(this, object : Observer<VersionUpdate> {
            override fun onChanged(versionUpdate: VersionUpdate?) {
                // A null value means no newer version exists, so the marker is hidden and only a
                // manual check gets a toast.
                if (versionUpdate == null) {
                    if (manualCheck) {
                        ToastUtils.show("已经是最新版本")
                    }

                    findViewById<TextView>(R.id.tv_version_new)?.visibility = View.GONE
                    return
                }
                findViewById<TextView>(R.id.tv_version_new)?.visibility = View.VISIBLE
                // Automatic checks only reveal the marker; once manualCheck is set it stays true
                // for the activity's lifetime, so every later result also opens the dialog.
                if (manualCheck) {
                    showUpdateConfirm(versionUpdate)
                }
            }
        })
    }

    private fun showUpdateConfirm(versionUpdate: VersionUpdate) {
        val title = versionUpdate.title
        val desc = versionUpdate.description
        UpdateDialog.newBuilder()
                .setContent(title, desc)
                .build()
                .setResultCallback(object : ResultCallback<Int> {
                    override fun onResult(i: Int?) {
                        // Only the positive button starts the download; any other button or a null
                        // result leaves things as they are.
                        if (i != null && i == DialogInterface.BUTTON_POSITIVE) {
                            downloadUpdate(versionUpdate)
                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun downloadUpdate(versionUpdate: VersionUpdate?) {

        if (versionUpdate == null) {
            Logger.error("versionUpdate is null")
            return
        }
        // The APK is saved as melnora plus the version name, so version name 2.0 gives
        // melnora2.0.apk in the melnora/apk folder on external storage.
        val file = Environment.getExternalStorageDirectory()
        val path = file.absolutePath + "/melnora/apk/"
        val name = "melnora" + versionUpdate.versionName + ".apk"
        val url = versionUpdate.downloadUrl
        // One connection, progress callbacks at most every 200 ms, and
        // setPassIfAlreadyCompleted(false) makes okdownload fetch again even when a finished file
        // of that name exists.
        downloadTask = DownloadTask.Builder(url, path, name)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(200)
                .setPassIfAlreadyCompleted(false)
                .build()
        downloadTask!!.enqueue(object : DownloadListener3() {
            override fun started(task: DownloadTask) {
                // Cancelling the dialog cancels the task, which leads to the canceled callback
                // below that deletes the partial file and closes the dialog.
                progressDialog = DLMProgressDialog.newBuilder(this@SystemSettingActivity).setOnCancelListener {
                    Logger.debug("download cancel")
                    downloadTask?.cancel()
                    hideNavigateBar()
                }.build() as DLMProgressDialog
                progressDialog?.show(this@SystemSettingActivity)
                progressDialog?.setMessage("已下载")
            }

            override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {

            }

            // With the 200 ms interval this fires at most about five times a second, passing raw
            // byte counts to the dialog.
            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                if (progressDialog != null) {
                    progressDialog?.updateProgress(currentOffset, totalLength)
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            // The partial file is deleted only when a progress dialog exists, that is, after
            // started has run.
            override fun canceled(task: DownloadTask) {
                ToastUtils.show("已取消下载")
                if (progressDialog != null) {
                    FileUtils.delete(task.file)
                    progressDialog?.close()
                }
            }

            override fun completed(task: DownloadTask) {
                // okdownload may report no file for the task; then a failure toast is shown and
                // nothing is saved or installed.
                val file1 = task.file
                if (file1 == null) {
                    Logger.error("file1 is null")
                    ToastUtils.show("下载失败")
                    return
                }
                val path = file1.absolutePath
                try {
                    // Saving the path is best effort: a failure is printed and installation still
                    // goes ahead.
                    VersionDbModel.savePath(versionUpdate.versionName, path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (progressDialog != null) {
                    progressDialog?.close()
                }
                try {
                    // The FileProvider authority is read from the manifest meta-data key
                    // FILE_PROVIDER and passed with the file path to the installer.
                    val authorities = ManifestUtils.getMetaData(applicationContext, "FILE_PROVIDER")
                    Logger.debug("startDownload $authorities ---------- $path")
                    ApkInstaller.install(this@SystemSettingActivity, authorities, path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun error(task: DownloadTask, cause: Exception) {
                ToastUtils.showMessage(this@SystemSettingActivity, cause.message)
                if (progressDialog != null) {
                    progressDialog?.close()
                }
            }

            override fun warn(task: DownloadTask) {

            }
        })
    }

    private fun initView() {
        // All four clickable views route to onClick, so they share its fast-click guard.
        findViewById<RelativeLayout>(R.id.ll_version)?.setOnClickListener {
            onClick(it)
        }

        findViewById<RelativeLayout>(R.id.ll_clear_cache)?.setOnClickListener {
            onClick(it)
        }

        findViewById<RelativeLayout>(R.id.ll_language)?.setOnClickListener {
            onClick(it)
        }

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            onClick(it)
        }

        findViewById<TextView>(R.id.tv_about_version)?.text = "Version 1.4.2"

        // The cache size label is computed here and again after a clear, so it always reflects the
        // last reading.
        val cacheSize = CacheUtils.getTotalCacheSize(this)
        findViewById<TextView>(R.id.tv_cache_size)?.text = cacheSize
    }

    private fun onClick(view: View) {
        // Rapid repeated taps are dropped before dispatch, so a double tap cannot open two dialogs
        // or start two checks.
        if (AppUtils.isFastClick()) {
            return
        }

        when (view.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.ll_version -> {
                // Set before getData so the value that check produces is shown to the user.
                manualCheck = true
                getData()
            }

            R.id.ll_clear_cache -> {
                ConfirmDialog.newBuilder()
                        .setContent(getString(R.string.sure_to_clear_cache), "", getString(R.string.cancel), getString(R.string.confirm))
                        .build()
                        .setResultCallback(object : ResultCallback<Int> {
                            override fun onResult(i: Int?) {
                                if (i != null && i == DialogInterface.BUTTON_POSITIVE) {
                                    // Both caches are cleared first and the size is read
                                    // afterwards, so the label shows what remains.
                                    CacheUtils.clearInternalCache(this@SystemSettingActivity)
                                    CacheUtils.clearExternalCache(this@SystemSettingActivity)
                                    val cacheSize = CacheUtils.getTotalCacheSize(this@SystemSettingActivity)
                                    findViewById<TextView>(R.id.tv_cache_size)?.text = cacheSize
                                }
                            }
                        })
                        .show(R.id.frameContainer, supportFragmentManager)
            }
        }
    }

    override fun getData() {
        super.getData()
        // Startup and manual checks both pass false here; what the user sees differs only through
        // manualCheck.
        viewModel?.checkVersionUpdate(false)
    }

}
