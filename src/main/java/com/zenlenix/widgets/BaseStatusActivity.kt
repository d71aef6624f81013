/*
 * Abstract activity base that styles the status bar during onCreate and forwards each lifecycle
 * callback to DotActivityLifeCycleManager after the superclass call. It also offers
 * settings-screen shortcuts, sticky immersive mode and one reusable progress dialog. Subclasses
 * shape the bar through getStatusBarColor and isImmersiveEnabled, which applySystemBarStyle reads
 * once per onCreate. Every dialog helper funnels into showMessageDialogFull, which lazily builds
 * loadingDialog and keeps it until onDestroy. onDestroy also unregisters from the default EventBus
 * and clears context.
 */
package com.zenlenix.widgets

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ProgressDialog
import com.githang.statusbar.StatusBarCompat
import common.statusbar.core.StatusBarHelper as StatusBarUtil
import com.zenlenix.R
import com.zenlenix.event.AppExitEvent
import com.tendcloud.dot.DotActivityLifeCycleManager
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseStatusActivity : AppCompatActivity() {

    @JvmField
    var windowFlags = 0

    /**
     * Nullable and set to null in onDestroy, so callers must null-check it.
     */
    var context: Context? = null

    //打开蓝牙列表
    open fun openBluetoothSettings() {
        // Same extras pattern as openWifiSettings but for the Bluetooth screen; startActivity
        // throws ActivityNotFoundException if nothing handles the action.
        val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
        intent.putExtra("extra_prefs_show_button_bar", true)//显示底部按钮
        intent.putExtra("extra_prefs_set_back_text", "返回")//按钮标题
        intent.putExtra("extra_prefs_set_next_text", "")//按钮标题，空白即不显示，有就显示
        startActivity(intent)
    }

    //打开wifi列表
    open fun openWifiSettings() {
        val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
        intent.putExtra("extra_prefs_show_button_bar", true)//显示底部按钮
        intent.putExtra("extra_prefs_set_back_text", "返回")//按钮标题
        intent.putExtra("extra_prefs_set_next_text", "")//按钮标题，空白即不显示，有就显示
        startActivity(intent)
    }

    /**
     * 粘性沉浸式全屏，隐藏状态栏和导航栏
     */
    open fun enterImmersiveMode() {
        // Replaces all earlier system UI flags; in sticky mode, bars the user swipes in are hidden
        // again automatically.
        val decor = window.decorView
        val ui =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decor.systemUiVisibility = ui
    }

    /**
     * Returns a color resource id, not a color value, which applySystemBarStyle hands to the
     * helper's setColor; override to change the bar color.
     */
    open fun getStatusBarColor(): Int {
        return R.color.baselib_white
    }

    /**
     * 控制状态栏文字颜色
     */
    private fun isDarkStatusBar(): Boolean {
        // Private and fixed at false, so applySystemBarStyle always takes the setColor branch and
        // passes false to setLightMode.
        return false
    }

    /**
     * 是否全局沉浸
     */
    open fun isImmersiveEnabled(): Boolean {
        // The default true makes applySystemBarStyle also call setLightMode; override to return
        // false to skip that call.
        return true
    }

    /**
     * 设置系统状态栏，允许子类自定义
     */
    private fun applySystemBarStyle() {
        // All styling here is limited to API 23 (M) and above; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkStatusBar()) {
                StatusBarUtil.setLightStatusBar(this)
            } else {
                StatusBarUtil.setColor(this, getStatusBarColor())
            }
            // Example with defaults: setColor(this, baselib_white id), then setLightMode(this,
            // false, true).
            if (isImmersiveEnabled()) {
                StatusBarUtil.setLightMode(this, isDarkStatusBar(), true)
            }
        }
    }

    /**
     * 进行沉浸式处理状态栏设置
     */
    fun applyStatusBarTint() {
        // Without helper support, falls back to the translucent-status window flag on API 19+ and
        // skips the helper call.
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
     * 加载弹框
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Shows the default loading text, cancelable, with no cancel listener.
     */
    open fun showLoadingDialog() {
        showCancelableMessageDialog("加载中...", true)
    }

    /**
     * Hides the dialog without releasing it, so the next show call reuses the same instance.
     */
    open fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    open fun showMessageDialog(message: String?) {
        showCancelableMessageDialog(message, true)
    }

    open fun showMessageDialogWithCancel(
        message: String?,
        listener: DialogInterface.OnCancelListener?
    ) {
        showMessageDialogFull(message, true, listener)
    }

    open fun showCancelableMessageDialog(
        message: String?, cancelable: Boolean
    ) {
        showMessageDialogFull(message, cancelable, null)
    }

    open fun showMessageDialogFull(
        message: String?, cancelable: Boolean, listener: DialogInterface.OnCancelListener?
    ) {
        // The builder runs only on the first call; cancelable and listener values passed later are
        // not applied because it never runs again.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.newBuilder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnCancelListener(listener)
                .build()
        }
        // When the dialog is already added, only its text changes; otherwise the kept instance is
        // shown again in this activity.
        if (loadingDialog!!.isAdded) {
            loadingDialog?.setMessageText(message)
        } else {
            loadingDialog?.showInActivity(this)
        }
    }

    override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState)
        // Runs inside onCreate, so subclass overrides of getStatusBarColor and isImmersiveEnabled
        // are read before the rest of the subclass's own onCreate executes and must not depend on
        // state set there.
        applySystemBarStyle()
    }

    /**
     * Called only while this activity is registered on the default EventBus; it logs and finishes
     * the activity, and subclasses may override it.
     */
    @Subscribe
    open fun onAppExitEvent(event: AppExitEvent?) {
        Logger.log("APP 闪退啦！！！！！")
        finish()
    }

    open fun initViews() {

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

    override fun onDestroy() {
        super.onDestroy()
        // 自定义统计
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this)
        // Unregistering stops onAppExitEvent deliveries after destruction.
        EventBus.getDefault().unregister(this)
        // Dismiss and drop the dialog so it no longer references this activity.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        // Cleared last; any read after destruction sees null.
        context = null
    }
}
