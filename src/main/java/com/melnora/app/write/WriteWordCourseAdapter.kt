/*
 * Binds daily calligraphy tracing tasks into list rows, where each row's look depends on whether
 * that day is finished and whether the day before it is finished. The view holder inflates one row
 * layout and works out the day's state from the item and the item before it. It then fills the day
 * label, the main word and up to three review words, and moves the review block when there is no
 * main word. Clicks run the same state check and pass either the real position or -9 to the
 * listener.
 */
package com.melnora.app.write

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenlenix.net.response.CalligraphyTaskDayListResponse
import app.device.DensityUtil
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R

/**
 * Description: 描红-课程列表
 */
class WriteWordCourseAdapter(val context: Context) : BaseListAdapter<CalligraphyTaskDayListResponse>(context) {

    /** The form the course-day screen builds it in; one row layout serves both orientations. */
    constructor(context: Context, landscape: Boolean) : this(context)

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Passing parent with attachToRoot false lets the row's layout attributes resolve against
        // the list while leaving it to the list to attach the view.
        val view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_item_write_word_course, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Five dp in pixels, computed once per holder and used as the unit for the review block
         * margins, e.g. dp5 * 6 gives a 30dp left margin.
         */
        private var dp5 = DensityUtil.dip2px(mContext, 5f)

        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            // A day counts as open when the previous day is finished; for position 3 this reads
            // item 2's isFinish, and position 0 has no predecessor.
            var lastFinish = false
            if (position >= 1) {
                val lastItem = getItem(position - 1)
                if (lastItem.isFinish) {
                    lastFinish = true
                }
            }
            var unstart = false
            //状态
            if (item.isFinish) {
                // Three states: finished uses state_2, open (first day or previous finished) uses
                // state_1, and otherwise the day is locked with state_0. Only the locked case sets
                // unstart, which later selects the block_0 backgrounds.
                itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_task_state_2)
                itemView.findViewById<View>(R.id.wordView)?.isSelected = true
            } else if (lastFinish || position == 0) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_task_state_1)
                itemView.findViewById<View>(R.id.wordView)?.isSelected = true
            } else {
                itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(R.drawable.icon_task_state_0)
                itemView.findViewById<View>(R.id.wordView)?.isSelected = false
                unstart = true
            }
            //天
            itemView.findViewById<TextView>(R.id.tv_day)?.text = "Day ${item.day}"
            //主字
            if (item.newCalligraphyWordRes == null) {
                itemView.findViewById<TextView>(R.id.tv_main)?.visibility = View.GONE
                // The cast requires ll_review to sit in a ConstraintLayout. With no main word, the
                // review block moves up to a 0 top margin with a 30dp left margin. Both branches
                // set visibility and margins because holders are reused, so a skipped value would
                // keep the previous row's layout.
                val params = itemView.findViewById<LinearLayout>(R.id.ll_review)?.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = 0
                params.leftMargin = dp5 * 6
                itemView.findViewById<LinearLayout>(R.id.ll_review)?.layoutParams = params
            } else {
                itemView.findViewById<TextView>(R.id.tv_main)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_main)?.text = item.newCalligraphyWordRes.word
                // With a main word, the review block sits below it at 35dp (dp5 * 7) from the top
                // and 10dp from the left.
                val params = itemView.findViewById<LinearLayout>(R.id.ll_review)?.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dp5 * 7
                params.leftMargin = dp5 * 2
                itemView.findViewById<LinearLayout>(R.id.ll_review)?.layoutParams = params
            }
            //背景
            if (unstart) {
                itemView.findViewById<TextView>(R.id.tv_main)?.setBackgroundResource(R.drawable.bg_image_write_block_0)
                itemView.findViewById<TextView>(R.id.tv_word_1)?.setBackgroundResource(R.drawable.bg_image_write_block_0)
                itemView.findViewById<TextView>(R.id.tv_word_2)?.setBackgroundResource(R.drawable.bg_image_write_block_0)
                itemView.findViewById<TextView>(R.id.tv_word_3)?.setBackgroundResource(R.drawable.bg_image_write_block_0)
            } else {
                itemView.findViewById<TextView>(R.id.tv_main)?.setBackgroundResource(R.drawable.bg_image_write_block_1)
                itemView.findViewById<TextView>(R.id.tv_word_1)?.setBackgroundResource(R.drawable.bg_image_write_block_1)
                itemView.findViewById<TextView>(R.id.tv_word_2)?.setBackgroundResource(R.drawable.bg_image_write_block_1)
                itemView.findViewById<TextView>(R.id.tv_word_3)?.setBackgroundResource(R.drawable.bg_image_write_block_1)
            }
            //复习字
            when (item.reviewCalligraphyWordResList?.size ?: 0) {
                // A null list counts as size 0 and, like any size above three, reaches the else
                // branch that hides all three slots. INVISIBLE rather than GONE keeps each slot's
                // space in the row.
                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.text = item.reviewCalligraphyWordResList[0].word
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_3)?.visibility = View.INVISIBLE
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.text = item.reviewCalligraphyWordResList[0].word
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.text = item.reviewCalligraphyWordResList[1].word
                    itemView.findViewById<TextView>(R.id.tv_word_3)?.visibility = View.INVISIBLE
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_3)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.text = item.reviewCalligraphyWordResList[0].word
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.text = item.reviewCalligraphyWordResList[1].word
                    itemView.findViewById<TextView>(R.id.tv_word_3)?.text = item.reviewCalligraphyWordResList[2].word
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_word_1)?.visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_2)?.visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_word_3)?.visibility = View.INVISIBLE
                }
            }
            //分割线
            if (position == dataList.size - 1) {
                itemView.findViewById<View>(R.id.view_line)?.visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            // The base click handling runs first, then the open-day rule from binding is checked
            // again.
            super.onItemClick(view, position)
            val item = getItem(position)
            var lastFinish = false
            if (position >= 1) {
                val lastItem = getItem(position - 1)
                if (lastItem.isFinish) {
                    lastFinish = true
                }
            }
            // A finished day, the first day or a day after a finished one passes its real
            // position. A locked day still reaches the listener but with -9, so the receiver can
            // tell it apart. Nothing is sent when mListener is null.
            if ((lastFinish || item.isFinish || position == 0) && mListener != null) {
                mListener.onItemClick(item, position)
            } else if (mListener != null) {
                mListener.onItemClick(item, -9)
            }
        }
    }
}
