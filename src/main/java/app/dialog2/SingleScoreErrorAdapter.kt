/*
 * Lists SingleScoreData rows, inflating one item layout per row and filling it in
 * ViewHolder.bindItem. Each row hides its title or content when that text is empty, and shows its
 * score as a deduction only when the score is positive.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import kotlinx.android.synthetic.main.layout_item_single_score_error.view.*

class SingleScoreErrorAdapter(context: Context) : BaseListAdapter<SingleScoreData>(context) {
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_single_score_error, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val data = getItem(position)
            // Only visibility depends on emptiness; the text is still assigned below, so a hidden
            // view holds an empty value.
            if (data.title.isEmpty()) {
                itemView.tv_title?.visibility = View.GONE
            } else {
                itemView.tv_title?.visibility = View.VISIBLE
            }
            // content is the one nullable field, so null and empty both hide the view.
            if (data.content.isNullOrEmpty()) {
                itemView.tv_content?.visibility = View.GONE
            } else {
                itemView.tv_content?.visibility = View.VISIBLE
            }
            itemView.tv_title?.text = data.title
            itemView.tv_content?.text = data.content
            val score = data.score
            // A score of 5 shows as -5; zero or a negative score leaves the score text blank.
            if (score > 0) {
                itemView.tv_score?.text = "-$score"
            } else {
                itemView.tv_score?.text = ""
            }
        }
    }
}
