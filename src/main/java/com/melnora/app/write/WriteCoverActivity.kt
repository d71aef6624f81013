/*
 * Shows one course's cover (image, name, word count and study days) above a grid of its words, and
 * starts the course on request. onCreate needs an "id" extra and a serializable "book" extra; if
 * either is missing it shows a toast and finishes before any loading. Otherwise it observes the
 * view model's word list, shows a progress dialog, requests loadCourseWords and builds the view.
 * Pressing start records the course in CourseAccess under the same id string that
 * WriteBookActivity checks with isLearned, opens WriteWordCourseActivity and closes this screen.
 */
package com.melnora.app.write

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.zenlenix.net.bean.CalligraphyWordRes
import com.zenlenix.net.response.CalligraphyTaskListResponse
import com.bumptech.glide.Glide
import com.melnora.app.CustomPortraitActivity
import com.melnora.app.R

import app.device.DensityUtil as DensityUtils
import app.device.ToastUtil as ToastUtils
import com.melnora.app.write.WriteCoverAdapter
import modules.main.app.write.CourseAccess
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import app.routing.intent.IntentRouter as ActivityRouter

import kotlinx.android.synthetic.main.activity_write_cover.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteCoverActivity : CustomPortraitActivity() {

    private var book: CalligraphyTaskListResponse? = null
    /**
     * -1 marks a missing "id" extra; onCreate stops when it sees it.
     */
    private var courseId: Int = -1
    private var viewModel: WriteTaskViewModel? = null
    private var adapter: WriteCoverAdapter? = null

    fun observeViewModel(viewModel: WriteTaskViewModel) {
        // List entries may be null and are handed to the adapter unchanged.
        viewModel.getWordList().observe(this, object : Observer<List<CalligraphyWordRes?>> {
            override fun onChanged(t: List<CalligraphyWordRes?>?) {
                // Closes the dialog opened in onCreate before loadCourseWords.
                dismissProgressDialog()
                applyCalligraphies(t)
            }

        })
        viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                AppUtils.helper.reLogin(this@WriteCoverActivity)
            }
        })
    }

    private fun applyCalligraphies(list: List<CalligraphyWordRes?>?) {
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    fun initView() {
        // book is non-null here because onCreate returns before initView when it is null.
        Glide.with(this).load(AppUtils.helper.getImageUrl(book!!.image))
            .placeholder(R.drawable.ic_default_11).into(iv_book)
        tv_book_name?.text = book!!.name
        // The label shows the total word count and the study days, e.g. wordNum 30 and studyDay 7
        // give 共30字 and 7天.
        tv_count?.text = "字数：共${book!!.wordNum}字 时长：${book!!.studyDay}天"
        val isPad = AppUtils.helper.isTablet(this, false)
        val lp = (recyclerView as ViewGroup?)?.layoutParams
        var layoutManager = GridLayoutManager(this, 5)
        // A tablet keeps 5 columns and gets width 0; other devices get a 600dp wide list with 8
        // columns.
        if (isPad) {
            lp?.width = 0
        } else {
            lp?.width = DensityUtils.dp2px(this, 600f)
            layoutManager = GridLayoutManager(this, 8)
        }
        adapter = WriteCoverAdapter(this)
        (recyclerView as ViewGroup?)?.layoutParams = lp
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        iv_back?.setOnClickListener { onClick(it) }
        tv_start?.setOnClickListener { onClick(it) }

    }

    fun onClick(view: View) {
        if (AppUtils.helper.isFastClick())
            return
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_start -> {
                // Recorded before navigating, so the book list opens this course directly next
                // time.
                CourseAccess.instance.record(this, "${book!!.id}")
                ActivityRouter.instance.from(this).to(WriteWordCourseActivity::class.java)
                    .putExtra("id", book!!.id).putExtra("title", book!!.name).start()
                // Finishing removes the cover from the back stack, so leaving the course returns
                // to the book list.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_cover)
        setFitSystemWindow(true)
        initWindowStyle()
        setLightStatusBar(true)

        courseId = intent.getIntExtra("id", -1)
        book = intent.getSerializableExtra("book") as CalligraphyTaskListResponse?
        if (courseId == -1 || book == null) {
            ToastUtils.show("数据异常，请稍后重试")
            finish()
            return
        }

        viewModel = ViewModelFactoryHelper.provider(application).create(WriteTaskViewModel::class.java)
        observeViewModel(viewModel!!)
        // The dialog is shown before the request and is dismissed by the word-list observer.
        showProgressDialog()
        viewModel?.loadCourseWords(courseId)
        initView()
    }
}
