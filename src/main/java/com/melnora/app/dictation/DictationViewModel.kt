/*
 * Fetches dictation quiz data from the shared HttpModel and exposes each result through an
 * ObservableLiveData field for observers. Every public method starts one request and passes an
 * anonymous HttpCallback whose onSuccess stores the response, which may be null, in the matching
 * field, so observers always see the latest reply of each kind. Failures go to the base class's
 * handleError, and some methods also toast the server message. The model is assigned in init, so
 * it is set before any request method can run.
 */
package com.melnora.app.dictation

import android.app.Application
import com.zenlenix.net.ListResponse
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.request.SubmitDictationAnswerRequest
import com.zenlenix.net.response.CalligraphyQuizeInfoResponse
import com.zenlenix.net.response.DictationQuizDetail
import com.zenlenix.net.response.DictationQuizListResponse
import com.zenlenix.net.response.DictationResultDetailResponse
import com.zenlenix.net.response.DictationResultResponse
import com.zenlenix.net.response.SubmitDictationAnswerResponse
import com.melnora.app.viewmodel.BaseViewModel
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils

class DictationViewModel(application: Application) : BaseViewModel<HttpModel>(application) {

    var quizInfoList = ObservableLiveData<List<CalligraphyQuizeInfoResponse>>()
    var dictationQuizList = ObservableLiveData<List<DictationQuizListResponse>>()
    var quizDetail = ObservableLiveData<DictationQuizDetail>()
    var resultList = ObservableLiveData<ListResponse<DictationResultResponse>>()
    var resultDetail = ObservableLiveData<DictationResultDetailResponse>()
    var submitResult = ObservableLiveData<SubmitDictationAnswerResponse>()
    /**
     * Set to true only in the submit error path; a successful submit posts to submitResult instead
     * and leaves this field unchanged.
     */
    var submitted = ObservableLiveData<Boolean>()


    init {
        model = HttpModel.getInstance()
    }

    fun submitDictation(request: SubmitDictationAnswerRequest) {
        model.submitDictation(request, object :
            HttpCallback<SubmitDictationAnswerResponse?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
                // Marks the submit attempt as finished on failure, after the error has been
                // handled and the message shown.
                submitted.value = true
            }

            override fun onSuccess(response: SubmitDictationAnswerResponse?) {
                // A null response is stored as it is, so observers of submitResult must handle
                // null.
                submitResult.value = response
            }
        })
    }

    /**
     * The mode value is forwarded to the model without checks; this view model gives it no meaning
     * of its own.
     */
    fun loadQuizDetail(quizId: Int, mode: Int) {
        model.getDictationQuizDetail(quizId, mode, object :
            HttpCallback<DictationQuizDetail?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
            }

            override fun onSuccess(response: DictationQuizDetail?) {
                quizDetail.value = response
            }
        })
    }

    fun loadCalligraphyQuizInfo(categoryId: Int) {
        model.getCalligraphyQuizInfo(categoryId, object :
            HttpCallback<List<CalligraphyQuizeInfoResponse>?>() {
            // Unlike the quiz list, quiz detail and result list loads, failure here and in
            // loadResultDetail only reaches handleError and shows no toast.
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(response: List<CalligraphyQuizeInfoResponse>?) {
                quizInfoList.value = response
            }
        })
    }
    
    fun loadQuizList() {
        model.getDictationQuizList(object :
            HttpCallback<List<DictationQuizListResponse>?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
            }

            override fun onSuccess(response: List<DictationQuizListResponse>?) {
                dictationQuizList.value = response
            }
        })
    }

    fun loadResultDetail(id: Int) {
        model.getDictationResultDetail(id, object :
            HttpCallback<DictationResultDetailResponse?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(response: DictationResultDetailResponse?) {
                resultDetail.value = response
            }
        })
    }

    /**
     * The page number is passed on unchanged; each reply replaces resultList as a whole rather
     * than being appended to earlier pages.
     */
    fun loadResultList(page: Int) {
        model.getDictationResultList(page, object :
            HttpCallback<ListResponse<DictationResultResponse>?>() {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtils.show(message)
            }

            override fun onSuccess(response: ListResponse<DictationResultResponse>?) {
                resultList.value = response
            }
        })
    }

}
