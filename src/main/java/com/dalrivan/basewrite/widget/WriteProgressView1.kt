/*
 * A FrameLayout that inflates a progress layout and shows a bar plus "progress / max" text.
 * updateProgress sets both values, while setProgress reuses the last stored max, which stays 0
 * until updateProgress runs. Child views come through findCachedView, which keeps findViewById
 * results in a map that clearViewCache empties.
 */
package com.dalrivan.basewrite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dalrivan.basewrite.R

import java.util.HashMap

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 进度视图
 */
@ExperimentalCoroutinesApi
class WriteProgressView1 : FrameLayout {

    private var max = 0 //最大值
    private var progress = 0 //进度值
    private lateinit var context: Context

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_view_write_progress_1,null)
        this.context = context
        addView(customView)
    }

    /**
     * 刷新进度，最大值取两者中较大者
     */
    fun updateProgress(writeCount: Int = 0, total: Int = 0) {

        // With writeCount 12 and total 10, max becomes 12, so the bar is full and the text reads
        // "12 / 12".
        max = maxOf(writeCount, total)
        progress = writeCount

        (findCachedView(R.id.progressBar) as ProgressBar?)?.max = max
        (findCachedView(R.id.progressBar) as ProgressBar?)?.progress = progress //进度
        (findCachedView(R.id.tvProgress) as TextView?)?.text = "$progress / $max"
    }

    /**
     * 刷新进度
     */
    fun setProgress(writeCount: Int = 0) {

        //进度
        progress = writeCount
        //"字"数进度
        (findCachedView(R.id.tvProgress) as TextView?)?.text = "$progress / $max"
        //进度条，超过最大值时不再更新
        if (progress <= max) {
            (findCachedView(R.id.progressBar) as ProgressBar?)?.progress = progress
        }

    }


    /**
     * 清除控件缓存
     */
    fun clearViewCache() {
        // Only entries are removed; later lookups refill the same map through findViewById.
        viewCache?.clear()
    }

    /**
     * View 缓存区
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * 查找View
     * @return 对应id的View
     * 附带缓存机制
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id with no matching view is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
