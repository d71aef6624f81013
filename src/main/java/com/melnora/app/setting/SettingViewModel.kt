/*
 * Backs the settings page. Each load method makes one HttpModel request and posts the result into
 * its own ObservableLiveData for the page to observe, and failures go to handleError. Version
 * checking works differently: a result that needs an update is saved and kept in memory, later
 * calls reuse it without a request, and a check that needs no update or fails posts null.
 */
package com.melnora.app.setting

import android.app.Application
import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.VersionDbModel
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.bean.CustomerRes
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.CalligraphyStatisticResponse
import com.zenlenix.net.response.MyDeviceBean
import com.zenlenix.net.response.VersionUpdateResponse
import com.melnora.app.viewmodel.BaseViewModel
import com.melnora.app.utils.CustomUtils
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 设置页的viewmodel
 */
@ExperimentalCoroutinesApi
class SettingViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    var deviceListLiveData = ObservableLiveData<List<MyDeviceBean>>()
    var customerLiveData = ObservableLiveData<CustomerRes>()
    var versionUpdateLiveData = ObservableLiveData<VersionUpdate>()
    var statisticLiveData = ObservableLiveData<CalligraphyStatisticResponse>()
    /**
     * Once this is set, checkVersionUpdate posts it straight away and makes no request.
     */
    var cachedVersionUpdate: VersionUpdate? = null

    init {
        model = HttpModel.getInstance()
    }

    fun checkVersionUpdate(isForce: Boolean) {
        // Copied into a local so the null check and the posted value refer to the same object.
        val versionUpdate = cachedVersionUpdate
        if (versionUpdate != null) {
            versionUpdateLiveData.value = versionUpdate!!
            return
        }
        model.versionUpdate("", object : HttpCallback<VersionUpdateResponse>() {
            override fun onSuccess(versionUpdateResponse: VersionUpdateResponse?) {
                // A missing response or version becomes "", and that empty value is what
                // isNeedVersionUpdate compares.
                val serverVersion = versionUpdateResponse?.version?.let {
                    it
                } ?: ""
                val success = CustomUtils.isNeedVersionUpdate(serverVersion)

                if (success) {
                    // Caches the object returned by saving to the database. If saving throws, a
                    // VersionUpdate built from the response fields is cached instead, so the page
                    // still gets the update details.
                    try {
                        cachedVersionUpdate = VersionDbModel.save(versionUpdateResponse)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cachedVersionUpdate =
                                VersionUpdate().apply {
                                    description = versionUpdateResponse?.description
                                    downloadUrl = versionUpdateResponse?.downloadUrl
                                    title = versionUpdateResponse?.title
                                    versionCode = versionUpdateResponse?.version
                                }
                    }
                    versionUpdateLiveData.value = cachedVersionUpdate
                } else {
                    // Null means no update is needed. The error path posts null too, so observers
                    // see an up-to-date result and a failed check the same way.
                    versionUpdateLiveData.value = null
                }
            }

            override fun onError(code: Int, msg: String?) {
                versionUpdateLiveData.value = null
            }

        })
    }

    fun loadDeviceList() {
        model.getMyDeviceList("", object : HttpCallback<List<MyDeviceBean>>() {
            override fun onSuccess(voList: List<MyDeviceBean>?) {
                deviceListLiveData.value = voList
            }

            override fun onError(code: Int, msg: String?) {
                // Device list failures go through the shared handleError, unlike the version
                // check.
                handleError(code, msg)
            }
        })
    }


    fun loadCalligraphyStatistic() {
        model.getCalligraphyStatistic(object : HttpCallback<CalligraphyStatisticResponse>() {
            override fun onSuccess(bean: CalligraphyStatisticResponse?) {
                statisticLiveData.value = bean
            }

            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
            }
        })
    }

    fun updateCustomer2(babyInfo: BabyBean) {
        model.updateCustomer(babyInfo, object : HttpCallback<CustomerRes>() {
            override fun onSuccess(res: CustomerRes?) {
                // Posts the server's response to the update of babyInfo, which may be null.
                customerLiveData.value = res
            }

            override fun onError(code: Int, msg: String?) {
                handleError(code, msg)
            }

        })
    }
}
