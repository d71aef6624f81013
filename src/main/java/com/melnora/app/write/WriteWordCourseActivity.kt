/*
 * Shows the days of one writing course as a list, scrolls to where the learner left off, and opens
 * the task screen for a tapped day. onCreate reads the course id and title from the intent,
 * connects the view model's LiveData to updateDays and builds the list. Every onResume calls
 * getData, which asks the view model for the day list again, so the list is reloaded after
 * returning from a task. A tapped day is saved through WriteProgressHelper, and updateDays reads
 * it back to pick the scroll position. getResources and onConfigurationChanged keep the AutoSize
 * density matched to the current orientation.
 */
package com.melnora.app.write

import androidx.lifecycle.Observer
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.net.response.CalligraphyTaskDayListResponse
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.R
import com.melnora.app.write.WriteWordCourseAdapter as CourseDayAdapter
import common.app.main.course.WriteProgressHelper
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.image.select.utils.AppUtils
import common.base.adapter.BaseRecyclerAdapter
import app.device.ToastUtil as ToastUtils
import app.routing.intent.IntentRouter as ActivityRouter
import activity.result.ActivityResultInfo as RouteResult
import activity.result.ActivityResultObserver as RouteResultObserver
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class WriteWordCourseActivity : BaseWriteTitleActivity() {

	/**
	 * -1 marks a missing "id" extra; in that case onCreate closes the screen before any view model
	 * exists.
	 */
	private var courseId: Int = -1

	private var bookName: String = ""

	private var adapter: CourseDayAdapter? = null

	/**
	 * Holds the last list received from the view model and stays empty until the first load
	 * arrives.
	 */
	private var days: List<CalligraphyTaskDayListResponse> = mutableListOf()

	var viewModel: WriteTaskViewModel? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_write_word_course)
		setFitSystemWindow(true)
		hideNavigateBar()
		courseId = intent.getIntExtra("id", -1)
		bookName = intent.getStringExtra("title") ?: ""
		// Returning here leaves viewModel null, so later uses of it go through safe calls.
		if (courseId == -1) {
			ToastUtils.show("数据异常，请稍后重试")
			finish()
			return
		}
		viewModel = ViewModelFactoryHelper.getFactory(application).create(WriteTaskViewModel::class.java)
		observeViewModel(viewModel!!)
		initView()
	}

	private fun updateDays(list: List<CalligraphyTaskDayListResponse>?) {
		if (list == null) return
		this.days = list
		adapter?.setItems(list)
		adapter?.notifyDataSetChanged()
		// 0 means no day has been saved for this course; any other value is matched against each
		// item's day.
		val currentDay = WriteProgressHelper.getLastDay(this, courseId)
		if (currentDay == 0) {
			// No saved day: scroll to the last of the leading finished days
			var index = 0
			var position = 0
			// index trails position by one step, so it ends on the last item of the unbroken
			// finished run. For flags finished, finished, unfinished, finished it stops at 1, and
			// it stays 0 when the first item is unfinished or the list is empty.
			for (it in list) {
				if (!it.isFinish()) break
				index = position
				position++
			}
			findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(index)
		} else {
			// Scroll to the saved day, or to the start if it is not in the list
			var i = 0
			for ((position, it) in list.withIndex()) {
				if (it.day == currentDay) {
					i = position
					break
				}
			}
			findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(i)
		}
	}

	fun initView() {
		findViewById<TextView>(R.id.tv_book_name)?.text = bookName
		val landscapeMode = AppUtils.isLandscape(this, false)
		adapter = CourseDayAdapter(this, landscapeMode)
		val layoutManager = LinearLayoutManager(this)

		val params = findViewById<RecyclerView>(R.id.recyclerView)?.layoutParams
		// In landscape the days are laid out top to bottom, in portrait side by side.
		if (landscapeMode) {
			layoutManager.orientation = LinearLayoutManager.VERTICAL
		} else {
			layoutManager.orientation = LinearLayoutManager.HORIZONTAL
		}

		findViewById<RecyclerView>(R.id.recyclerView)?.layoutParams = params
		findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
		findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
		adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CalligraphyTaskDayListResponse> {
			override fun onItemClick(responses: CalligraphyTaskDayListResponse, position: Int) {
				if (AppUtils.isFastClick()) return
				// Saving before launching lets the next updateDays, triggered by the reload in
				// onResume, scroll back to this day.
				WriteProgressHelper.saveLastDay(this@WriteWordCourseActivity, courseId, responses.day)
				ActivityRouter.with(this@WriteWordCourseActivity)
					.to(WriteTaskActivity::class.java)
					.putExtra("day", responses.day)
					.putExtra("id", courseId)
					.startForResult()
					.subscribe(object : RouteResultObserver() {
						override fun onNext(result: RouteResult) {
							// Passing RESULT_OK upward tells whoever opened this screen that a
							// task finished; other result codes leave this screen's result
							// unchanged.
							if (result.resultCode == RESULT_OK) {
								setResult(RESULT_OK)
							}
						}
					})
			}
		})
		findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				if (AppUtils.isFastClick()) return
				finish()
			}

		})
	}

	private fun observeViewModel(viewModel: WriteTaskViewModel) {
		viewModel.taskDayList.observe(this, object : Observer<List<CalligraphyTaskDayListResponse>> {
			override fun onChanged(list: List<CalligraphyTaskDayListResponse>?) {
				updateDays(list)
			}

		})
		viewModel.voidLiveData.observe(this, object : Observer<Void> {
			// The only reaction is handleEvent; the Void payload carries no data.
			override fun onChanged(list: Void?) {
				AppUtils.handleEvent(this@WriteWordCourseActivity)
			}

		})
	}

	override fun getData() {
		super.getData()
		// The safe call makes this do nothing when onCreate exited early for a missing id.
		viewModel?.loadTaskDayList(courseId)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Passes false in landscape and true otherwise, so the density conversion follows the new
		// orientation.
		AutoSize.autoConvertDensity(this, getScale(), !(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))
	}

	override fun getResources(): Resources {
		// Density is converted only on the main thread; calls from other threads get the resources
		// unchanged. The flag is true when the configured screen width is smaller than its height,
		// that is, in portrait.
		if (Looper.getMainLooper().thread === Thread.currentThread()) {
			AutoSizeCompat.autoConvertDensity(super.getResources(), getScale(), AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
		}
		return super.getResources()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Asks the view model to cancel its request once the screen is gone.
		viewModel?.cancelRequest()
	}

	override fun onResume() {
		super.onResume()
		// Reloads on every resume, including the first one right after onCreate.
		getData()
	}
}
