/*
 * Fetches writing-library data through the shared WriteHttpModel instance and exposes each result
 * in its own ObservableLiveData field for a screen to observe. Each load method starts one request
 * and writes the callback's value into the matching field on success. On failure the server
 * message is shown, and most calls also pass the code to handleError. Nothing is returned
 * directly, so callers read results only through the fields.
 */
package com.melnora.app.writepro

import android.app.Application
import com.zenlenix.net.bean.CalligraphyArrange
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.zenlenix.net.response.CalligraphySchoolResponse
import com.zenlenix.net.response.WordDetailResponse
import com.melnora.app.viewmodel.BaseViewModel
import lib.core.ObservableLiveData
import framework.common.callback.HttpCallback
import app.device.ToastUtil as ToastUtils

class WriteLibraryProViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {

	init {
		// The model is set in init, before any request method can run.
		model = WriteHttpModel.getInstance()
	}

	var arranges: ObservableLiveData<List<CalligraphyArrange>> = ObservableLiveData()

	var defaultList: ObservableLiveData<List<CalligraphyDefaultResponse>> = ObservableLiveData()

	var schoolList: ObservableLiveData<List<CalligraphySchoolResponse>> = ObservableLiveData()

	/**
	 * Only the failure paths of loadDefaultList and loadSchoolList set this, always to true; no
	 * method here sets it to false.
	 */
	var loading: ObservableLiveData<Boolean> = ObservableLiveData()

	var videoInfo: ObservableLiveData<ContentVideo> = ObservableLiveData()

	var difficulty: ObservableLiveData<String> = ObservableLiveData()

	var updateResult: ObservableLiveData<Boolean> = ObservableLiveData()

	var wordDetail: ObservableLiveData<WordDetailResponse> = ObservableLiveData()

	/**
	 * Observers of updateResult get false on failure and the server's value, possibly null, on
	 * success.
	 */
	fun updateDifficulty(difficulty: String) {
		model.updateWriteDifficulty(difficulty, object : HttpCallback<Boolean>() {
			override fun onFailure(code: Int, message: String?) {
				ToastUtils.show(message)
				updateResult.setValue(false)
			}

			override fun onSuccess(t: Boolean?) {
				updateResult.setValue(t)
			}

		})
	}

	fun loadWordDetail(id: Int) {
		model.getWordsInfo(id, object : HttpCallback<WordDetailResponse>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				// wordDetail is cleared rather than left holding the previous word, so observers
				// can react to the failed load.
				wordDetail.setValue(null)
			}

			override fun onSuccess(t: WordDetailResponse?) {
				wordDetail.setValue(t)
			}

		})
	}

	fun loadArranges() {
		model.getCalligraphyArrange(object : HttpCallback<List<CalligraphyArrange>>() {
			// A failure leaves arranges at its previous value and shows the message in addition to
			// calling handleError.
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				ToastUtils.show(message)
			}

			override fun onSuccess(t: List<CalligraphyArrange>?) {
				arranges.setValue(t)
			}

		})
	}

	fun loadDefaultList() {
		model.getCalligraphyDefaultList(object : HttpCallback<List<CalligraphyDefaultResponse>>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				loading.setValue(true)
				ToastUtils.show(message)
			}

			override fun onSuccess(t: List<CalligraphyDefaultResponse>?) {
				defaultList.setValue(t)
			}

		})
	}

	fun loadSchoolList(arrangeId: String, type: String) {
		// Both arguments go to the request as given, and a successful result replaces schoolList
		// as a whole.
		model.getCalligraphySchoolList(arrangeId, type, object : HttpCallback<List<CalligraphySchoolResponse>>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				loading.setValue(true)
				ToastUtils.show(message)
			}

			override fun onSuccess(t: List<CalligraphySchoolResponse>?) {
				schoolList.setValue(t)
			}

		})

	}

	fun loadDifficulty() {
		model.getWriteDifficulty(object : HttpCallback<String>() {
			// A failure only shows the message: handleError is not called, and difficulty keeps
			// its last value.
			override fun onFailure(code: Int, message: String?) {
				ToastUtils.show(message)
			}

			override fun onSuccess(t: String?) {
				difficulty.setValue(t)
			}

		})
	}

	fun loadVideoInfo(videoId: String) {
		// As with the other loads, videoInfo is updated only on success.
		model.getVideoInfoById(videoId, object : HttpCallback<ContentVideo>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				ToastUtils.show(message)
			}

			override fun onSuccess(t: ContentVideo?) {
				videoInfo.setValue(t)
			}

		})
	}

	fun reset() {

	}
}
