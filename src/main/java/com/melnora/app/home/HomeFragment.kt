/*
 * Builds the home screen. Once the activity is created, it fills a vertical list with three fixed
 * cards, wires card taps and the tv_start button, and writes the date into tv_date. The date is
 * written again on every resume. A tap is dropped when CustomUtils reports a fast click, and a
 * card tap is also dropped while the host reports its cards locked. Keys 1 and 3 start activities
 * directly, while 2 and 4 are passed to the host through onCardSelected.
 */
package com.melnora.app.home

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.device.TimeUtils as TimeUtil
import com.zenlenix.widgets.BaseListAdapter
import com.melnora.app.R
import com.melnora.app.course.CourseListActivity
import com.melnora.app.setting.BookUsageActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.write.WriteBookActivity
import com.yuri.activity.lib.ActivityUtil

import java.util.Date

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 首页
 */
@ExperimentalCoroutinesApi
class HomeFragment : BaseMainFragment() {

    /**
     * Stays null until initView creates it.
     */
    private var mAdapter: HomeCardAdapter ?= null

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * At this point onCreateView has returned and onAttach has set mContext, so initView can use
     * both view and mContext.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Rewrites the date each time the fragment returns to the front, not only on first setup.
        updateAvatar()
    }

    @SuppressLint("SetTextI18n")
    private fun updateAvatar() {
        val date = Date()
        // Joins the formatted date and the weekday text with three spaces. If the view is already
        // gone, the safe calls skip the write.
        view?.findViewById<TextView>(R.id.tv_date)?.text = TimeUtil.getDate(date.time, "M月dd日") + "   " + TimeUtil.getWeekStr()
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_start)?.setOnClickListener(this::onClick)

        val array = arrayListOf<HomeCard>()
        // The key given here is what the tap handler switches on. Only card 2 gets a subtitle; the
        // others keep the empty default.
        array.add(HomeCard("1", "bg_image_home_library", "#ff4cb96a", "一字一练", getString(R.string.start_write)))
        array.add(HomeCard("2", "bg_image_home_library_pro", "#FF6A8FC8", "进阶练习", getString(R.string.start_write), "使用象辞进阶练字本进行练习"))
        array.add(HomeCard("3", "bg_image_home_study", "#48B5B4", getString(R.string.title_course_list), getString(R.string.start_course)))
        mAdapter = HomeCardAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // The list is replaced first and the adapter notified afterwards, so rows bind against the
        // new cards.
        mAdapter?.setDataList(array)
        mAdapter?.notifyDataSetChanged()
        mAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener<HomeCard> {
            override fun onItemClick(item: HomeCard, position: Int) {
                if (CustomUtils.isFastClick()) {
                    return
                }
                // The comparison with true treats a null lock result as unlocked.
                if (mActivity != null && mActivity?.isCardLocked() == true) {
                    return
                }

                // A key with no branch here does nothing.
                when (item.key) {
                    "1" -> {
                        ActivityUtil.with(this@HomeFragment).activity(WriteBookActivity::class.java).start()
                    }
                    "4" -> {
                        mActivity?.onCardSelected("4")
                    }
                    "3" -> {
                        ActivityUtil.with(this@HomeFragment).activity(CourseListActivity::class.java).start()
                    }
                    "2" -> {
                        mActivity?.onCardSelected("2")
                    }

                }
            }

        })
        // Sets the date at first setup, before onResume runs.
        updateAvatar()
    }

    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        // In this file, only tv_start is given this handler.
        when (view.id) {
            R.id.tv_start -> {
                ActivityUtil.with(this).activity(BookUsageActivity::class.java).start()
            }
            R.id.iv_avatar -> {
                mActivity?.gotoMine()
            }
        }
    }
}
