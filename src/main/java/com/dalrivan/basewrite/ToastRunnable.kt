/*
 * Runnable holding one message so showToast can post it to the UI thread.
 */
package com.dalrivan.basewrite

import app.device.ToastUtil as ToastUtils

class ToastRunnable(val message: String) : Runnable {

    override fun run() {
        ToastUtils.show(message)
    }
}
