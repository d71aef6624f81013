/*
 * Shows a list of integer course sections, one inflated row per item, and forwards taps on a row
 * to the owner as item-plus-position events.
 */
package app.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class NewHandCourseAdapter(context: Context) : BaseListAdapter<Int>(context) {

    /**
     * Keeps the constructor context reachable by outside callers.
     */
    val adapterContext: Context = context

    override fun createItemViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_new_hand_course, group, false)
        return NewHandCourseHolder(view)
    }

    inner class NewHandCourseHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(i: Int) {
            val section = getItem(i)
        }

        /**
         * Taps are reported through itemLongClickListener's onItemLongClick with the item and its
         * position. Nothing is sent if that listener is unset.
         */
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            // The item is looked up from the tapped position passed in, not from a value stored
            // when the row was bound.
            val section = getItem(position)
            itemLongClickListener?.onItemLongClick(section, position)
        }
    }

}
