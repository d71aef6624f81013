/*
 * Adds WeChat authorization login to any activity built on BaseWriteTitleActivity. The WeChat API
 * handle is created and registered in onCreate and released in onDestroy, so loginWithWechat can
 * only reach WeChat between those two calls. loginWithWechat sends a SendAuth request with the
 * snsapi_userinfo scope. The outcome comes back as a WxLoginEvent to onWxLoginEvent, which turns
 * the error code into a progress dialog, a toast or a log entry.
 */
package com.melnora.app

import android.os.Bundle
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.device.ToastUtil as ToastUtils
import com.zenlenix.event.WxLoginEvent
import app.log.Logger
import org.greenrobot.eventbus.Subscribe

abstract class BaseWechatActivity : BaseWriteTitleActivity() {

    /**
     * Null before onCreate and after onDestroy, which is why loginWithWechat checks it before use.
     */
    private var wxApi: IWXAPI? = null

    private fun registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun loginWithWechat() {
        // A null handle and a missing WeChat app get the same toast, and both return before any
        // progress dialog is shown.
        if (wxApi == null || !(wxApi!!.isWXAppInstalled)) {
            ToastUtils.show("请先安装微信")
            return
        }

        showProgressDialog("跳转到微信中...")

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"

        // A false result from sendReq leads only to a toast here.
        if (!wxApi!!.sendReq(req)) {
            ToastUtils.show("微信启动失败，请稍后重试...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerWxApp()
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.unregisterApp()
        wxApi=null
    }

    @Suppress("unused")
    @Subscribe
    open fun onWxLoginEvent(event: WxLoginEvent) {
        // ERR_OK keeps a progress dialog on screen with a new message, while every other branch
        // dismisses it; only codes outside the three listed ones are logged as errors.
        when (event.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                Logger.d("code:" + event.code)

                showProgressDialog("登录中...")
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                dismissProgressDialog()

                ToastUtils.show("用户拒绝授权")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                dismissProgressDialog()

                ToastUtils.show("用户已取消")
            }
            else -> {
                dismissProgressDialog()

                Logger.e("errCode:" + event.errCode)
            }
        }
    }
}
