/*
 * Lists WriteLevelItem rows and highlights one level by matching its id. The selection is kept in
 * selectedLevel and applied on bind through the TextView's selected state. Row clicks are routed
 * through the long-click listener.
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
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LevelAdapter(val context: Context) : BaseListAdapter<WriteLevelItem>(context) {

    /**
     * Holds an item id, not a list position, so the item whose id is 0 is highlighted until
     * setSelectedLevel changes it.
     */
    private var selectedLevel = 0

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_common_write_level, parent, false)
        return LevelViewHolder(view)
    }

    inner class LevelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_level)?.text = item.name
            itemView.findViewById<TextView>(R.id.tv_level)?.isSelected = selectedLevel == item.id
        }

        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }

    fun setData(list: List<WriteLevelItem>) = setItems(list)

    /** Row clicks arrive through itemLongClickListener (see onViewClick). */
    fun setOnItemClickListener(listener: BaseListAdapter.ItemClickListener<WriteLevelItem>) =
        setItemLongClickListener { item, pos -> listener.onItemClick(item, pos) }

    /**
     * With needRefresh false no rows rebind, so the new highlight shows only after a later
     * refresh.
     */
    fun setSelectedLevel(level: Int, needRefresh: Boolean) {
        selectedLevel = level
        if (needRefresh)
            notifyDataSetChanged()
    }
}
