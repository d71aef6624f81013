/*
 * Shows a stroke-score report dialog for one table component and routes its result back to the
 * writing activity. submit builds the dialog from the module info, a serialized copy of the
 * component, the essay and the socket, stores it on the activity with setReportDialog, then reads
 * it back to attach a result listener and show it in the activity's submit container. When a
 * result code arrives, onSubmitResult detaches and clears the dialog, ends the loading state,
 * passes the code to the optional callback and, for two specific codes, starts feedback handling.
 */
package com.melnora.app.write

import app.dialog2.StrokeScoreFragment
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.WriteUtils

class SubmitAction(
    private val activity: XCWriteActivity,
    private val info: ModuleInfo,
    private val component: TableComponent,
    private val essay: ModelEssay,
    private val socket: Socket,
    private val function: ((Int?) -> Unit)?
) {
    fun submit() {
        XCWriteActivity.setReportDialog(
            activity,
            StrokeScoreFragment.FACTORY.newBuilder()
                .setRangeAndScore(
                    info,
                    WriteUtils.tableComponentSerializable(component),
                    essay,
                    socket, 3
                )
                .setShowFeedback(activity.shouldAttachHandwriting())
                .setCalligraphy(activity.calligraphy ?: run {
                    // Used only when the activity has no calligraphy, built from the socket with
                    // an empty string for each null field.
                    Calligraphy(
                        word = socket.word ?: "",
                        spellName = socket.spellName ?: "",
                        spellCode = socket.spellCode ?: ""
                    )
                })
                .build()
        )
        // Reads back the dialog stored just above; if it comes back null, the safe-call chain
        // skips both the listener and showIn.
        XCWriteActivity.getReportDialog(activity)
            ?.setResultListener { code: Int? ->
                onSubmitResult(
                    activity,
                    function,
                    essay,
                    socket,
                    code
                )
            }
            ?.showIn(activity.getSubmitViewId(), activity.getSupportFragmentManager())
    }

    private fun onSubmitResult(
        activity: XCWriteActivity,
        function: ((Int?) -> Unit)?,
        markEssay: ModelEssay,
        markSocket: Socket,
        resultCode: Int?
    ) {
        // The listener is removed and the stored dialog dropped before anything else, so the
        // finished dialog cannot deliver another result and the next submit starts from an empty
        // slot.
        XCWriteActivity.getReportDialog(activity)?.setResultListener(null)
        XCWriteActivity.setReportDialog(activity, null)
        XCWriteActivity.setLoadingState(activity, false)
        // The callback always sees the code first, including -10 and -11, before the feedback
        // steps below run.
        function?.invoke(resultCode)
        if (resultCode == -10) {
            XCWriteActivity.uploadFeedbackFor(activity, markEssay, markSocket)
        } else if (resultCode == -11) {
            XCWriteActivity.showFeedbackFor(activity, markSocket)
        }
    }
}
