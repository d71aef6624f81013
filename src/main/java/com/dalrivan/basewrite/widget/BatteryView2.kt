/*
 * Battery and connection status widget implementing BatteryStateView, like BatteryView1 but with
 * clicks taken only from the ll_state row and with that row's selected flag following the
 * connection state. setDeviceInfo only stores the name and address, which are shown on the next
 * updateBatteryState call with batteryVisible true. Child views are resolved once through
 * findCachedView's lazily built map, which clearViewCache empties. The context used for drawables
 * is kept in mContext during construction, before any update can run.
 */
package com.dalrivan.basewrite.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalrivan.basewrite.R
import app.ui.base.widget.BatteryStateView
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class BatteryView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BatteryStateView {

    private var listener: BatteryStateView.ClickListener? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set in initView during init, so updateBatteryState can read it without an initialization
     * failure.
     */
    private lateinit var mContext: Context
    /**
     * Stays empty until setDeviceInfo; the address line then shows only a space.
     */
    private var deviceName:String = ""
    private var deviceAddress:String = ""

    init {
        initView(context)
    }

    @SuppressLint("InflateParams")
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_battery_view_2, null).run {
            // Only the ll_state row forwards taps, so clicks elsewhere on the widget do nothing;
            // if the layout lacks that id, no click path exists at all.
            findViewById<LinearLayout>(R.id.ll_state)?.apply {
                setOnClickListener {
                    listener?.onClick()
                }
            }
            this@BatteryView2.mContext = context
            this@BatteryView2.addView(this)
        }
    }

    override fun setDeviceInfo(name: String, address: String) {
        deviceName = name
        deviceAddress = address
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun updateBatteryState(connected: Boolean, batteryVisible: Boolean, level: Int) {
        if (batteryVisible) {
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.VISIBLE
            (findCachedView(R.id.tv_address) as TextView?)?.text = "$deviceName $deviceAddress"
        } else {
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.GONE
        }
        // Runs after the visibility block, so a disconnected state hides the battery row
        // regardless of batteryVisible.
        if (connected) {
            (findCachedView(R.id.iv_state) as ImageView?)?.setImageResource(R.drawable.icon_pen_state_1111)
            (findCachedView(R.id.ll_state) as LinearLayout?)?.isSelected = true
            (findCachedView(R.id.tv_state) as TextView?)?.text = "已连接"
        } else {
            (findCachedView(R.id.iv_state) as ImageView?)?.setImageResource(R.drawable.icon_pen_state_0000)
            (findCachedView(R.id.ll_state) as LinearLayout?)?.isSelected = false
            (findCachedView(R.id.layout_battery) as ConstraintLayout?)?.visibility = View.GONE
            (findCachedView(R.id.tv_state) as TextView?)?.text = "连接智能笔"
        }
        (findCachedView(R.id.tv_battery) as TextView?)?.text = "$level%"
        (findCachedView(R.id.progressBattery) as ProgressBar?)?.progress = level
        //设置进度条颜色动态显示
        if (level < 30) {
            (findCachedView(R.id.progressBattery) as ProgressBar?)?.setProgressDrawableTiled(
                mContext.getDrawable(R.drawable.shape_pen_low_battery_progress))
        } else {
            (findCachedView(R.id.progressBattery) as ProgressBar?)?.setProgressDrawableTiled(
                mContext.getDrawable(R.drawable.shape_pen_normal_battery_progress))
        }
    }

    override fun setOnClickListener(listener: BatteryStateView.ClickListener) {
        this.listener = listener
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A stored null counts as a miss, so an absent id triggers findViewById again every time.
        return cache[id] ?: findViewById<View?>(id).also {
            cache[id] = it
        }
    }
}
