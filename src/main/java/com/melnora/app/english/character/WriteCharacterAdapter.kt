/*
 * Shows a list of WriteCourseConfig entries, one inflated row each, with the entry's title in
 * tv_word. The inner view holder reads items through the outer adapter's getItem, so it works from
 * whatever list was last set on BaseListAdapter.
 */
package com.melnora.app.english.character

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.bean.WriteCourseConfig
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteCharacterAdapter(val context: Context) : BaseListAdapter<WriteCourseConfig>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // attachToRoot is false: the row takes its layout params from parent, and the list adds
        // the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_character, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            // The tap is turned back into the item at that position. If no listener is set,
            // mListener is null and nothing happens after the base handling.
            val data = getItem(position)
            mListener?.onItemClick(data, position)
        }

        override fun onBindViewHolder(position: Int) {
            val data = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_word)?.text = data.title
        }
    }
}
