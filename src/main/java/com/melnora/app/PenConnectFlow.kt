/*
 * Runs the pen connection sequence: wait two seconds, request pen info, wait one more second, then
 * on the main thread refresh, save and upload the MAC, start scanning and hide loading.
 */
package com.melnora.app

import app.device.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延时后在主线程更新笔的连接状态，并提示连接成功
 */
internal suspend fun connectPen(activity: BasePenStateActivity) {
    delay(2000)
    activity.requestPenInfoSafely()
    delay(1000)
    withContext(Dispatchers.Main) {
        activity.refreshUi()
        activity.setMacSafely(activity.getPenMacSafely())
        activity.uploadPenMacSafely()
        activity.startScanAndConnect()
        activity.dismissLoadingDialog()
        ToastUtil.show("连接成功")
    }
}
