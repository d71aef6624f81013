/*
 * Lists levels and highlights the one whose id equals selectedId. setSelectedId stores the id and
 * rebinds every row, and each bind compares the row's id with it. Taps are passed on through
 * itemLongClickListener.
 */
package app.dictation.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.bean.SimpleListData
import com.melnora.app.R

class LevelAdapter(
    val context: Context
) : BaseListAdapter<SimpleListData>(context) {

    /**
     * -1 means nothing is selected; no row is highlighted unless an item's id is also -1.
     */
    private var selectedId: Int = -1

    // 继承ViewHolder
    inner class LevelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // Bold and the selected state are set on every bind, true or false, so recycled rows
            // drop an old highlight.
            val isSelect = selectedId == item.id
            itemView.findViewById<TextView>(R.id.tv_content)?.paint?.isFakeBoldText = isSelect
            itemView.findViewById<TextView>(R.id.tv_content)?.isSelected = isSelect
            itemView.findViewById<TextView>(R.id.tv_content)?.text = item.text
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.layout_item_dictation_course_level,
            parent,
            false
        )
        val vh = LevelViewHolder(itemView)
        return vh
    }

    fun setSelectedId(id: Int) {
        selectedId = id
        // Uses a full refresh because both the previously selected row and the newly selected row
        // must be rebound.
        notifyDataSetChanged()
    }
}
