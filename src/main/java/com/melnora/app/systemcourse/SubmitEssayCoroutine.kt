/*
 * Builds a StrokeScoreFragment for one essay and stores it as the activity's sheetDialog. It shows
 * the fragment in the activity's container. When a result code arrives, the listener unhooks
 * itself, clears sheetDialog and the submittingEssay flag, and passes the code to the optional
 * callback. It then hands -10 to uploadEssay and -11 to bridgeShowRecognize.
 */
package com.melnora.app.systemcourse

import com.zenlenix.net.bean.Socket
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.WriteUtils

import app.dialog2.StrokeScoreFragment

/**
 * 显示评分弹窗，并按结果码处理上传或识别
 */
class SubmitEssayCoroutine(
    private val activity:SystemBaseWriteActivity,
    private val info:ModuleInfo,
    private val component: TableComponent,
    private val essay: ModelEssay,
    private val socket: Socket,
    private val function: ((code:Int) ->Unit)?
) {
    fun submit() {
        val dialog = StrokeScoreFragment.Builder.builder()
            .setRangeAndScore(info, WriteUtils.tableComponentSerializable(component), essay, socket, 3)
            .setShowFeedback(activity.isAutoScoreEnabled)
            .setCalligraphy(activity.getCalligraphyFromCourse(activity.course))
            .build()
        activity.sheetDialog = dialog
        activity.sheetDialog?.setResultListener { code ->
            activity.sheetDialog?.setResultListener(null)
            activity.sheetDialog = null
            activity.submittingEssay = false
            // The callback runs before the code-specific action, so it already sees the dialog
            // cleared. Codes other than -10 and -11 lead to nothing beyond the callback.
            function?.invoke(code)
            when(code) {
                -10 -> {
                    activity.uploadEssay(essay, socket)
                }
                -11 -> {
                    activity.bridgeShowRecognize(socket)
                }
            }
        }?.showIn(activity.getContainerId(), activity.supportFragmentManager)
    }
}
