/*
 * Open activity base that forwards each of its six overridden lifecycle callbacks to
 * DotActivityLifeCycleManager after the superclass call. It also offers helpers for system UI
 * flags, status bar styling, the Wi-Fi settings screen and a single reusable progress dialog.
 * Every dialog helper and overload funnels into showMessageDialogFull, which owns the lazily built
 * loadingDialog. Dismiss calls only hide that dialog, while onDestroy drops it. mContext is usable
 * only once onCreate has run. onDestroy also unregisters from the default EventBus, through which
 * onAppExitEvent finishes the activity.
 */
package com.zenlenix.widgets

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ProgressDialog
import common.statusbar.core.StatusBarHelper as StatusBarUtil
import com.zenlenix.event.AppExitEvent
import com.tendcloud.dot.DotActivityLifeCycleManager
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BaseActivity : AppCompatActivity() {

    @JvmField
    var windowFlags = 0

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    open fun initViews() {}
    /**
     * Built once by showMessageDialogFull and reused for every later message until onDestroy sets
     * it back to null.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Only hides the dialog and keeps the instance for the next show call; does nothing if no
     * dialog was built yet.
     */
    open fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    //打开wifi列表
    fun openWifiSettings() {
        // startActivity throws ActivityNotFoundException when no activity on the device handles
        // this settings action.
        val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
        intent.putExtra("extra_prefs_show_button_bar", true)//显示底部按钮
        intent.putExtra("extra_prefs_set_back_text", "返回")//按钮标题
        intent.putExtra("extra_prefs_set_next_text", "")//按钮标题，空白即不显示，有就显示
        startActivity(intent)
    }

    /**
     * 粘性沉浸式，隐藏导航栏
     */
    fun enterLowProfileMode() {
        val decor = window.decorView
        // Assigning systemUiVisibility replaces all earlier flags, so this also clears a
        // FULLSCREEN flag set by enterImmersiveMode.
        val ui = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decor.systemUiVisibility = ui
    }

    /**
     * 隐藏导航栏
     */
    fun hideNavigationBar() {
        val decor = window.decorView
        // Without IMMERSIVE_STICKY the platform clears HIDE_NAVIGATION on the next user
        // interaction, so the bar comes back and stays.
        val ui = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decor.systemUiVisibility = ui
    }

    /**
     * Second name for hideNavigationBar; both set exactly the same flag.
     */
    fun hideNavigateBar() = hideNavigationBar()

    /**
     * 粘性沉浸式全屏，隐藏状态栏和导航栏
     */
    fun enterImmersiveMode() {
        val decor = window.decorView
        // Example: after hideNavigationBar only HIDE_NAVIGATION is set; this call replaces it with
        // all three flags at once rather than adding to it.
        val ui = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decor.systemUiVisibility = ui
    }

    override fun onStart() {
        super.onStart()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this)
    }

    override fun onResume() {
        super.onResume()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this)
    }

    override fun onStop() {
        super.onStop()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState)
        // Set after super.onCreate and the dispatcher call, so code running inside those calls
        // cannot read mContext yet.
        mContext = this
    }

    /**
     * 进行沉浸式处理状态栏设置
     */
    fun applyStatusBarStyle() {
        // When the helper reports no support, only the platform translucent-status flag is used,
        // and only on API 19+; below that nothing is applied.
        if (!StatusBarUtil.isSupported(applicationContext)) {
            if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            return
        }
        // 修改沉浸样式
        StatusBarUtil.applyStatusBar(this)
    }

    /**
     * With no arguments it shows the default loading text, cancelable, with no cancel listener.
     */
    fun showProgressDialog(message: String? = "加载中...") = showProgressDialog(message, true, null)

    fun showProgressDialog(message: String?, cancelable: Boolean) = showProgressDialog(message, cancelable, null)

    /**
     * All progress overloads end in showMessageDialogFull, so overriding either this or that
     * method changes every caller.
     */
    open fun showProgressDialog(message: String?, cancelable: Boolean, listener: DialogInterface.OnCancelListener?) =
        showMessageDialogFull(message, cancelable, listener)

    /**
     * Same as dismissLoadingDialog: the dialog is hidden, not released.
     */
    open fun dismissProgressDialog() = dismissLoadingDialog()

    fun showLoadingDialog() {
        showCancelableMessageDialog("加载中...", true)
    }

    fun showMessageDialog(message: String?) {
        showCancelableMessageDialog(message, true)
    }

    fun showMessageDialogWithCancel(
        message: String?,
        listener: DialogInterface.OnCancelListener?
    ) {
        showMessageDialogFull(message, true, listener)
    }

    fun showCancelableMessageDialog(
        message: String?,
        cancelable: Boolean
    ) {
        showMessageDialogFull(message, cancelable, null)
    }

    open fun showMessageDialogFull(
        message: String?,
        cancelable: Boolean,
        listener: DialogInterface.OnCancelListener?
    ) {
        // The builder runs only on the first call, so cancelable and listener stay as first given;
        // values passed by later calls are not applied.
        if (loadingDialog == null) {
            loadingDialog =
                ProgressDialog.newBuilder(this)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setOnCancelListener(listener)
                    .build()
        }
        // When the dialog is already added, only its text is updated instead of adding it a second
        // time; otherwise the kept instance is shown in this activity.
        if (loadingDialog!!.isAdded) {
            loadingDialog?.setMessageText(message)
        } else {
            loadingDialog?.showInActivity(this)
        }
    }

    /**
     * Runs only while this activity is registered on the default EventBus; it logs and finishes
     * the activity.
     */
    @Subscribe
    fun onAppExitEvent(event: AppExitEvent?) {
        Logger.log("APP 闪退啦！！！！！")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this)
        // Unregistering here stops AppExitEvent deliveries to a destroyed activity.
        EventBus.getDefault().unregister(this)
        // Dismiss, then null, so the dialog built with this activity is no longer held after
        // destruction.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }
}
