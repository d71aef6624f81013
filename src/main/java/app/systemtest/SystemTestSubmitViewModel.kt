/*
 * Loads a system test's list and submits the test through the shared WriteHttpModel. Each call
 * publishes to its own single-delivery event, so observers can tell a loaded list from a submit
 * response. Both failure paths report the same way: the base class's onError, then a global toast
 * with the message, and no event is emitted.
 */
package app.systemtest

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.request.SubmitSystemTestRequest
import com.zenlenix.net.request.SystemTestRequest
import com.zenlenix.net.response.SubmitSystemTestResponse
import com.zenlenix.net.response.SystemTestResponse

class SystemTestSubmitViewModel(application: Application):BaseViewModel<WriteHttpModel>(application){

    /**
     * Despite its name, this carries the test list from loadSystemTest, not a submit result.
     */
    var systemTestResult: SingleLiveEvent<SystemTestResponse> = SingleLiveEvent()
    var submitResult:SingleLiveEvent<SubmitSystemTestResponse> = SingleLiveEvent()

    init {
        model = WriteHttpModel.getInstance()
    }


    fun loadSystemTest(request: SystemTestRequest) {
        model.getSystemTestList(request, object : LoadCallback<SystemTestResponse> {
            override fun onSuccess(resonse: SystemTestResponse?) {
                systemTestResult.value = resonse
            }

            override fun onError(errorCode: Int, errrMsg: String?) {
                this@SystemTestSubmitViewModel.onError(errorCode, errrMsg)
                ToastUtil.showGlobal(errrMsg)
            }
        })
    }


    fun submitSystemTest2(request: SubmitSystemTestRequest) {
        model.submitSystemTest(request, object : LoadCallback<SubmitSystemTestResponse> {
            override fun onSuccess(resonse: SubmitSystemTestResponse?) {
                // Observers must handle a null response, because it is posted unchanged.
                submitResult.value = resonse
            }

            override fun onError(errorCode: Int, errrMsg: String?) {
                this@SystemTestSubmitViewModel.onError(errorCode, errrMsg)
                ToastUtil.showGlobal(errrMsg)
            }
        })
    }
}
