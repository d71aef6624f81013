/*
 * Binds CourseData items into course list rows. Each row shows an optional title and three images
 * loaded through Glide. Taps on the guide and teach images are passed to the listener registered
 * with setCustomListener. Each view holder casts the adapter's context to CourseListActivity when
 * it is created, so the context must be that activity.
 */
package com.melnora.app.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CourseAdapter(context: Context) : BaseListAdapter<CourseData>(context) {
    /**
     * Stays null until setCustomListener is called, and taps on the images do nothing until then.
     */
    private var mCustomListener: ICustomListener? = null
    private var mCourseListActivity: CourseListActivity? = null
    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return MyViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_item_course, parent, false)
        )
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            // This cast runs for every holder that is created, and it throws ClassCastException if
            // the context is not a CourseListActivity.
            mCourseListActivity = mContext as CourseListActivity
        }

        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            // The title is hidden only when it is an empty string. A null title takes the else
            // branch, so the view stays visible and its text is set to null.
            if (item.title != null && item.title.isEmpty()) {
                var view = itemView.findViewById<TextView>(R.id.tv_course)
                view?.visibility = View.GONE
            } else {
                var view = itemView.findViewById<TextView>(R.id.tv_course)
                view?.visibility = View.VISIBLE
                view = itemView.findViewById(R.id.tv_course)
                view?.text = item.title
            }

            // Each image shows its placeholder until loading finishes. The URL comes from
            // CustomUtils.getImageUrl applied to the item's image path.
            Glide.with(mContext)
                .load(CustomUtils.getImageUrl(item.guideImage))
                .placeholder(R.drawable.ic_default_169)
                .into(itemView.findViewById<NiceImageView>(R.id.iv_guide))
            Glide.with(mContext)
                .load(CustomUtils.getImageUrl(item.teachImage))
                .placeholder(R.drawable.ic_default_169)
                .into(itemView.findViewById<NiceImageView>(R.id.iv_teach))
            Glide.with(mContext)
                .load(CustomUtils.getImageUrl(item.image))
                .placeholder(R.drawable.ic_default_11)
                .into(itemView.findViewById<NiceImageView>(R.id.iv_word))
            // The click listeners are reassigned on every bind, so a recycled row reports its
            // current item. The word image gets no click handler.
            itemView.findViewById<NiceImageView>(R.id.iv_guide)?.setOnClickListener {
                if (mCustomListener != null) {
                    mCustomListener!!.onClickGuide(item)
                }
            }
            itemView.findViewById<NiceImageView>(R.id.iv_teach)?.setOnClickListener {
                if (mCustomListener != null) {
                    mCustomListener!!.onClickTeach(item)
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; the adapter keeps just one.
     */
    fun setCustomListener(listener: ICustomListener) {
        mCustomListener = listener
    }

    /**
     * Implemented by the caller to react to taps on a row's guide or teach image, and receives
     * that row's item.
     */
    interface ICustomListener {
        fun onClickGuide(item: CourseData)
        fun onClickTeach(item: CourseData)
    }
}
