/*
 * Shows a grid of Calligraphy items in which every seventh position is an index cell and the other
 * positions are characters styled by a filter state and an active character. getItemViewType picks
 * the cell kind, onCreateNormalViewHolder inflates the matching layout, and MyViewHolder binds it
 * from mState and mActiveText. setActiveText and setDataList only store values and don't refresh,
 * so the caller must notify the adapter afterwards. Clicks pass the item and its position to
 * mListener.
 */
package com.melnora.app.write

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.net.response.Calligraphy
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R

class WriteLibraryCharacterAdapter(context: Context) : BaseListAdapter<Calligraphy>(context) {
    /**
     * Picks the styling branch in binding; any value other than the STATE_ constants matches no
     * branch, so a recycled cell keeps whatever background and colour it last had.
     */
    private var mState: Int = 0
    /**
     * An empty string turns the mask off for every character cell.
     */
    private var mActiveText: String = ""

    /**
     * Stores the caller's list reference as is, so later changes to that list show up on the next
     * refresh; nothing is notified here.
     */
    override fun setDataList(list: MutableList<Calligraphy>) {
        mDataList = list
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView: View
        // The holder keeps viewType so binding knows whether the inflated layout has tv_index or
        // tv_text and mask.
        itemView = if (viewType == SHOW_INDEX) {
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_library_character_index, parent, false)
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_write_library_character, parent, false)
        }
        return MyViewHolder(itemView, viewType)
    }

    inner class MyViewHolder(itemView: View, val viewType: Int) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val item = getItem(position)
            if (viewType == SHOW_INDEX) {
                itemView.findViewById<TextView>(R.id.tv_index).setText(item.word)
            } else {
                itemView.findViewById<TextView>(R.id.tv_text).setText(item.word)
                when (mState) {
                    // Each cell first gets the unfinished look; a wrong item then turns red,
                    // otherwise a finished item gets the normal look, so an item that is both
                    // wrong and finished shows red because isWrong is checked first.
                    STATE_UN_FINISHED, STATE_ALL -> {
                        itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_unfinished)
                        itemView.findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#575757"))
                        if (item.isWrong()) {
                            itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_wrong)
                            itemView.findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#F94443"))
                        } else if (item.isFinished()) {
                            itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_normal)
                            itemView.findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#575757"))
                        }
                    }
                    // In this state and in STATE_FINISHED every cell gets the same look without
                    // checking the item's own flags.
                    STATE_WRONG -> {
                        itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_wrong)
                        itemView.findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#F94443"))
                    }
                    STATE_FINISHED -> {
                        itemView.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.bg_image_write_normal)
                        itemView.findViewById<TextView>(R.id.tv_text).setTextColor(Color.parseColor("#575757"))
                    }
                }
                // Dim every character except the active one while an active text is set
                if (mActiveText.isNotEmpty() && item.word != mActiveText) {
                    itemView.findViewById<View>(R.id.mask).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.mask).visibility = View.INVISIBLE
                }
            }
        }

        /**
         * mListener may be null, in which case only the base click handling runs.
         */
        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)
            val item = getItem(position)
            mListener?.onItemClick(item, position)
        }
    }

    // Each row starts with an index cell followed by the characters
    override fun getItemViewType(position: Int): Int {
        // Positions 0, 7 and 14 are index cells and positions 1 to 6 and 8 to 13 are characters,
        // giving six characters per row.
        return if (position % 7 == 0) {
            SHOW_INDEX
        } else {
            SHOW_CHARACTER
        }
    }

    /**
     * Neither value is applied until the adapter is refreshed and rows are rebound.
     */
    fun setActiveText(text: String, state: Int) {
        mActiveText = text
        mState = state
    }

    companion object {
        private const val LINE_COUNT: Int = 6
        private const val SHOW_INDEX = 1
        private const val SHOW_CHARACTER = 2
        /**
         * Shares its styling branch with STATE_UN_FINISHED, so both show each item's own wrong or
         * finished status.
         */
        private const val STATE_ALL = -1
        private const val STATE_UN_FINISHED = 0
        private const val STATE_WRONG = 1
        private const val STATE_FINISHED = 2
    }
}
