/*
 * Shares a bitmap through the WeChat SDK to a chat or the timeline, lazily creating and
 * registering one shared API client. The caller learns the outcome from two callback flags.
 */
package com.melnora.app.utils

import android.content.Context
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.device.BitmapUtils
import app.log.Logger

object WechatUtil {

    /**
     * Stays null until initWXSDK runs, and isWXInstalled reports false while it is.
     */
    private var mWX: IWXAPI? = null
    private const val appID: String = "YOUR_WECHAT_APP_ID"

    fun initWXSDK(context: Context) {
        mWX = WXAPIFactory.createWXAPI(context, appID, true)
        mWX!!.registerApp(appID)
    }

    fun isWXInstalled(): Boolean {
        return mWX?.isWXAppInstalled ?: false
    }

    /**
     * Callback flags are (sendReq returned true, WeChat not installed); the second is true only on
     * the early return.
     */
    fun shareImage(context: Context, isCircle: Boolean, bitmap: Bitmap, callback: (Boolean, Boolean) -> Unit) {
        if (mWX == null) {
            initWXSDK(context)
        }
        if (!isWXInstalled()) {
            callback.invoke(false, true)
            return
        }
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        msg.thumbData = BitmapUtils.toByteArray(bitmap)
        val req = SendMessageToWX.Req()
        // The millisecond suffix makes each request's transaction tag differ from earlier ones.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        // isCircle true posts to the timeline, false to a chat session.
        req.scene = if (isCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        val sendResult = mWX?.sendReq(req)
        Logger.e("sendResult.. . $sendResult")
        callback.invoke(sendResult == true, false)
    }

}
