/*
 * Lists dated scores with one selected row, tracked by mCurrentPosition. A click changes the
 * selection, notifies the listener and redraws every row. Unselected rows scoring below 80 are
 * marked activated.
 */
package com.melnora.app.write

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteHistoryAdapter(val context: Context) :
    BaseListAdapter<WriteHistoryDate>(context) {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_history_date, parent, false)
        return MyViewHolder(v)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_date).text = item.date
            // Truncates toward zero, so 79.9 becomes 79 and is both shown and compared as 79.
            val score = item.score.toInt()

            itemView.findViewById<TextView>(R.id.tv_score).text = "$score"

            val isSelect = this@WriteHistoryAdapter.mCurrentPosition == position
            itemView.isSelected = isSelect
            itemView.findViewById<TextView>(R.id.tv_score).isSelected = isSelect
            // Activated is set only on unselected rows, so a selected row keeps whatever activated
            // state it last had.
            if (!isSelect)
                itemView.findViewById<TextView>(R.id.tv_score).isActivated = score < 80

        }

        override fun onItemClick(v: View?, position: Int) {
            super.onItemClick(v, position)
            // Clicking the already selected row or clicking too fast changes nothing and sends no
            // callback.
            if (position == mCurrentPosition) return
            if (CustomUtils.isFastClick()) return

            val item = getItem(position)

            this@WriteHistoryAdapter.mCurrentPosition = position
            mListener?.onItemClick(item, position)
            // A full refresh rebinds both the old and the new selected row.
            this@WriteHistoryAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Starts at 0, so the first row is shown as selected before any click.
     */
    private var mCurrentPosition = 0

}
