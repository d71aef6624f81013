/*
 * Each gateway load wraps a WriteHttpModel or HttpModel call in an HttpCallback and publishes the
 * outcome on its own ObservableLiveData. Every failure goes through BaseViewModel.handleError
 * first. The update and history loads then also publish false or null, so their observers always
 * get a value. Gateway results are published with setValue, the task methods with postValue.
 */
package com.melnora.app.write

import android.app.Application
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.bean.WriteHistoryBean
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.viewmodel.BaseViewModel
import framework.common.callback.HttpCallback
import lib.core.ObservableLiveData

/**
 * Data of the write-library screens (WriteLibraryActivity, its history, WriteCharacter).
 * Difficulty and the word's write history come from the gateway. No gateway call in the tree
 * serves a task's calligraphy, a task skip or a task submit (the task endpoints are missing), so
 * loadCalligraphy posts null and skipTask/submitTask post false (posted, as the screen may call
 * them off the UI thread).
 */
class WriteLibraryViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {

	init {
		model = WriteHttpModel.getInstance()
	}

	/**
	 * -1 until one of the setWordId overloads runs. The String overload throws
	 * NumberFormatException for text such as "12a".
	 */
	private var wordId = -1

	fun setWordId(wordId: Int) {
		this.wordId = wordId
	}

	/** The form the letter screen (WriteCharacter) passes the word id in. */
	fun setWordId(wordId: String) = setWordId(wordId.toInt())

	var calligraphy: ObservableLiveData<Calligraphy?> = ObservableLiveData()

	var submitResult: ObservableLiveData<Boolean> = ObservableLiveData()

	var skipResult: ObservableLiveData<Boolean> = ObservableLiveData()

	var writeDifficulty3: ObservableLiveData<String> = ObservableLiveData()

	var updateResult: ObservableLiveData<Boolean> = ObservableLiveData()

	var writeHistory2: ObservableLiveData<List<WriteHistoryBean>> = ObservableLiveData()

	var video: ObservableLiveData<ContentVideo?> = ObservableLiveData()

	fun loadWriteDifficulty() {
		// Uses the WriteHttpModel instance set in init.
		model.getWriteDifficulty(object : HttpCallback<String>() {
			override fun onFailure(code: Int, message: String?) {
				// A failure only reports the error, so writeDifficulty3 keeps its last value.
				handleError(code, message)
			}

			override fun onSuccess(t: String?) {
				// A null body from the server is published as it is.
				writeDifficulty3.setValue(t)
			}
		})
	}

	/** Failure posts false, so the screen keeps the old difficulty. */
	fun updateWriteDifficulty(difficulty: String) {
		model.updateWriteDifficulty(difficulty, object : HttpCallback<Boolean>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				// Published after handleError, so the error is reported before observers see
				// false.
				updateResult.setValue(false)
			}

			override fun onSuccess(t: Boolean?) {
				// A null body is published as null, not as false.
				updateResult.setValue(t)
			}
		})
	}

	/** bookType is 0 for a writing course and 1 otherwise (gateway/writingLog/history/word). */
	fun loadWriteHistoryByWordId(wordId: Int, userId: Int, bookType: Int) {
		// HttpModel.getWriteHistoryByWordId passes its arguments in the order of the service's
		// wordId, bookType and userId queries.
		HttpModel.getInstance().getWriteHistoryByWordId(wordId, bookType, userId, object : HttpCallback<List<WriteHistoryBean>>() {
			// History comes from the shared HttpModel, not from this view model's WriteHttpModel.
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				// Null on failure, which observers can tell apart from an empty list returned on
				// success.
				writeHistory2.setValue(null)
			}

			override fun onSuccess(t: List<WriteHistoryBean>?) {
				writeHistory2.setValue(t)
			}
		})
	}

	/** No gateway call serves a task's calligraphy: posts null. */
	fun loadCalligraphy(taskId: Int) {
		calligraphy.postValue(null)
	}

	/** No gateway call serves a task skip: posts false. */
	fun skipTask(wordId: Int, day: Int, directionId: Int) {
		skipResult.postValue(false)
	}

	/** No gateway call serves a task submit: posts false, which the screen shows as a failed submit. */
	fun submitTask(wordId: Int, score: Float, day: Int, directionId: Int) {
		submitResult.postValue(false)
	}
}
