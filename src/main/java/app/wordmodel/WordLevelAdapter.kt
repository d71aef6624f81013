/*
 * Lists WriteLevelItem rows for word study and highlights the one whose id equals selectedLevel by
 * setting its TextView selected. Row clicks go to the inherited itemLongClickListener.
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
class WordLevelAdapter(val context: Context) : BaseListAdapter<WriteLevelItem>(context) {
    /**
     * The value -1 leaves every row unhighlighted unless some item has id -1.
     */
    private var selectedLevel = -1

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_study_word_level, parent, false)
        return WordLevelViewHolder(view)
    }

    inner class WordLevelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_content)?.text = item.name

            val isSelected = selectedLevel == item.id

            itemView.findViewById<TextView>(R.id.tv_content)?.isSelected = isSelected
        }

        /**
         * A plain click is forwarded as a long-click event carrying the item and its position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }

    /**
     * With needRefresh false only the id is stored, and visible rows keep their old highlight
     * until rebound.
     */
    fun setSelectedLevel(level: Int, needRefresh: Boolean) {
        this.selectedLevel = level
        if (needRefresh)
            notifyDataSetChanged()
    }
}
