/*
 * Sets up the application process. When the class loads, the companion registers default
 * pull-to-refresh header and footer factories, and it also exposes the instance through static
 * getters. updateScale stores the instance and derives a scale from the screen width. It then
 * picks a design width from the screen's long and short sides before initialising logging, the
 * database, the saved login token and the network config. Tracking starts only through
 * onPrivacyAgreed or initTracking, and onCreate sets the app type after the base class has run.
 */
package com.melnora.app

import android.content.Context
import android.os.Build
import com.zenlenix.BaseApplication
import com.zenlenix.db.DbManager
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.ServerSettings
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.tendcloud.tenddata.TCAgent
import app.device.DensityUtil
import app.device.SpUtil
import app.config.ApiConfig
import app.config.DefaultConfigFactory
import app.log.Logger

class MyApplication : BaseApplication() {
    private val tag = "MyApplication"


    companion object {

        init {
            // Runs once when the class is loaded, so every SmartRefreshLayout created afterwards
            // gets these header and footer defaults.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> buildRefreshHeader(context, layout) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> buildRefreshFooter(context, layout) }
        }

        private fun buildRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Sets the layout's colors from the white and black resources before returning the
            // header.
            layout.setPrimaryColorsId(R.color.baselib_white, android.R.color.black)
            return MaterialHeader(context)
        }

        private fun buildRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).setDrawableSize(20f)
        }

        /**
         * Because this is lateinit, reading any getter below before updateScale assigns it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mApplication: MyApplication
        val application: MyApplication
            get() = mApplication

        val appContext: Context
            get() = mApplication.applicationContext

        val appInstance: MyApplication
            get() = mApplication

        fun instance(): MyApplication = mApplication
    }

    private fun logDeviceModel() {
        // 拼出的机型文本没有被使用
        "Model: " + Build.MODEL
    }

    private fun setupTracking() {
        // With profile fixed at "release", the early return is not taken, so each call initialises
        // TCAgent and turns on uncaught-exception reporting.
        val profile = "release"
        if ("debugTest" == profile) return
        TCAgent.init(this)
        TCAgent.setReportUncaughtExceptions(true)
    }

    private fun restoreUserToken() {
        try {
            // Only a logged-in user's stored token is copied into BaseApplication; any exception
            // here is printed, and startup continues.
            if (UserDbModel.isLogin()) {
                val userDbModel = UserDbModel.getUser()
                val token = userDbModel.token
                BaseApplication.setToken(token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateScale() {
        super.updateScale()
        mApplication = this
        val widthDp = DensityUtil.getScreenWidth(this)
        val heightDp = DensityUtil.getScreenHeight(this)
        // scale = width × 1.6 / 576, so a width of 1440 gives 4.0.
        val scale = widthDp * 1.6f / 576f
        BaseApplication.setScale(scale)
        // Taking the longer and shorter sides makes the choice below the same in portrait and
        // landscape.
        val finalWidth: Float = Math.max(heightDp, widthDp)
        val finalHeight: Float = Math.min(heightDp, widthDp)
        Logger.e("finalWidth $finalWidth finalHeight: $finalHeight")
        // A short side of exactly 1536, such as 2048×1536, gets 500; the next two ranges catch two
        // narrow size bands.
        if (finalHeight == 1536f) {
            BaseApplication.setDesignWidth(500f)
        } else if (finalWidth >= 2070 && finalWidth <= 2200 && finalHeight >= 1580 && finalHeight <= 1620
        ) {
            BaseApplication.setDesignWidth(460f)
        } else if (finalWidth >= 2000 && finalWidth <= 2300 && finalHeight >= 1720 && finalHeight <= 1750
        ) {
            BaseApplication.setDesignWidth(480f)
        } else {
            val aspectRatio = finalWidth / finalHeight
            // Other screens get 417 when the ratio is at most 1.43 or the size is at least
            // 2460×1600, else 375; 2000×1440 has a ratio of about 1.39 and gets 417, while
            // 1920×1200 has a ratio of 1.6 and gets 375.
            if (aspectRatio <= 1.43f || finalWidth >= 2460 && finalHeight >= 1600) {
                BaseApplication.setDesignWidth(417f)
            } else {
                BaseApplication.setDesignWidth(375f)
            }
        }
        // Logger gets its tag and is then switched off.
        val ignoreCase = Logger.getSettings().setTag("timeqieStudy")
        ignoreCase.setEnabled(false)
        try {
            // The database is set up before restoreUserToken reads the stored user; a failure is
            // printed, and startup continues.
            DbManager.getInstance().init(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        logDeviceModel()
        try {
            restoreUserToken()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        SpUtil.put(applicationContext, "CURRENT_VERSION", "1.7.5")
        ApiConfig.setDebug(false)
        ApiConfig.setConfigFactory(DefaultConfigFactory())
        // The gateway URL is written into RetrofitClient's static BASE_URL as the last step of
        // updateScale.
        RetrofitClient.BASE_URL = ServerSettings.gateway("https://service.example/")
    }

    fun initTracking() {
        setupTracking()
    }

    /** Called by the login screen once the user has agreed to the privacy policy. */
    fun onPrivacyAgreed() {
        initTracking()
    }

    override fun onCreate() {
        super.onCreate()
        // App type "8" is set only after super.onCreate has returned.
        BaseApplication.setAppType("8")
    }

    override fun onTerminate() {
        super.onTerminate()
        val profile = "release"
        // With profile fixed at "release", Logger.release is not reached.
        if ("debugTest" == profile) {
            Logger.release()
        }
    }

}
