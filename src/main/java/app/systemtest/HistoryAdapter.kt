/*
 * Single-selection list of dated test results. Each row shows its date and either the whole-number
 * score or " / " when the adapter is built in empty mode. The row at selectedIndex is drawn as
 * selected. A tap on another row moves the selection, reports the item through
 * itemLongClickListener, and redraws the whole list.
 */
package app.systemtest

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.wordmodel.WriteHistoryDate
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class HistoryAdapter(context: Context, isEmptyComponent: Boolean) : BaseListAdapter<WriteHistoryDate>(context) {
    /**
     * Starts at 0, so the first row is selected before any tap.
     */
    private var selectedIndex = 0
    val mContext: Context = context
    val isEmptyMode = isEmptyComponent

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_course_history_date, parent, false)
        return HistoryViewHolder(view)
    }

    inner class HistoryViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val history = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_date).text = history.date

            // The score is converted to an Int for display and for the under-80 check; if its text
            // form is empty, 0 is used.
            val score = if (TextUtils.isEmpty(history.score.toString())) {
                0
            } else {
                history.score.toInt()
            }

            if (isEmptyMode) {
                itemView.findViewById<TextView>(R.id.tv_score).text = " / "
            } else {
                itemView.findViewById<TextView>(R.id.tv_score).text = "$score"
            }

            val selected = selectedIndex == position
            itemView.isSelected = selected

            itemView.findViewById<TextView>(R.id.tv_score).apply {
                isSelected = selected
                // Activated marks a score below 80, so 79 sets it and 80 clears it; it is updated
                // only on unselected rows.
                if (!selected) {
                    isActivated = score < 80
                }
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            // Re-tapping the selected row does nothing, and so does any tap for which
            // CustomUtils.isFastClick returns true.
            if (position == selectedIndex) {
                return
            }

            if (CustomUtils.isFastClick()) {
                return
            }

            val history = getItem(position)

            selectedIndex = position

            itemLongClickListener?.onItemLongClick(history, position)

            // A full rebind is needed because both the old and the new selected rows change their
            // look.
            notifyDataSetChanged()
        }
    }
}
