/*
 * Draws a horizontal, centered row of step dots as ImageViews. The dots are built from length and
 * selectedIndex. Each dot's view id is its index, which is how setSelected finds the highlighted
 * one. setLength clears the child views and rebuilds the row. Spacing and size shrink as the count
 * grows.
 */
package com.zenlenix.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zenlenix.R

class HorizontalDotNavigation : LinearLayout {

    private var selectedIndex: Int = 0
    private var dotSize: Int = 10
    private var length = 3
    private val dots = ArrayList<ImageView>()
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(context)
    }

    /**
     * Integer scaling against the 160 dpi baseline, so 10 dp at 480 dpi gives 10*480/160 = 30 px.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }

    private fun init(context: Context) {
        mContext = context
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        buildDots()
    }

    fun releaseResources() {

    }

    /**
     * For example, 20 dots get 5 dp horizontal padding. 30 dots set dotSize to 5 and padding to 2.
     * Nothing here raises dotSize again, so a later rebuild with 15 dots or fewer uses 5 dp
     * padding.
     */
    fun buildDots() {
        // Shrink the spacing when there are many dots
        var padding = dotSize
        if (length > 15) {
            padding = 5
        }
        if (length > 25) {
            dotSize = 5
            padding = 2
        }
        if (length > 0) {
            for (i in 0 until length) {
                val dot = ImageView(mContext)
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The index is used as the id, which setSelected compares against.
                dot.id = i
                dot.layoutParams = params
                dot.setPadding(dpToPx(padding), 0, dpToPx(padding), 0)
                if (i == selectedIndex) {
                    dot.setImageResource(R.drawable.shape_dot_navigation_step_bg_p)
                } else {
                    dot.setImageResource(R.drawable.shape_dot_navigation_step_bg)
                }
                dots.add(dot)
                addView(dot)
            }
        }
    }

    fun setLength(mLength: Int) {
        length = mLength
        // Clearing first stops a new row from being appended after the old dots.
        removeAllViews()
        buildDots()
    }

    /**
     * Only repaints images and leaves selectedIndex unchanged, so a later setLength highlights
     * selectedIndex again. An index with no matching id leaves every dot unhighlighted.
     */
    fun setSelected(mSelectedIndex: Int) {
        for (dot in dots) {
            if (dot.id == mSelectedIndex) {
                dot.setImageResource(R.drawable.shape_dot_navigation_step_bg_p)
            } else {
                dot.setImageResource(R.drawable.shape_dot_navigation_step_bg)
            }
        }
    }
}
