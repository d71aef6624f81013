/*
 * Draws a horizontal, centred row of heart icons, with a total count and a lit count set through
 * setHearts. Both constructors store the context and call initView, which converts the 5 dp gap
 * and the 17 dp size to pixels and then builds the default row of three hearts with none lit.
 * setHearts raises a negative lit count to zero, removes every child and rebuilds the row with
 * addHearts.
 */
package com.melnora.app.idom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.device.DensityUtil
import com.melnora.app.R

/**
 * 爱心容器
 */
class HeartView : LinearLayout {
    /** 点亮的爱心数量  */
    private var selectedCount = 0

    /** 爱心间距  */
    private var heartMargin = 0

    /** 爱心大小  */
    private var heartSize = 0

    /** 爱心总数量  */
    private var totalCount = 3

    /** 上下文对像 */
    private lateinit var context: Context

    constructor(context: Context) : super(context) {
        this.context = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        initView(context)
    }

    fun reset() {
    }

    /**
     * 动态添加小爱心
     */
    private fun addHearts() {
        // 添加小爱心图标
        if (totalCount > 0) {
            var i = 0
            // A total of zero or less adds no views, which leaves an empty row.
            while (i < totalCount) {
                val heart = ImageView(context)
                val layParam = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 设置小爱心间距
                if (i != 0) {
                    layParam.setMargins(heartMargin, 0, 0, 0)
                }
                layParam.width = heartSize
                layParam.height = heartSize
                // Child ids are the loop index, 0 to totalCount-1.
                heart.id = i
                heart.layoutParams = layParam
                // Lit hearts fill from the end: with total 3 and selected 1, indices 0 and 1 get
                // icon_heart_0 and index 2 gets icon_heart_1; if selected is at least total, every
                // heart gets icon_heart_1.
                if (i < totalCount - selectedCount) {
                    heart.setImageResource(R.drawable.icon_heart_0)
                } else {
                    heart.setImageResource(R.drawable.icon_heart_1)
                }
                addView(heart)
                i++
            }
        }
    }

    /**
     * 初始化view
     */
    private fun initView(context: Context) {
        this.context = context
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The sizes have to be set before addHearts, which reads them for every child.
        heartMargin = DensityUtil.dp2px(this.context, 5f)
        heartSize = DensityUtil.dp2px(this.context, 17f)
        addHearts()
    }

    /**
     * 设置爱心总数量和明亮数量
     */
    fun setHearts(totalCount: Int, selectedCount: Int) {
        this.totalCount = totalCount
        this.selectedCount = selectedCount
        if (this.selectedCount < 0) {
            this.selectedCount = 0
        }
        // Clearing first keeps each call from appending a second row after the old one.
        removeAllViews()
        addHearts()
    }
}
