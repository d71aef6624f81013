/*
 * Shared Runnable that shows a fixed toast after a user-started memory clear.
 */
package com.dalrivan.basewrite

import app.device.ToastUtil as ToastUtils

object ClearDataRunnable : Runnable {

    override fun run() {
        ToastUtils.show("清除笔的内存数据完成")
    }
}
