/*
 * Shows a beginner course screen: a horizontal RecyclerView filled by NewHandCourseAdapter, a skip
 * button that closes the screen, and a light status bar. AutoSize recomputes the density whenever
 * resources are requested on the main thread and again on every configuration change.
 */
package com.melnora.app.start

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.widgets.BaseWriteTitleActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import app.practice.NewHandCourseAdapter

import com.jaeger.library.StatusBarUtil

import kotlinx.coroutines.ExperimentalCoroutinesApi

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class NewHandCourseActivity : BaseWriteTitleActivity() {

    @JvmField
    var pageIndex = 0
    private var courseAdapter: NewHandCourseAdapter? = null


    private fun initLoadingViews() {
        // The skip button's listener is wrapped by DotOnclickListener and hands the view to
        // onClick, which finishes the activity.
        findViewById<TextView?>(R.id.tv_skip)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v->  onClick(v)})



        courseAdapter = NewHandCourseAdapter(this)
        courseAdapter?.setItemLongClickListener { i, v ->
            if (CustomUtils.isFastClick()) {
                return@setItemLongClickListener
            }

        }



        // Items scroll sideways. The adapter is given a fixed list of four items and refreshed
        // once.
        val llm = LinearLayoutManager(this)
        llm.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager = llm
        findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = courseAdapter
        courseAdapter?.setItems(arrayListOf(1, 2, 331, 3123))
        courseAdapter?.notifyDataSetChanged()


    }


    /**
     * isFastClick drops taps that come too soon after the previous one. Both ivClose and tv_skip
     * end the screen.
     */
    private fun onClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.ivClose, R.id.tv_skip -> {
                finish()
            }
        }
    }




    override fun initViews() {

    }

    /**
     * Each main-thread call applies AutoSize density to the base resources before they are
     * returned, passing true when the screen is narrower than it is tall. Calls from other threads
     * get the resources without conversion.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(),getScale(), AutoSizeConfig.getInstance().screenWidth <AutoSizeConfig.getInstance().screenHeight);
        }
        val resources = super.getResources()
        return resources
    }


    /**
     * 配置变化时按当前屏幕方向重新适配density
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape takes the same path as portrait here.
        AutoSize.autoConvertDensity(this, getScale(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }


    /**
     * setContentView must come before initLoadingViews, or its null-safe findViewById calls would
     * find nothing and silently skip the setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_hand)
        StatusBarUtil.setColor(this, Color.parseColor("#CFE9FF"), 0)
        StatusBarUtil.setLightMode(this)
        initLoadingViews()
    }
}
