package com.melnora.app.setting

import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import c.a.b.p

import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.VersionDbModel
import com.zenlenix.dialog.DLMProgressDialog
import com.zenlenix.dialog.ResultCallback
import com.zenlenix.utils.ApkInstaller
import com.zenlenix.utils.CacheUtils
import com.zenlenix.utils.FileUtils
import com.zenlenix.utils.ManifestUtils
import com.zenlenix.utils.ToastUtils
import com.common.core.dialog.UpdateDialog
import com.common.core.util.AppUtils
import com.common.core.viewmodel.ViewModelFactoryHelper
import com.logging.core.Logger
import com.widget.core.dialog.ConfirmDialog
import com.melnora.app.CustomPortraitActivity
import com.melnora.app.R

import f.n.a.g_2
import f.n.a.q.e.b_2
import f.n.a.q.l.c_2

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SystemSettingActivity : CustomPortraitActivity() {
    private var progressDialog: DLMProgressDialog? = null
    private var viewModel: SettingViewModel? = null
    // Set once the user asks for an update check, so results are shown to them
    private var manualCheck: Boolean = false
    private var downloadTask: g_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_setting)

        setFitSystemWindow(true)
        setImmersive(true)
        viewModel = ViewModelFactoryHelper.getFactory(application).create(SettingViewModel::class.java)
        observeVersionUpdate(viewModel!!)
        initView()

        getData()
    }

    private fun observeVersionUpdate(model: SettingViewModel) {
        model.versionUpdateLiveData.observe(this, object : p<VersionUpdate> {
            override fun onChanged(versionUpdate: VersionUpdate?) {
                if (versionUpdate == null) {
                    if (manualCheck) {
                        ToastUtils.show("已经是最新版本")
                    }

                    findViewById<TextView>(R.id.tv_version_new)?.visibility = View.GONE
                    return
                }
                findViewById<TextView>(R.id.tv_version_new)?.visibility = View.VISIBLE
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
                .setResultCallback(object : ResultCallback<Int>() {
                    override fun onResult(i: Int?) {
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
        val file = Environment.getExternalStorageDirectory()
        val path = file.absolutePath + "/melnora/apk/"
        val name = "melnora" + versionUpdate.versionName + ".apk"
        val url = versionUpdate.downloadUrl
        downloadTask = g_2.a_2(url, path, name)
                .d(1)
                .i(200)
                .j(false)
                .b()
        downloadTask!!.m(object : c_2() {
            override fun t(task: g_2) {
                progressDialog = DLMProgressDialog.newBuilder(this@SystemSettingActivity).setOnCancelListener {
                    Logger.debug("download cancel")
                    downloadTask?.j()
                    hideNavigateBar()
                }.build() as DLMProgressDialog
                progressDialog?.show(this@SystemSettingActivity)
                progressDialog?.setMessage("已下载")
            }

            override fun c(task: g_2, blockIndex: Int, currentOffset: Long, totalLength: Long) {

            }

            override fun e(task: g_2, currentOffset: Long, totalLength: Long) {
                if (progressDialog != null) {
                    progressDialog?.updateProgress(currentOffset, totalLength)
                }
            }

            override fun f(task: g_2, cause: b_2) {

            }

            override fun l(task: g_2) {
                ToastUtils.show("已取消下载")
                if (progressDialog != null) {
                    FileUtils.delete(task.q())
                    progressDialog?.close()
                }
            }

            override fun m(task: g_2) {
                val file1 = task.q()
                if (file1 == null) {
                    Logger.error("file1 is null")
                    ToastUtils.show("下载失败")
                    return
                }
                val path = file1.absolutePath
                try {
                    VersionDbModel.savePath(versionUpdate.versionName, path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (progressDialog != null) {
                    progressDialog?.close()
                }
                try {
                    val authorities = ManifestUtils.getMetaData(applicationContext, "FILE_PROVIDER")
                    Logger.debug("startDownload $authorities ---------- $path")
                    ApkInstaller.install(this@SystemSettingActivity, authorities, path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun s(task: g_2, cause: Exception) {
                ToastUtils.showMessage(this@SystemSettingActivity, cause.message)
                if (progressDialog != null) {
                    progressDialog?.close()
                }
            }

            override fun u(task: g_2) {

            }
        })
    }

    private fun initView() {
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

        val cacheSize = CacheUtils.getTotalCacheSize(this)
        findViewById<TextView>(R.id.tv_cache_size)?.text = cacheSize
    }

    private fun onClick(view: View) {
        if (AppUtils.isFastClick()) {
            return
        }

        when (view.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.ll_version -> {
                manualCheck = true
                getData()
            }

            R.id.ll_clear_cache -> {
                ConfirmDialog.newBuilder()
                        .setContent(getString(R.string.sure_to_clear_cache), "", getString(R.string.cancel), getString(R.string.confirm))
                        .build()
                        .setResultCallback(object : ResultCallback<Int>() {
                            override fun onResult(i: Int?) {
                                if (i != null && i == DialogInterface.BUTTON_POSITIVE) {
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
        viewModel?.checkVersionUpdate(false)
    }

}
