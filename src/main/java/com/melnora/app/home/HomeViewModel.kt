/*
 * Loads home screen data (app config, version info, statistics, credit and writing difficulty)
 * from the shared HttpModel and publishes each through its own ObservableLiveData. Each method
 * issues one request with a callback that stores the reply in its field. Error handling differs
 * per method: handleError, a toast, a fallback value, or nothing at all. The model is assigned in
 * init, before any request can be made.
 */
package com.melnora.app.home

import android.app.Application
import com.zenlenix.db.VersionUpdate
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.CalligraphyStatisticResponse
import com.zenlenix.net.response.CreditResponse
import com.zenlenix.net.response.VersionUpdateResponse
import com.melnora.app.viewmodel.BaseViewModel
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils
import com.image.select.utils.AppUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class HomeViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    var appConfig = ObservableLiveData<Map<String, String>>()
    var versionUpdate = ObservableLiveData<VersionUpdate>()
    var statistic = ObservableLiveData<CalligraphyStatisticResponse>()
    var credit = ObservableLiveData<CreditResponse>()
    var writeDifficulty = ObservableLiveData<String>()
    var difficultyUpdated = ObservableLiveData<Boolean>()


    init {
        model = HttpModel.getInstance()
    }

    /**
     * On failure the server message is toasted and false is posted, so difficultyUpdated receives
     * a value whether the call succeeds or fails.
     */
    fun updateWriteDifficulty(difficulty: String) {
        model.updateWriteDifficulty(difficulty, object : HttpCallback<Boolean?>() {
            override fun onSuccess(b: Boolean?) {
                difficultyUpdated.value = b
            }

            override fun onError(code: Int, message: String?) {
                ToastUtils.show(message)
                difficultyUpdated.value = false
            }
        })
    }

    fun checkVersionUpdate() {
        model.versionUpdate("", object : HttpCallback<VersionUpdateResponse?>() {
            override fun onSuccess(response: VersionUpdateResponse?) {
                // A null version is replaced by an empty string before the check, so hasNewVersion
                // never receives null.
                if (AppUtils.hasNewVersion(response?.version ?: "")) {
                    val versionUpdate = VersionUpdate()
                    versionUpdate.description = response?.description
                    versionUpdate.downloadUrl = response?.downloadUrl
                    versionUpdate.title = response?.title
                    versionUpdate.versionCode = response?.version
                    // The qualified name is needed because the local val declared above shadows
                    // the field inside this branch.
                    this@HomeViewModel.versionUpdate.value = versionUpdate
                } else {
                    // Null is posted when no newer version is reported; no local shadows the name
                    // in this branch, so it refers to the field.
                    versionUpdate.value = null
                }
            }

            // Errors are ignored, so versionUpdate keeps whatever value it held before.
            override fun onError(code: Int, message: String?) {}
        })
    }

    fun loadStatistic() {
        model.getCalligraphyStatistic(object : HttpCallback<CalligraphyStatisticResponse?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(response: CalligraphyStatisticResponse?) {
                statistic.value = response
            }
        })
    }


    fun loadAppConfig() {
        model.getAppConfig(object : HttpCallback<Map<String, String>?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(response: Map<String, String>?) {
                appConfig.value = response
            }
        })
    }

    fun loadCredit() {
        model.getCustomerCredit(object : HttpCallback<CreditResponse>() {
            override fun onError(code: Int, message: String?) {
                // A default-constructed CreditResponse is posted on failure, so credit receives a
                // non-null value even when the request fails.
                credit.value = CreditResponse()
            }

            override fun onSuccess(response: CreditResponse?) {
                credit.value = response
            }
        })
    }

    fun loadWriteDifficulty() {
        model.getWriteDifficulty(object : HttpCallback<String?>() {
            // Only a toast is shown; writeDifficulty keeps its previous value and handleError is
            // not called.
            override fun onError(code: Int, message: String?) {
                ToastUtils.show(message)
            }

            override fun onSuccess(difficulty: String?) {
                writeDifficulty.value = difficulty
            }
        })
    }

}
