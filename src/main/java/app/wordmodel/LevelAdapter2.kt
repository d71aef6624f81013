/*
 * Lists writing levels by name and marks as selected the row whose id equals selectedLevel. The
 * selection is set from outside and repainted only when the caller asks. Row taps go to the base
 * adapter's long-click listener.
 */
package app.wordmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LevelAdapter2(val context: Context) : BaseListAdapter<WriteLevelItem>(context) {

    /**
     * -1 selects nothing unless some item's id is -1.
     */
    private var selectedLevel = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedLevel(level: Int, isNeedNotif: Boolean) {
        // With isNeedNotif false the value is only stored, and rows show it when they are next
        // bound.
        this.selectedLevel = level
        if (isNeedNotif)
            notifyDataSetChanged()
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_purple_write_level, parent, false)
        return LevelHolder(view)
    }

    inner class LevelHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            getItem(position).let {
                itemView.findViewById<TextView>(R.id.tv_content)?.text = it.name
                // Selection compares the item id, not the row position.
                val selected = selectedLevel == it.id
                itemView.findViewById<TextView>(R.id.tv_content)?.isSelected=selected
            }
        }

        /**
         * A plain tap is reported through the long-click listener, with the level and its
         * position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            getItem(position).run{
                itemLongClickListener?.onItemLongClick(this, position)
            }
        }
    }

}
