/*
 * Fills each row with the word of one CalligraphyWordRes, leaving clicks to the base adapter.
 */
package com.melnora.app.write

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.net.bean.CalligraphyWordRes
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R

class WriteCoverAdapter(val context: Context) :
    BaseListAdapter<CalligraphyWordRes>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_cover, parent, false)
        return MyViewHolder(v)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            // Only the word text is bound; the row's other views keep their layout defaults.
            itemView.findViewById<TextView>(R.id.tv_main)?.text = item.word

        }


    }


}
