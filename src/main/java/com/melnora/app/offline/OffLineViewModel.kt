/*
 * Loads a user's offline works for the works screens: one call loads a page of the works list and
 * another loads a single work's detail. Each call publishes its result into an observable field.
 * Errors pass through handleError and are shown as a toast.
 */
package com.melnora.app.offline

import android.app.Application
import com.zenlenix.net.ListResponse
import com.zenlenix.net.bean.MyWorksDetail
import com.zenlenix.net.bean.MyWorksItem
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.OffLinePageDoScoreResponse
import com.melnora.app.viewmodel.BaseViewModel
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils

class OffLineViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    var worksList = ObservableLiveData<ListResponse<MyWorksItem>>()
    var worksDetail = ObservableLiveData<MyWorksDetail>()
    var pageScore = ObservableLiveData<OffLinePageDoScoreResponse>()

    init {
        model = HttpModel.getInstance()
    }

    fun loadWorks(pageNum: Int, pageSize: Int) {
        // The third argument is always null here. Paging is driven only by pageNum and pageSize,
        // which the caller tracks.
        model.getMyWorks(pageNum, pageSize, null, object : HttpCallback<ListResponse<MyWorksItem>>() {
            override fun onSuccess(response: ListResponse<MyWorksItem>?) {
                // A null response is published as-is, and the observer treats it as the end of
                // paging.
                worksList.value = response
            }

            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
            }
        })
    }

    fun loadWorksDetail(id: Int) {
        model.getMyWorksDetail(id, object : HttpCallback<MyWorksDetail>() {
            override fun onSuccess(t: MyWorksDetail?) {
                worksDetail.value = t
            }

            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
            }
        })

    }

}
