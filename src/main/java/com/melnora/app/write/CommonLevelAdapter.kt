/*
 * Binds write-level items into rows, each showing a name and an image loaded by Glide with a
 * placeholder. The row whose item id equals mCurrentId is highlighted with its own background and
 * text color. setId changes which row is highlighted, and the caller chooses whether to refresh
 * the rows immediately or later. A row click is passed on to the base adapter's listener together
 * with the item and its position.
 */
package com.melnora.app.write

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CommonLevelAdapter(
        val context: Context
) : BaseListAdapter<WriteLevelItem>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_common_write_level, parent, false))
    }

    /**
     * Starts at 0, so no row is highlighted unless some item has id 0.
     */
    private var mCurrentId = 0

    /**
     * Passing notify as false only stores the id, and the highlight appears on the next rebind.
     */
    fun setId(id: Int, notify: Boolean) {
        mCurrentId = id
        if (notify) {
            notifyDataSetChanged()
        }
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBindViewHolder(position: Int) {
            val itemData = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_name)?.text = itemData.name
            itemView.findViewById<NiceImageView>(R.id.iv_main)?.let {
                Glide.with(mContext)
                        .load(CustomUtils.getImageUrl(itemData.image))
                        .placeholder(R.drawable.ic_default_11)
                        .into(it)
            }

            //高亮当前关卡
            if (mCurrentId == itemData.id) {
                itemView.findViewById<ImageView>(R.id.iv_bg)?.setBackgroundResource(R.drawable.bg_level_state_1)
                itemView.findViewById<TextView>(R.id.tv_name)?.setTextColor(Color.parseColor("#FFA0612F"))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_bg)?.setBackgroundResource(R.drawable.bg_common_write_level)
                itemView.findViewById<TextView>(R.id.tv_name)?.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            // The safe call means a click does nothing beyond the base behaviour when no listener
            // is set.
            mListener?.onItemClick(getItem(position), position)
        }

    }

}
