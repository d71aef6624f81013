/*
 * Binds write tasks as a vertical timeline in which a row is reachable if it is first, finished,
 * or follows a finished task. Each row shows connector lines based on its position, an active or
 * locked icon for its task type, a status marker, and a score only for finished non-video tasks.
 * Clicks go to the base adapter's listener with the real position for reachable rows and -9 for
 * locked ones.
 */
package com.melnora.app.write

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R

class WriteTaskAdapter(val context: Context) : BaseListAdapter<WriteTask>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflating with the parent applies its layout params without attaching the view, since
        // the list attaches it later.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_task, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBindViewHolder(position: Int) {
            when{
                // The first row never shows a top connector, and shows a bottom one only when more
                // rows follow. Because this case is checked first, it also covers a one-item list.
                position == 0 -> {
                    itemView.findViewById<View>(R.id.topLine)?.run {
                        this.visibility = View.INVISIBLE
                    }
                    if (dataList.size == 1) {
                        itemView.findViewById<View>(R.id.bottomLine)?.run {
                            this.visibility = View.INVISIBLE
                        }
                    } else {
                        itemView.findViewById<View>(R.id.bottomLine)?.run {
                            this.visibility = View.VISIBLE
                        }
                    }
                }
                // The last row hides its bottom connector so the timeline ends there.
                position == dataList.size -1 -> {
                    itemView.findViewById<View>(R.id.topLine)?.run {
                        this.visibility = View.VISIBLE
                    }
                    itemView.findViewById<View>(R.id.bottomLine)?.run {
                        this.visibility = View.INVISIBLE
                    }
                }
                else -> {
                    itemView.findViewById<View>(R.id.topLine)?.run {
                        this.visibility = View.VISIBLE
                    }
                    itemView.findViewById<View>(R.id.bottomLine)?.run {
                        this.visibility = View.VISIBLE
                    }
                }
            }

            val item = getItem(position)
            val isFinish = item.isFinished
            // The previous task's state matters only for unfinished rows, because finished rows
            // are reachable anyway.
            val isLastFinish = if (!isFinish && position >= 1) {
                val item = getItem(position - 1)
                item.isFinished
            } else {
                false
            }

            // Locked rows (unfinished, previous task unfinished, not first) get the _0 icon
            // variants, and all other rows get _1. Types 1, 2 and 3 select the video, write and
            // review icons.
            if (!isFinish && !isLastFinish && position != 0) {
                if(item.isVideo()){
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_write_video_0)
                    }
                }

                if(item.isReview()){
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_rewrite_0)
                    }
                }

                if(item.isWrite()){
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_write_0)
                    }
                }

            } else {

                if(item.isVideo()) {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_write_video_1)
                    }
                }

                if(item.isReview()) {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_rewrite_1)
                    }
                }

                if(item.isWrite()) {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.run {
                        this.setImageResource(R.drawable.icon_task_write_1)
                    }
                }
            }

            // Finished rows get state_2, locked rows get state_0 with rightView unselected, and
            // reachable unfinished rows get state_1. For example, [done, open, open] shows
            // state_2, state_1, state_0.
            if (isFinish) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.run {
                    this.setImageResource(R.drawable.icon_task_state_2)
                }
                itemView.findViewById<View>(R.id.rightView)?.run {
                    this.isSelected = true
                }
            } else {
                if (!isLastFinish && position != 0) {
                    itemView.findViewById<ImageView>(R.id.iv_state)?.run {
                        this.setImageResource(R.drawable.icon_task_state_0)
                    }
                    itemView.findViewById<View>(R.id.rightView)?.run {
                        this.isSelected = false
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_state)?.run {
                        this.setImageResource(R.drawable.icon_task_state_1)
                    }
                    itemView.findViewById<View>(R.id.rightView)?.run {
                        this.isSelected = true
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.tv_content)?.run {
                this.text = item.text
            }

            // The score is truncated, so 87.6 shows as 87. INVISIBLE keeps the text's space in the
            // row layout.
            if (!item.isVideo() && item.isFinished && item.score >= 0) {
                itemView.findViewById<TextView>(R.id.tv_score)?.run {
                    this.visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tv_score)?.run {
                    this.text = item.score.toInt().toString()
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_score)?.run {
                    this.visibility = View.INVISIBLE
                }
            }

            // The video-done indicator appears only for finished video tasks.
            if (item.isVideo() && item.isFinished) {
                itemView.findViewById<ImageView>(R.id.iv_video_state)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_video_state)?.visibility = View.INVISIBLE
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            val item = getItem(position)
            // Uses the same reachability rule as binding. With [done, open, open], position 1 is
            // passed through as is, while position 2 is reported as -9.
            val finish = if (position >= 1) {
                getItem(position - 1).isFinished
            } else {
                false
            }

            if (finish || item.isFinished || position == 0) {
                mListener?.onItemClick(item, position)
            } else {
                mListener?.onItemClick(item, -9)
            }
        }
    }
}
