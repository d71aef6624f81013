/*
 * List adapter for course sections, showing each one as a numbered label. Each row displays a
 * one-based index and the section's title, and taps are passed to the caller through
 * itemLongClickListener.
 */
package app.systemtest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R

class LabelAdapter(context: Context) : BaseListAdapter<CourseSection>(context) {

    val mContext: Context = context

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_system_course_label, parent, false)
        return LabelViewHolder(view)
    }

    inner class LabelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val section = getItem(position)
            // Numbering comes from the list position rather than sortIndex, so position 0 shows 1.
            itemView.findViewById<TextView>(R.id.tv_idx)?.text = "${position + 1}"
            itemView.findViewById<TextView>(R.id.tv_content)?.text = section.title
        }

        /**
         * Taps go to the caller through itemLongClickListener's onItemLongClick, with the section and
         * its position.
         */
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val courseSection = getItem(position)
            itemLongClickListener?.onItemLongClick(courseSection, position)
        }
    }
}
