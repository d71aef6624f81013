/*
 * Binds CalligraphyTaskListResponse items into rows that show the name, a word-count and day
 * label, a cover image, and either a completion icon or a progress bar. Each row's click is
 * forwarded to the adapter's listener with the item and its position.
 */
package com.melnora.app.write

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zenlenix.net.response.CalligraphyTaskListResponse
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteBookAdapter(val context: Context) :
    BaseListAdapter<CalligraphyTaskListResponse>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_book, parent, false)
        return MyViewHolder(v)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_book_name)?.text = item.name
            // The label embeds wordNum and the raw studyDay, before the zero fallback applied
            // below.
            itemView.findViewById<TextView>(R.id.tv_count)?.text = "字数：共${item.wordNum}字 时长：${item.studyDay}天"

            Glide.with(mContext).load(CustomUtils.getImageUrl(item.image))
                .placeholder(R.drawable.ic_default_11).into(itemView.findViewById<NiceImageView>(R.id.iv_main))

            val cl = item.completeStudyDay
            var studyDay = item.studyDay
            // A non-positive day count becomes 100 so the division below never divides by zero;
            // with studyDay 0, a cl of 100 counts as complete.
            if (studyDay <= 0) studyDay = 100
            // Only exact equality shows the icon, so a cl above studyDay still takes the
            // progress-bar branch.
            if (cl == studyDay) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.INVISIBLE
                itemView.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                // The percentage is truncated toward zero: cl 2 with studyDay 3 gives 66.
                itemView.findViewById<ProgressBar>(R.id.progressBar)?.progress =
                    (cl * (100f) / studyDay).toInt()
            }
        }

        override fun onItemClick(v: View?, position: Int) {
            super.onItemClick(v, position)
            val item = getItem(position)
            mListener?.onItemClick(item, position)
        }
    }


}
