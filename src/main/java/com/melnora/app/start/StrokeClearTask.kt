/*
 * Wraps a stroke-clear request as a () -> Unit. Each call builds a new ProReqStrokeClear from the
 * stored params and sends it.
 */
package com.melnora.app.start

import com.melnora.app.request.pro.ProReqStrokeClear

class StrokeClearTask(private val params:ProReqStrokeClear.Params) : () -> Unit {
    fun sendClearRequest() {
        val strokeClear = ProReqStrokeClear(params)
        strokeClear.request()
    }

    override fun invoke() {
        sendClearRequest()
    }
}
