/*
 * Fetches one system test result's details by id through the shared WriteHttpModel and publishes
 * the response as a single-delivery event for the screen to observe. Failures emit no event: they
 * go to the base class's onError and are shown as a global toast.
 */
package app.systemtest

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.SystemTestResultDetailResponse

class SystemTestResultViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {

    var systemTestResult: SingleLiveEvent<SystemTestResultDetailResponse> = SingleLiveEvent()

    init {
        model = WriteHttpModel.getInstance()
    }


    fun loadSystemTestResult(id: Int) {
        model.systemTestResultInfo(id, object : LoadCallback<SystemTestResultDetailResponse> {
            override fun onSuccess(resonse: SystemTestResultDetailResponse?) {
                // A null response is posted unchanged.
                systemTestResult.value = resonse

            }

            override fun onError(errorCode: Int, errrMsg: String?) {
                this@SystemTestResultViewModel.onError(errorCode, errrMsg)
                ToastUtil.showGlobal(errrMsg)
            }
        })


    }
}
