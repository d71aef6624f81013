/*
 * Shows a vertical list of calligraphy courses fetched through WriteTaskViewModel and routes a
 * tapped course onward. onCreate builds the view model, attaches its observers, wires the list and
 * only then calls getData. A course that CourseAccess reports as learned opens
 * WriteWordCourseActivity, and a RESULT_OK from it reloads the list; any other course opens
 * WriteCoverActivity. getResources and onConfigurationChanged reapply AutoSize density scaling
 * with getScale(), and an emission on voidLiveData sends the user to re-login.
 */
package com.melnora.app.write

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import androidx.lifecycle.Observer

import com.zenlenix.net.response.CalligraphyTaskListResponse
import com.zenlenix.widgets.BaseWriteTitleActivity
import com.melnora.app.R

import common.base.adapter.BaseRecyclerAdapter
import com.melnora.app.write.WriteBookAdapter
import modules.main.app.write.CourseAccess
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import app.routing.intent.IntentRouter as ActivityRouter
import activity.result.ActivityResultInfo as RouteResult
import activity.result.ActivityResultObserver as RouteResultObserver

import kotlinx.android.synthetic.main.activity_write_book.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class WriteBookActivity : BaseWriteTitleActivity() {

    /**
     * Assigned in onCreate; getData reaches it through a safe call, so a call before assignment
     * does nothing.
     */
    private var viewModel: WriteTaskViewModel? = null
    /**
     * Created in initView; the course observer updates it only through safe calls.
     */
    private var adapter: WriteBookAdapter? = null

    /**
     * Both observers are bound to this activity's lifecycle, so LiveData delivers to them only
     * while it is started and drops them when it is destroyed.
     */
    fun observeViewModel(viewModel: WriteTaskViewModel) {
        viewModel.getCourses().observe(this, object : Observer<List<CalligraphyTaskListResponse>> {
            override fun onChanged(t: List<CalligraphyTaskListResponse>?) {
                // The dialog is dismissed on every emission, even a null list; a non-null list
                // replaces the adapter's data and the whole list is redrawn.
                dismissProgressDialog()
                t?.let {
                    adapter?.setData(t)
                    adapter?.notifyDataSetChanged()
                }
            }

        })

        // The Void payload carries nothing; any emission alone triggers re-login.
        viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                AppUtils.helper.reLogin(this@WriteBookActivity)
            }
        })
    }

    /**
     * Runs from onCreate and again when the course screen returns RESULT_OK, so the list is
     * refetched after a course.
     */
    override fun getData() {
        super.getData()
        viewModel?.loadRedCourses()
    }

    override fun getResources(): Resources {
        // Scaling is reapplied only on the main thread; the last argument is true when the
        // configured screen is narrower than tall, e.g. 1080 by 1920 gives true.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getScale(),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        adapter = WriteBookAdapter(this)
        recyclerView?.adapter = adapter
        adapter?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CalligraphyTaskListResponse> {
            override fun onItemClick(item: CalligraphyTaskListResponse, position: Int) {
                // A tap that isFastClick flags is ignored, so one tap cannot open two screens.
                if (AppUtils.helper.isFastClick())
                    return
                // A course already started opens directly; otherwise its cover is shown first
                if (CourseAccess.instance.isLearned(this@WriteBookActivity, "${item.id}")) {
                    // request() plus subscribe waits for the opened screen's result; any code
                    // other than RESULT_OK leaves the list as it is.
                    ActivityRouter.instance.from(this@WriteBookActivity)
                        .to(WriteWordCourseActivity::class.java)
                        .putExtra("id", item.id)
                        .putExtra("title", item.name)
                        .request()
                        .subscribe(object : RouteResultObserver() {
                            override fun onNext(result: RouteResult) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    getData()
                                }
                            }
                        })
                } else {
                    // The whole item goes in as "book" together with "id", because
                    // WriteCoverActivity finishes at once when either is missing.
                    ActivityRouter.instance.from(this@WriteBookActivity)
                        .to(WriteCoverActivity::class.java)
                        .putExtra("book", item)
                        .putExtra("id", item.id)
                        .putExtra("title", item.name)
                        .start()
                }

            }
        })
        iv_back?.setOnClickListener { onClick(it) }
    }

    /**
     * Shares the fast-click guard with item taps; only iv_back is handled, other ids fall through.
     */
    fun onClick(view: View) {
        if (AppUtils.helper.isFastClick())
            return
        when (view.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);
        // The orientation check passes true for every orientation except landscape, so portrait
        // and undefined both scale like the width-based case.
        AutoSize.autoConvertDensity(this, getScale(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_book)
        setFitSystemWindow(true)
        initWindowStyle()
        setLightStatusBar(true)

        // Must exist before observeViewModel and getData, which both use it.
        viewModel = ViewModelFactoryHelper.provider(application).create(WriteTaskViewModel::class.java)
        observeViewModel(viewModel!!)
        initView()
        getData()

    }
}
