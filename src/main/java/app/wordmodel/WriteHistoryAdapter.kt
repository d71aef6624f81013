/*
 * List adapter for dated writing scores that keeps one selected row, starting at position 0.
 * Binding highlights the selected row and flags low scores on the other rows. Tapping another row
 * moves the selection, reports it through itemLongClickListener and redraws the list.
 */
package app.wordmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteHistoryAdapter(private val context: Context): BaseListAdapter<WriteHistoryDate>(context) {

    private var selectedPosition: Int = 0

    fun getContext(): Context = context

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return WriteHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_write_history_date, parent, false))
    }

    inner class WriteHistoryViewHolder(itemView: View): BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_date).text = item.date
            // The score is truncated, so 79.9 becomes 79 and counts as below 80.
            val score = item.score.toInt()
            itemView.findViewById<TextView>(R.id.tv_score).text = score.toString()
            val selected = selectedPosition == position
            itemView.isSelected = selected
            itemView.findViewById<TextView>(R.id.tv_score).isSelected = selected
            if (!selected) {
                itemView.findViewById<TextView>(R.id.tv_score).isActivated = score < 80
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            // Tapping the row that is already selected does nothing, and taps for which
            // CustomUtils.isFastClick returns true are dropped.
            if (position == selectedPosition) return
            if (!CustomUtils.isFastClick()) {
                val item = getItem(position)
                selectedPosition = position
                itemLongClickListener?.onItemLongClick(item, position)
                // Redraws every row so the previously selected row rebinds and loses its
                // highlight.
                notifyDataSetChanged()
            }
        }
    }



}
