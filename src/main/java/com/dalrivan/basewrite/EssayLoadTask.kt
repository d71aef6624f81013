/*
 * Fetches the model essay for a table and, when one is recorded, shows it in a ModelEssayFragment
 * over the activity's container. run makes the request and checks the result, then posts an
 * EssayShowTask to the UI thread to build and show the fragment. The activity's requesting flag
 * stays set from the request until a failure branch or the fragment's result callback clears it.
 */
package com.dalrivan.basewrite

import com.zenlenix.dialog.ResultCallback
import com.dalrivan.basewrite.fragment.ModelEssayFragment
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqGetModelEssay

internal class EssayLoadTask(private val activity: BaseWriteActivity,
                             private val table: ReqFromTable.Table,
                             private val info: ReqFromTable.ModuleInfo) : Runnable {

    override fun run() {
        val param = ReqGetModelEssay.Params(table.tableId, "sign")
        // A null response ends the task with a toast and clears the requesting flag.
        val response = ReqGetModelEssay(param).requestAsync() ?: run {
            activity.showToast("暂未录入书写示范")
            activity.setRequesting(false)
            return
        }
        val data = response.data
        // A components id of 0 means no demonstration has been recorded
        if (data != null && data.components?.componentsId != 0) {
            // Also reached when components is null, since the safe call then gives null, which is
            // not 0.
            activity.runOnUiThread(EssayShowTask(data, this, response))
            return
        }
        activity.showToast("暂未录入书写示范")
        activity.setRequesting(false)
    }

    class EssayShowTask(private val essay: ModelEssay,
                        private val loadTask: EssayLoadTask,
                        private val data: ReqGetModelEssay.Data) : Runnable {

        override fun run() {
            ModelEssayFragment.newBuilder().setConfig(loadTask.activity.getWriteConfig())
                .setData(loadTask.info, loadTask.table, essay, loadTask.activity.getWriteMode())
                .build().setResultCallback(object : ResultCallback<Int> {
                    // Once the essay is shown, only this callback clears the flag, so it stays set
                    // until the fragment reports a result.
                    override fun onResult(result: Int?) {
                        loadTask.activity.setRequesting(false)
                    }
                }).show(loadTask.activity.getContainerView().id, loadTask.activity.supportFragmentManager)
        }
    }
}
