/*
 * Loads idiom lists and rank pages and submits game results through the shared HTTP model,
 * publishing each result on its own live event. Each call passes an anonymous callback whose
 * success branch posts the response to its event, while errors go to the base class handler. Only
 * the rank load also posts null on failure, so its observer can tell a failed page from no reply;
 * the list and submit events get no value on error.
 */
package app.idiom

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.ui.provider.BaseViewModel
import com.zenlenix.net.ListResponse
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.SubmitIdiomGameRequest
import com.zenlenix.net.response.IdiomListResponse
import com.zenlenix.net.response.IdiomRankItem

class IdiomViewModel(application: Application) : BaseViewModel<HttpModel?>(application) {
    val rankLiveData: SingleLiveEvent<ListResponse<IdiomRankItem>?> =
        SingleLiveEvent<ListResponse<IdiomRankItem>?>()
    val idiomListLiveData: SingleLiveEvent<MutableList<IdiomListResponse>?> =
        SingleLiveEvent<MutableList<IdiomListResponse>?>()

    val submitResultLiveData: SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    /**
     * The model is set here, so every request below can dereference it with !!.
     */
    init {
        model = HttpModel.getInstance()
    }


    /**
     * Both arguments are forwarded unchanged to the model's list request, with false and page zero
     * as defaults.
     */
    fun loadIdiomList(bool: Boolean = false, page: Int = 0) {
        model!!.getIdiomList(bool, page, object : LoadCallback<MutableList<IdiomListResponse>?> {
            override fun onSuccess(response: MutableList<IdiomListResponse>?) {
                idiomListLiveData!!.setValue(response)
            }

            override fun onError(errCode: Int, errMsg: String?) {
                this@IdiomViewModel.handleError(errCode, errMsg)
            }
        })
    }

    fun loadRankList(page: Int, type: String) {
        model!!.getIdiomRankList(
            page,
            10,
            type,
            object : LoadCallback<ListResponse<IdiomRankItem>?> {
                override fun onSuccess(response: ListResponse<IdiomRankItem>?) {
                    rankLiveData!!.setValue(response)
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    this@IdiomViewModel.handleError(errCode, errMsg)
                    rankLiveData!!.setValue(null)
                }
            })
    }

    fun submitIdiom(req: SubmitIdiomGameRequest) {
        model!!.submitIdiom(req, object : LoadCallback<Boolean?> {
            override fun onSuccess(response: Boolean?) {
                submitResultLiveData!!.setValue(response)
            }

            override fun onError(errCode: Int, errMsg: String?) {
                this@IdiomViewModel.handleError(errCode, errMsg)
            }
        })
    }
}
