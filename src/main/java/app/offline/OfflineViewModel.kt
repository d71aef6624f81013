/*
 * Exposes my-works loads from the shared HttpModel instance as SingleLiveEvent values for the UI
 * to observe. Each load passes a callback that publishes the result on success. On error the
 * callback runs handleError and shows a global toast with the message.
 */
package app.offline

import android.app.Application

import com.zenlenix.net.ListResponse
import com.zenlenix.net.bean.MyWorksDetail
import com.zenlenix.net.bean.MyWorksItem
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.OffLinePageDoScoreResponse

import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel

class OfflineViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    init {
        // The model is set at construction, before any load call can use it.
        model = HttpModel.getInstance()
    }

    var myWorksList: SingleLiveEvent<ListResponse<MyWorksItem>> = SingleLiveEvent()
    var myWorksDetail: SingleLiveEvent<MyWorksDetail> = SingleLiveEvent()
    var offlineScoreData: SingleLiveEvent<OffLinePageDoScoreResponse> = SingleLiveEvent()

    fun loadMyWorks(pageNum: Int, pageSize: Int, bookType: String) {
        model.getMyWorks(pageNum, pageSize, bookType, object : LoadCallback<ListResponse<MyWorksItem>> {
            override fun onSuccess(data: ListResponse<MyWorksItem>?) {
                myWorksList.value = data
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                ToastUtil.toastGlobal(errorMsg)
                // Posting null tells list observers that the load failed.
                myWorksList.value = null
            }

        })
    }

    fun loadMyWorksDetail(pageId: Int) {
        model.getMyWorksDetail(pageId, object : LoadCallback<MyWorksDetail> {
            override fun onSuccess(data: MyWorksDetail?) {
                myWorksDetail.value = data
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                // Unlike the list load, no value is posted here, so detail observers are not
                // notified of the failure.
                ToastUtil.toastGlobal(errorMsg)
            }
        })
    }

}
