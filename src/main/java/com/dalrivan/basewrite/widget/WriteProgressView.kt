/*
 * Shows a writing count as a progress bar and a "written/total" label, both inflated from a
 * layout. setRange fixes the maximum as the larger of its two counts so the bar never starts over
 * full. setProgress always updates the label but moves the bar only while progress stays within
 * that maximum.
 */
package com.dalrivan.basewrite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalrivan.basewrite.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context,attrs,defStyleAttr){

    private var context:Context? = null

    private var maxCount = 0

    private var progress = 0

    init{
        initView(context)
    }

    private fun initView(context: Context){
        val view = LayoutInflater.from(context).inflate(R.layout.layout_view_write_progress,null)
        this.context = context
        addView(view)
    }


    /**
     * Example: setRange(12, 10) gives a maximum of 12 and the label "12/12".
     */
    fun setRange(writeCount: Int = 0, totalCount: Int = 0) {
        maxCount = maxOf(writeCount, totalCount)
        progress = writeCount
        findViewById<ProgressBar>(R.id.progressBar)?.max = maxCount
        findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
        findViewById<TextView>(R.id.tvProgress)?.text =  "$progress/$maxCount"

    }

    fun setProgress(writeCount: Int = 0) {
        this.progress = writeCount
        findViewById<TextView>(R.id.tvProgress)?.text =  "$progress/$maxCount"
        // Beyond maxCount the label shows, for example, "11/10" while the bar keeps its last
        // value.
        if (this.progress <= maxCount) {
            findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
        }
    }

}
