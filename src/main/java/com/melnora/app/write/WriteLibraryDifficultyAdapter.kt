/*
 * Lists difficulty options and highlights the row whose level equals mCurrentLevel by marking its
 * text as selected and swapping its background. Clicks pass the item to mListener, and the
 * highlight moves only when setCurrentLevel is called.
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

class WriteLibraryDifficultyAdapter(context: Context) : BaseListAdapter<WriteLibraryDifficulty>(context) {
    /**
     * Starts at 0, so an item with level 0 shows as selected before any call to setCurrentLevel.
     */
    private var mCurrentLevel = 0

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_library_difficulty, parent, false)
        return MyViewHolder(itemView)
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_text).text = item.text
            // Matching is by level value, not by position, so several items with the same level
            // would all be highlighted.
            val isSelected = item.level == mCurrentLevel
            itemView.findViewById<TextView>(R.id.tv_text).isSelected = isSelected
            if (isSelected) {
                itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_library_difficulty_menu_selected)
            } else {
                itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_library_difficulty_menu)
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            val item = getItem(position)
            mListener?.onItemClick(item, position)
        }
    }

    /**
     * With notify false the new level only appears on rows that are bound later.
     */
    fun setCurrentLevel(level: Int, notify: Boolean) {
        mCurrentLevel = level
        if (notify)
            notifyDataSetChanged()
    }
}
