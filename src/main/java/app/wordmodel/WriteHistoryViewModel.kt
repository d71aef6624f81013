/*
 * Fetches one page of write history through the shared HttpModel and publishes it on writeHistory,
 * or reports the failure.
 */
package app.wordmodel

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.bean.WriteHistoryBean
import com.zenlenix.net.model.HttpModel

class WriteHistoryViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    var writeHistory = SingleLiveEvent<List<WriteHistoryBean>>()

    init {
        model = HttpModel.getInstance()
    }

    fun loadWriteHistory(recordId: Int, size: Int, page: Int = 1) {
        // The model takes page before size, the reverse of this method's parameter order, and a
        // null result is published as is.
        model.getWriteHistoryByWordId(recordId, page, size, object : LoadCallback<List<WriteHistoryBean>> {
            override fun onSuccess(data: List<WriteHistoryBean>?) {
                writeHistory.setValue(data)
            }

            override fun onError(code: Int, msg: String?) {
                // Besides handleError, the message is shown as a global toast.
                handleError(code, msg)
                ToastUtil.showGlobal(msg)
            }
        })
    }
}
