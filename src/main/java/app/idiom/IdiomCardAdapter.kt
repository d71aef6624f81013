/*
 * Shows idiom responses as cards: each holder fills its idiom view with the item's words and marks
 * the row selected when the item's id equals the stored selected id, which is read only at bind
 * time.
 */
package app.idiom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.IdiomListResponse
import com.melnora.app.R
import com.melnora.app.idom.IdiomView

class IdiomCardAdapter(val mContext: Context) :
    BaseListAdapter<IdiomListResponse>(mContext) {
    /**
     * Starts at zero, so an item whose id is zero binds as selected before any update.
     */
    private var selectedId: Int = 0

    /**
     * Only stores the id; rows already bound keep their old selected state until they are bound
     * again.
     */
    fun updateSelectedId(id: Int) {
        selectedId = id
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_idiom_home_card, parent, false)
        return IdiomCardViewHolder(view)
    }

    inner class IdiomCardViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            val idiomView = itemView.findViewById<IdiomView?>(R.id.idiomView)
            if (idiomView != null) {
                val words = item.idiomWordResList ?: emptyList()
                idiomView.setData(
                    IdiomGameItemData(-1, false, true, false, words, false)
                )
            }
            val rootView = itemView.getRootView()
            rootView?.setSelected(selectedId == item.id)
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
        }
    }
}
