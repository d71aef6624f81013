/*
 * Sends the dictation calls (quiz list, quiz detail, result list and answer submission) through
 * the HttpModel singleton and republishes each successful result on its own SingleLiveEvent for
 * the observing screen. Every failure goes through handleError and shows the server message as a
 * global toast. Only a failed submission also sets submitFailedData to true, giving observers a
 * separate failure signal.
 */
package app.dictation

import android.app.Application

import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel

import com.zenlenix.net.ListResponse
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.SubmitDictationAnswerRequest
import com.zenlenix.net.response.DictationQuizDetail
import com.zenlenix.net.response.DictationQuizListResponse
import com.zenlenix.net.response.DictationResultResponse
import com.zenlenix.net.response.SubmitDictationAnswerResponse

class DictationQuizViewModel(application: Application) :
    BaseViewModel<HttpModel>(application) {
    /**
     * model must be set here before any load or submit method runs, since each of them calls
     * through it.
     */
    init {
        model = HttpModel.getInstance()
    }

    var quizListData: SingleLiveEvent<List<DictationQuizListResponse>> =
        SingleLiveEvent()
    var quizDetailData: SingleLiveEvent<DictationQuizDetail> =
        SingleLiveEvent()
    var resultListData: SingleLiveEvent<ListResponse<DictationResultResponse>> =
        SingleLiveEvent()

    /**
     * A submission's success and failure arrive on these two separate events, so a screen waiting
     * for the outcome has to observe both.
     */
    var submitResultData: SingleLiveEvent<SubmitDictationAnswerResponse> =
            SingleLiveEvent()
    var submitFailedData =  SingleLiveEvent<Boolean>()

    fun submitDictation2(request: SubmitDictationAnswerRequest) {
        model.submitDictation(request, object : LoadCallback<SubmitDictationAnswerResponse?> {
            // A null response is passed on as a null value rather than treated as an error; the
            // load methods below do the same.
            override fun onSuccess(result: SubmitDictationAnswerResponse?) {
                submitResultData.value = result
            }
            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                ToastUtil.showGlobal(errorMsg)
                submitFailedData.value = true
            }

        })
    }

    fun loadQuizDetail(quizId: Int, year: Int) {
        model.getDictationQuizDetail(quizId, year, object : LoadCallback<DictationQuizDetail?> {
            override fun onSuccess(result: DictationQuizDetail?) {
                quizDetailData.value = result
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                ToastUtil.showGlobal(errorMsg)
            }

        })
    }

    fun loadQuizList() {
        model.getDictationQuizList(object : LoadCallback<List<DictationQuizListResponse>?> {
            override fun onSuccess(result: List<DictationQuizListResponse>?) {
                quizListData.value = result
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                ToastUtil.showGlobal(errorMsg)
            }

        })
    }


    fun loadResultList(id: Int) {
        model.getDictationResultList(id, object : LoadCallback<ListResponse<DictationResultResponse>?> {
            override fun onSuccess(result: ListResponse<DictationResultResponse>?) {
                resultListData.value = result
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                handleError(errorCode, errorMsg)
                ToastUtil.showGlobal(errorMsg)
            }
        })
    }
}
