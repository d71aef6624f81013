/*
 * Shows a list of quiz items, each row with a name and a best score. createItemViewHolder inflates
 * the course row, and CourseViewHolder binds it from the base adapter's items and passes taps on.
 */
package app.dictation.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.DictationQuizListResponse
import com.melnora.app.R

class CourseAdapter(
    val context: Context
) : BaseListAdapter<DictationQuizListResponse.QuizItem>(context) {

    // 继承ViewHolder
    inner class CourseViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tv_content)?.text = item.name
            // A null maxScore clears the score text so a recycled row never shows another item's
            // score; a maxScore of 85 shows as "85".
            if (item.maxScore != null) {
                itemView.findViewById<TextView>(R.id.tv_score)?.text = item.maxScore.toString()
            } else {
                itemView.findViewById<TextView>(R.id.tv_score)?.text = ""
            }
        }

        /**
         * After the base click handling, a tap passes the item and its position to
         * itemLongClickListener if one is set, and does nothing when it is null.
         */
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
            R.layout.layout_item_dictation_course,
            parent,
            false
        )
        val vh = CourseViewHolder(itemView)
        return vh
    }
}
