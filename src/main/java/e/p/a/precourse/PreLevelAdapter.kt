/*
 * Shows writing levels as selectable text rows and marks the row whose item id equals the stored
 * selected level. updateSelectedLevel stores the level and redraws every row only when forced;
 * otherwise rows pick up the change when next bound. A tap on a row passes its item and position
 * to itemLongClickListener.
 */
package e.p.a.precourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.wordmodel.WriteLevelItem
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PreLevelAdapter(val context: Context) : BaseListAdapter<WriteLevelItem>(context) {

    /**
     * The start value -1 marks no selection, and it is compared against item ids, not row
     * positions.
     */
    private var selectedLevel = -1

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_item_pre_primary_level, parent, false)
        return LevelViewHolder(view)
    }


    fun updateSelectedLevel(level: Int, forced: Boolean) {
        selectedLevel = level
        if (forced) {
            notifyDataSetChanged()
        }
    }

    inner class LevelViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_content)?.text = item.name

            itemView.findViewById<TextView>(R.id.tv_content)?.isSelected =
                selectedLevel == item.id
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }

    }

}
