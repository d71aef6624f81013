/*
 * Shows a splash screen that, after a short delay, syncs a clock offset with the server, restores
 * the saved user token, and then routes to login, baby-info editing or the home screen before
 * closing itself. onCreate sets up the layout and the two agreement links, then queues two delayed
 * messages on SplashHandler: the half-second one switches the window to fullscreen and the
 * one-second one calls requestServerTime. That method runs in a coroutine on this activity's main
 * scope, so onDestroy clears pending messages and cancels the scope to stop any later routing.
 * getResources and onConfigurationChanged reapply density scaling.
 */
package com.melnora.app

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.routing.intent.IntentRouter
import com.zenlenix.BaseApplication
import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.home.HomeActivity
import com.melnora.app.login.EditBabyActivity
import com.melnora.app.login.LoginActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.view.MyWebActivity
import app.log.Logger
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class SplashActivity : BaseWriteTitleActivity(), CoroutineScope {

    companion object {
        /**
         * Message codes handled by SplashHandler; both are sent with a delay from scheduleSplash.
         */
        private const val MSG_SYNC_TIME = 0
        private const val MSG_NEXT_PAGE = 1
    }

    /**
     * Backs this activity's CoroutineScope, so launch in requestServerTime runs on the main
     * thread; it is cancelled in onDestroy.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Null before onCreate and after onDestroy, which is why every use goes through ?.
     */
    private var handler: SplashHandler? = null

    @JvmField
    var count: Int = 0

    override fun initViews() {
    }


    /**
     * 隐私权益协议
     */
    private fun onClick(view: View) {
        // Ignores the click when CustomUtils.isFastClick returns true, so a double tap does not
        // open the page twice.
        if (CustomUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.tv_agreement ->
                IntentRouter
                    .forAppCompatActivity(this)
                    .target(
                        MyWebActivity::class.java
                    )
                    .putExtra("title", "用户服务协议")
                    .putExtra("url", "http://app.example/user-protocol.html")
                    .start()
            R.id.tv_privacy -> {
                // 隐私协议地址配置在 manifest 的 meta-data 中
                val appInfo: ApplicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val metaData: Bundle = appInfo.metaData
                val privacyUrl = metaData.getString("privacyUrl")
                IntentRouter
                    .forAppCompatActivity(this)
                    .target(
                        MyWebActivity::class.java
                    )
                    .putExtra("title", "用户隐私协议")
                    .putExtra("url", privacyUrl ?: "")
                    .start()
            }

            else -> {
            }
        }
    }

    @ExperimentalCoroutinesApi
    private fun requestServerTime() {
        //读取服务器时间
        try {
            val apiService =
                RetrofitClient.getInstance().create(AsyncApiService::class.java)
            // Runs on the activity scope; the suspend call below does not block the main thread
            // while waiting.
            launch {
                try {
                    val response = apiService.getServerTime()
                    if (response?.data != null) {
                        val serverTime: Long = response.data!!
                        // Stores the server-minus-device difference, e.g. server 1,000,500 ms and
                        // device 1,000,000 ms give an offset of 500.
                        BaseApplication.setStartTime(serverTime - Date().time)
                    }
                    // Still set when the response has no data, but skipped if the request throws.
                    BaseApplication.setSystemVersion("1.7.5")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Stays null if the lookup throws; a logged-in user then falls back to an empty
                // name and is sent to EditBabyActivity.
                var user: User? = null
                try {
                    user = UserDbModel.getUser()
                    if (user != null) {
                        BaseApplication.setToken(user.token)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Stops before routing if onDestroy cancelled the scope while the request was in
                // flight.
                if (!isActive) return@launch
                //路由
                if (UserDbModel.isLogin()) {
                    //是否写了宝宝信息
                    val name: String = user?.name ?: ""
                    // A logged-in user with an empty name must fill in baby info before reaching
                    // the home screen.
                    if (name.isNullOrEmpty()) {
                        IntentRouter.forAppCompatActivity(this@SplashActivity)
                            .target(
                                EditBabyActivity::class.java
                            )
                            .start()
                    } else {
                        IntentRouter.forAppCompatActivity(this@SplashActivity)
                            .target(
                                HomeActivity::class.java
                            )
                            .putExtra("launch", true)
                            .start()
                    }
                } else {
                    IntentRouter.forAppCompatActivity(this@SplashActivity)
                        .target(
                            LoginActivity::class.java
                        )
                        .start()
                }

                // Closes the splash so it is not left behind the next screen.
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this activity is not the task root and carries no data URI, it closes at once
        // instead of repeating the splash flow.
        if (!isTaskRoot && intent.data == null) {
            finish()
            return
        }
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay // 为获取屏幕宽、高
        val metrics = DisplayMetrics() //屏幕尺寸
        display.getMetrics(metrics)
        Logger.log("metrics.widthPixels " + metrics.widthPixels + "  metrics.heightPixels: " + metrics.heightPixels)

        setContentView(R.layout.activity_splash)

        // Created before scheduleSplash, which posts its messages to this handler.
        handler = SplashHandler(this)

        findViewById<TextView>(R.id.tv_agreement)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { onClick(it) })

        findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { onClick(it) })

        scheduleSplash()
    }

    private fun scheduleSplash() {
        // Although sent first, this message fires after MSG_NEXT_PAGE because its delay is longer
        // (1000 ms against 500 ms).
        handler?.sendEmptyMessageDelayed(MSG_SYNC_TIME, 1_000)
        handler?.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued messages so requestServerTime cannot start after the activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getResources(): Resources {
        // Density conversion happens only on the main thread; other threads get the resources
        // unconverted.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            // Portrait when width is less than height, e.g. 1080 by 2340 gives true.
            val isVertical = AutoSizeConfig.getInstance().screenWidth <
                    AutoSizeConfig.getInstance().screenHeight
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                scale.toFloat(), isVertical
            )
        }
        return super.getResources()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, including undefined, is treated as vertical.
        val isVertical: Boolean = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        AutoSize.autoConvertDensity(this, scale.toFloat(), isVertical)
    }

    /**
     * Holds only a weak reference so a queued message does not keep a destroyed activity alive; a
     * cleared reference makes both messages do nothing.
     */
    class SplashHandler(activity: SplashActivity) : Handler() {

        private val activityRef: WeakReference<SplashActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity: SplashActivity? = activityRef.get()
            when (msg.what) {
                MSG_SYNC_TIME -> {
                    //同步服务器时间，并跳转
                    if (activity != null) {
                        activity.requestServerTime()
                    }
                }
                MSG_NEXT_PAGE -> {
                    if (activity != null) {
                        activity.setFullscreenWindow()
                    }
                }
            }
        }
    }
}
