/*
 * Every task load fetches the whole red course list again and derives its own view from it,
 * matching a course by id where needed. Results go out with setValue. A failed fetch reaches every
 * caller as null after handleError. courses and wordList are private, exposed through getters, so
 * only this class writes them.
 */
package com.melnora.app.write

import android.app.Application
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.CalligraphyDefaultResponse
import com.zenlenix.net.response.CalligraphyTaskDayListResponse
import com.zenlenix.net.response.CalligraphyTaskDayResponse
import com.zenlenix.net.response.CalligraphyTaskListResponse
import com.zenlenix.net.bean.CalligraphyWordRes
import com.zenlenix.net.response.WritingCourseTeach
import com.melnora.app.viewmodel.BaseViewModel
import framework.common.callback.HttpCallback
import lib.core.ObservableLiveData

/**
 * Data of the write-task screens (books, cover, course days, day tasks) and the course list.
 * No gateway call in the tree serves courses by day, so books, a book's words and its day come
 * from the red course list (gateway/writing/courses/red/v2, the nearest call by path and type):
 * a red course is a book, its wordList the book's words, and the book has one day holding them.
 */
class WriteTaskViewModel(application: Application) : BaseViewModel<WriteHttpModel>(application) {

	init {
		model = WriteHttpModel.getInstance()
	}

	/**
	 * Written only by loadRedCourses.
	 */
	private val courses: ObservableLiveData<List<CalligraphyTaskListResponse>> = ObservableLiveData()

	/**
	 * Written only by loadCourseWords.
	 */
	private val wordList: ObservableLiveData<List<CalligraphyWordRes?>> = ObservableLiveData()

	var taskDay: ObservableLiveData<CalligraphyTaskDayResponse> = ObservableLiveData()

	var taskDayList: ObservableLiveData<List<CalligraphyTaskDayListResponse>> = ObservableLiveData()

	var courseTeaches: ObservableLiveData<List<WritingCourseTeach>> = ObservableLiveData()

	fun getCourses(): ObservableLiveData<List<CalligraphyTaskListResponse>> = courses

	fun getWordList(): ObservableLiveData<List<CalligraphyWordRes?>> = wordList

	/**
	 * A null course or a null wordList gives an empty list. Each word is copied field by field
	 * into a new CalligraphyWordRes.
	 */
	private fun wordsOf(course: CalligraphyDefaultResponse?): List<CalligraphyWordRes> =
		course?.wordList?.map {
			CalligraphyWordRes().apply {
				id = it.id
				word = it.word
				// A missing wordId becomes 0.
				wordId = it.wordId ?: 0
				isStudy = it.isStudy
				score = it.score
			}
		} ?: emptyList()

	/** Failure posts null, so the screens' observers close their progress dialog. */
	private fun loadRedCourseList(onLoaded: (List<CalligraphyDefaultResponse>?) -> Unit) {
		model.getWritingCourseRedV2("", object : HttpCallback<List<CalligraphyDefaultResponse>>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				// Called with null, so every caller publishes null on failure.
				onLoaded(null)
			}

			override fun onSuccess(t: List<CalligraphyDefaultResponse>?) {
				onLoaded(t)
			}
		})
	}

	/**
	 * One book per red course, in the order the server returns them.
	 */
	fun loadRedCourses() {
		loadRedCourseList { list ->
			courses.setValue(list?.map {
				CalligraphyTaskListResponse().apply {
					id = it.id
					name = it.name
					description = it.description
					image = it.image
					// Taken from calligraphyNum, not from the size of wordList, so the two can
					// differ.
					wordNum = it.calligraphyNum
					// Always 1, matching the single day that loadTaskDayList offers.
					studyDay = 1
					calligraphyWordResList = wordsOf(it)
				}
			})
		}
	}

	fun loadCourseWords(courseId: Int) {
		// An unknown courseId gives an empty list, because firstOrNull yields null and wordsOf
		// then returns empty. A failed fetch publishes null.
		loadRedCourseList { list ->
			wordList.setValue(list?.let { l -> wordsOf(l.firstOrNull { it.id == courseId }) })
		}
	}

	fun loadTaskDayList(courseId: Int) {
		// Gives one day (day 1) when the course exists, an empty list when it does not, and null
		// on failure.
		loadRedCourseList { list ->
			taskDayList.setValue(list?.let { l ->
				if (l.none { it.id == courseId }) emptyList() else listOf(CalligraphyTaskDayListResponse().apply { day = 1 })
			})
		}
	}

	fun loadTaskDay(taskId: Int, day: Int) {
		loadRedCourseList { list ->
			taskDay.setValue(list?.let { l ->
				CalligraphyTaskDayResponse().apply {
					// Any day other than 1, or an unknown taskId, gives no new words. For example,
					// loadTaskDay(7, 2) publishes empty lists even when course 7 exists. The
					// course's own wordList is used, not the wordsOf copy.
					newWordList = if (day == 1) l.firstOrNull { it.id == taskId }?.wordList ?: emptyList() else emptyList()
					// Review words are always empty.
					reviewWordList = emptyList()
				}
			})
		}
	}

	fun loadCourseTeaches() {
		// A separate HttpModel call, independent of the red course list. Failure publishes null
		// after handleError.
		HttpModel.getInstance().getWritingCourseTeach("", object : HttpCallback<List<WritingCourseTeach>>() {
			override fun onFailure(code: Int, message: String?) {
				handleError(code, message)
				courseTeaches.setValue(null)
			}

			override fun onSuccess(t: List<WritingCourseTeach>?) {
				courseTeaches.setValue(t)
			}
		})
	}
}
