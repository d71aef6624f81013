/*
 * Renders each IdiomGameItemData as one list row by inflating the row layout per view holder. Each
 * bound item is handed to an IdiomView, and a state icon beside it shows whether the item is
 * finished and whether it was answered right.
 */
package app.idiom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import com.melnora.app.idom.IdiomView

class IdiomGameAdapter(val context: Context) : BaseListAdapter<IdiomGameItemData>(context) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_idiom_game, parent,false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val p = getItem(position)
            itemView.findViewById<IdiomView>(R.id.idiomView)?.setData(p)

            // The icon appears only once isFinish is true, and isRight then picks the right or
            // error drawable. An unfinished item hides the icon whatever isRight holds.
            if (p.isFinish) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.VISIBLE
                if (p.isRight) {
                    itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_right)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_state)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_error)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.GONE
            }
        }
    }
}
