/*
 * Fetches account, version, statistics, tutorial and device data through the shared HttpModel
 * instance and publishes each result on its own SingleLiveEvent field for the UI to observe. Each
 * public method starts one request with a LoadCallback. On success, the payload is written to the
 * matching field. Failures go through reportError, which hands them to the base class's
 * handleError, and some failures also show a global toast. Version checks differ: they can answer
 * from the cached versionUpdate without a request, and their request failures produce no output.
 */
package app.device2

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.db.VersionUpdate
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.CalligraphyStatisticResponse
import com.zenlenix.net.response.MyDeviceBean
import com.zenlenix.net.response.VersionUpdateResponse
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MainViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    var devices: SingleLiveEvent<List<MyDeviceBean>> = SingleLiveEvent()
    var updateResult: SingleLiveEvent<VersionUpdate> = SingleLiveEvent()
    /**
     * When set, checkVersionUpdate answers from this value on versionUpdateResult instead of
     * asking the server.
     */
    var versionUpdate: VersionUpdate? = null
    var versionUpdateResult: SingleLiveEvent<VersionUpdate> = SingleLiveEvent()
    var newHandFinished: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var calligraphyStatistic: SingleLiveEvent<CalligraphyStatisticResponse> = SingleLiveEvent()
    var accountCancel: SingleLiveEvent<Map<String, String>> = SingleLiveEvent()

    init {
        // Assigned here, before any other method runs, because every request below goes through
        // it.
        model = HttpModel.getInstance()
    }

    private fun reportError(code: Int, message: String?) {
        handleError(code, message)
    }

    fun cancelAccount() {

        model.cancellationAccount(object : LoadCallback<Map<String, String>> {

            override fun onSuccess(t: Map<String, String>?) {
                accountCancel.value = t
            }

            override fun onError(code: Int, message: String?) {
                reportError(code, message)
                ToastUtil.showGlobal(message)
            }

        })
    }

    fun checkVersionUpdate(force: Boolean) {
        // A cached result short-circuits the check: it is re-posted on versionUpdateResult and the
        // method returns before any request is made.
        versionUpdate?.let {
            versionUpdateResult.value = it
            return
        }
        model.versionUpdate("", object : LoadCallback<VersionUpdateResponse> {
            override fun onSuccess(t: VersionUpdateResponse?) {
                // A null response or missing version is passed as an empty string. When the check
                // says no update is needed, updateResult is set to null, so observers still
                // receive an answer.
                if (CustomUtils.isNeedVersionUpdate(t?.version ?: "")) {
                    updateResult.value = VersionUpdate().apply {
                        description = t?.description
                        downloadUrl = t?.downloadUrl
                        title = t?.title
                        // The server's single version string fills both versionCode and
                        // versionName.
                        versionCode = t?.version
                        versionName = t?.version
                    }
                } else {
                    updateResult.value = null
                }
            }

            override fun onError(code: Int, message: String?) {
            }

        })
    }

    fun loadCalligraphyStatistic() {
        model.getCalligraphyStatistic(object : LoadCallback<CalligraphyStatisticResponse> {

            override fun onSuccess(t: CalligraphyStatisticResponse?) {
                calligraphyStatistic.value = t
            }

            override fun onError(code: Int, message: String?) {
                reportError(code, message)
            }

        })
    }

    fun checkNewHandFinished() {
        model.getIsFinishTheNewHandVideo(object : LoadCallback<Boolean> {

            override fun onSuccess(t: Boolean?) {
                // A null payload counts as not finished, so observers always receive a non-null
                // Boolean.
                newHandFinished.value = t ?: false
            }

            override fun onError(code: Int, message: String?) {
                reportError(code, message)
                ToastUtil.showGlobal(message)
            }

        })
    }

    fun loadMyDevices() {
        model.getMyDeviceList("", object : LoadCallback<List<MyDeviceBean>> {
            override fun onSuccess(t: List<MyDeviceBean>?) {
                devices.value = t
            }

            override fun onError(code: Int, message: String?) {
                reportError(code, message)
            }
        })
    }

}
