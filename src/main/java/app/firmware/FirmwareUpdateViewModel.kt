/*
 * Fetches firmware update details over the network and publishes them to observers through
 * updateLiveData. The shared model is set in init, so checkFirmwareUpdate can be called as soon as
 * the view model exists. A successful response is copied field by field into a FirmVersionUpdate
 * before it is emitted. The error callback does nothing, so a failed request emits no value.
 */
package app.firmware

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.ui.provider.BaseViewModel
import com.zenlenix.db.FirmVersionUpdate
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.FirmVersionUpdateResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class FirmwareUpdateViewModel(application: Application) :
    BaseViewModel<HttpModel>(application) {

    var updateLiveData = SingleLiveEvent<FirmVersionUpdate>()

    init {
        // This must run in init because checkFirmwareUpdate dereferences model, and the base class
        // does not set it in the code shown.
        model = HttpModel.getInstance()
    }

    fun checkFirmwareUpdate() {
        model.firmVersionUpdate(object : LoadCallback<FirmVersionUpdateResponse> {
            override fun onSuccess(data: FirmVersionUpdateResponse?) {
                // A fresh object is built on each success. Every read uses a safe call, so a null
                // response still emits an update whose fields are all null.
                val firmVersionUpdate = FirmVersionUpdate()
                firmVersionUpdate.description = data?.description
                firmVersionUpdate.downloadUrl = data?.downloadUrl
                firmVersionUpdate.title = data?.title
                // The response's version maps to versionCode and fileMd5 maps to md5; the other
                // field names match directly.
                firmVersionUpdate.versionCode = data?.version
                firmVersionUpdate.md5 = data?.fileMd5
                updateLiveData.setValue(firmVersionUpdate)
            }

            override fun onError(code: Int, message: String?) {
            }
        })
    }

}
