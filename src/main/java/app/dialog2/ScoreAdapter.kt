/*
 * Adapter for a list of SingleScoreData that inflates the same row layout for every view type and
 * fills only the row's title text.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R

class ScoreAdapter(context: Context) : BaseListAdapter<SingleScoreData>(context) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val sView = LayoutInflater.from(context).inflate(R.layout.layout_item_single_score_right,
            parent, false)
        return ScoreViewHolder(sView)
    }
    inner class ScoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // The title view is looked up again on every bind, and a row without tv_title is left
            // untouched.
            itemView.findViewById<TextView>(R.id.tv_title)?.let {
                it.text = item.title
            }

        }

    }

}
