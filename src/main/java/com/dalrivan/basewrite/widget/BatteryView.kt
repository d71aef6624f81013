/*
 * Wraps an inflated battery layout in a FrameLayout and exposes one call, updateBatteryState, that
 * pushes connection status, battery visibility and level into the child views. Child views are
 * fetched through findCachedView, which memoizes findViewById results in a lazily created map
 * shared by all updates, and clearViewCache empties that map. Taps on the whole widget go to a
 * ClickListener registered through the setOnClickListener overload.
 */
package com.dalrivan.basewrite.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dalrivan.basewrite.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BatteryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setOnClickListener(ClickListener) is called, so taps before then do nothing.
     */
    private var listener: ClickListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflated with no parent and then attached as this view's only child, so findViewById on
        // this view reaches the layout's ids.
        LayoutInflater.from(context).inflate(R.layout.layout_view_battery_view, null).run {
            // Clicks on the whole widget are forwarded to the listener
            this@BatteryView.setOnClickListener {
                listener?.onClick()
            }
            addView(this)
        }
    }

    fun updateBatteryState(connected: Boolean, batteryVisible: Boolean, level: Int) {
        if (batteryVisible) {
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.GONE
        }

        // Runs after the visibility block, so a disconnected state hides the battery row even when
        // batteryVisible is true.
        if (connected) {
            (findCachedView(R.id.iv_pen) as ImageView?)?.setImageResource(R.drawable.ico_pen)
            (findCachedView(R.id.tv_pen_state) as TextView?)?.text = "已连接"
        } else {
            (findCachedView(R.id.iv_pen) as ImageView?)?.setImageResource(R.drawable.icon_pen_disconnect)
            (findCachedView(R.id.tv_pen_state) as TextView?)?.text = "未连接"
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.GONE
        }
        (findCachedView(R.id.tv_battery) as TextView?)?.text = "$level%"
        (findCachedView(R.id.progressBattery) as ProgressBar?)?.progress = level
    }

    interface ClickListener {
        fun onClick()
    }

    fun setOnClickListener(listener: ClickListener) {
        this.listener = listener
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

        // A cached null is treated as a miss by the elvis operator, so an absent id is looked up
        // again on every call.
        return cache[id] ?: findViewById<View?>(id).also {
            cache[id] = it
        }
    }
}
