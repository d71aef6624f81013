/*
 * A FrameLayout that inflates a status row and implements DimensionView, so callers can push
 * connection state to it and receive taps on it. Construction inflates the layout once and routes
 * taps on ll_state to whatever listener setOnClickListener stored. The lambda reads clickListener
 * at tap time, so the listener may be set after construction. setStates looks up the icon,
 * container and label on every call and changes them according to connected, while setLabels only
 * stores its two strings in fields.
 */
package com.melnora.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R

import app.ui.dimension.DimensionView

class BatteryView3 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DimensionView {

    private var clickListener: DimensionView.ClickListener? = null

    private lateinit var savedContext: Context

    var status = 0

    private var deviceName = ""

    private var deviceAddress = ""

    private fun initView(context: Context) {
        // With no parent given, the XML root's layout_ attributes are ignored, and addView below
        // attaches the root with FrameLayout's default params.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_view_battery_view_3, null)
        // clickListener stays null until setOnClickListener runs, so taps before that reach no
        // listener.
        root.findViewById<LinearLayout>(R.id.ll_state)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            clickListener?.onClick()
        })
        savedContext = context
        addView(root)
    }

    init {
        initView(context)
    }

    fun reset() {

    }


    override fun setLabels(name: String, address: String) {
        deviceName = name
        deviceAddress = address
    }


    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setStates(connected: Boolean, chosen: Boolean, battery: Int) {
        // Both branches set the same three views, so the last call alone decides the icon, the
        // selected flag and the label text.
        if (connected) {
            findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_pen_state_1111)
            findViewById<LinearLayout>(R.id.ll_state)?.isSelected = true
            findViewById<TextView>(R.id.tv_state)?.text = "已连接"
        } else {
            findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_pen_state_000)
            findViewById<LinearLayout>(R.id.ll_state)?.isSelected = false
            findViewById<TextView>(R.id.tv_state)?.text = "连接智能笔"
        }

    }


    /**
     * This overrides DimensionView's method, which takes its own ClickListener; the stored
     * listener fires only for taps on ll_state.
     */
    override fun setOnClickListener(listener: DimensionView.ClickListener) {
        this.clickListener = listener
    }


}
