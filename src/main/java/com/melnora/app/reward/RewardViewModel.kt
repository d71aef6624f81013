/*
 * Holds one observable field per server call for the reward screens. Each load method passes an
 * HttpCallback to the shared HttpModel, and on success it stores the payload, even a null one,
 * unchanged in its field. On error it calls handleError and leaves the field unchanged, so
 * observers only see successful results. The model is assigned in the init block, so any load
 * method can be called as soon as the instance exists.
 */
package com.melnora.app.reward

import android.app.Application

import com.zenlenix.net.ListResponse
import com.zenlenix.net.bean.AddressBean
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.ConvertRewardRequest
import com.zenlenix.net.response.ConvertedRewardResponse
import com.zenlenix.net.response.CreditLogResponse
import com.zenlenix.net.response.CreditResponse
import com.zenlenix.net.response.RewardResponse
import com.melnora.app.viewmodel.BaseViewModel

import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils
import app.log.Logger

class RewardViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    var rewardListData = ObservableLiveData<ListResponse<RewardResponse>>()
    var convertedRewardsData = ObservableLiveData<List<ConvertedRewardResponse>>()
    var addressData = ObservableLiveData<AddressBean>()
    /**
     * Holds the server's Boolean as is; it can be true, false or null.
     */
    var convertSuccessData = ObservableLiveData<Boolean>()
    var creditLogData = ObservableLiveData<ListResponse<CreditLogResponse>>()
    var creditData = ObservableLiveData<CreditResponse>()

    /**
     * This is the only call that also shows the error message as a toast besides calling
     * handleError.
     */
    fun convertReward2(convertRewardRequest: ConvertRewardRequest) {
        model.convertReward(convertRewardRequest, object :
            HttpCallback<Boolean?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.showToast(message)
            }

            override fun onSuccess(aBoolean: Boolean?) {
                convertSuccessData.value = aBoolean
            }
        })
    }

    fun loadAddress() {
        model.getAddress(object : HttpCallback<AddressBean?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(addressBean: AddressBean?) {
                addressData.value = addressBean
            }
        })
    }

    /**
     * Example: loadConvertedRewards(2) asks for page 2 with pageSize 10; callers may pass any
     * other size.
     */
    fun loadConvertedRewards(page: Int, pageSize: Int = 10) {
        model.getConvertedRewardList(page,
            pageSize, object : HttpCallback<List<ConvertedRewardResponse>?>() {
                override fun onError(code: Int, message: String?) {
                    handleError(code, message)
                }

                override fun onSuccess(convertedRewardResponses: List<ConvertedRewardResponse>?) {
                    convertedRewardsData.value = convertedRewardResponses
                }
            })
    }

    /**
     * The type string goes to the model unchanged; this class does not check it.
     */
    fun loadCreditLogs(type: String, page: Int, pageSize: Int = 10) {
        model.getCreditLogList(type, page, pageSize,
            object : HttpCallback<ListResponse<CreditLogResponse>?>() {
                override fun onError(code: Int, message: String?) {
                    handleError(code, message)
                }

                override fun onSuccess(creditLogResponseListResponse: ListResponse<CreditLogResponse>?) {
                    creditLogData.value = creditLogResponseListResponse
                }
            })
    }

    /**
     * RewardActivity observes creditData to update its credit header and the stored user.
     */
    fun loadCustomerCredit() {
        model.getCustomerCredit(object : HttpCallback<CreditResponse?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(creditResponse: CreditResponse?) {
                creditData.value = creditResponse
            }
        })
    }

    fun loadRewards(page: Int, pageSize: Int = 10) {
        // This is the only load method that logs before its request.
        Logger.log()
        model.getRewardList(page, pageSize,
            object : HttpCallback<ListResponse<RewardResponse>?>() {
                override fun onError(code: Int, message: String?) {
                    handleError(code, message)
                }

                override fun onSuccess(listResponse: ListResponse<RewardResponse>?) {
                    rewardListData.value = listResponse
                }
            })
    }

    /**
     * Runs after the field initializers above; none of them use model, so the order is harmless.
     */
    init {
        model = HttpModel.getInstance()
    }
}
