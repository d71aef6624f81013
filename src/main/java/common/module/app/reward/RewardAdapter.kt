/*
 * Binds each tab's label and tracks which tab is selected by position.
 */
package common.module.app.reward

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import common.base.adapter.BaseRecyclerAdapter
import common.base.adapter.BaseViewHolder

/** The reward page's tab list: one label per RewardTab; a tap selects it and goes to the item listener. */
class RewardAdapter(context: Context) : BaseRecyclerAdapter<RewardTab>(context) {
    /**
     * Starts at 0, so the first tab is selected before any tap.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        // Only stores the value; it shows up at the next bind, since nothing here calls notify.
        selectedPosition = position
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val label = TextView(parent.context)
        return object : BaseViewHolder(label) {
            override fun bindData(position: Int) {
                val tab = getItem(position)
                label.text = tab.name
                // The selected state lets a state-list background or text color highlight the
                // current tab.
                label.isSelected = position == selectedPosition
                // The label is the holder's itemView, so this listener replaces the click listener
                // the BaseViewHolder constructor set.
                label.setOnClickListener {
                    // position is captured at bind time, so the value stored here is the row's
                    // position when it was last bound.
                    selectedPosition = position
                    itemClickListener?.onItemClick(tab, position)
                }
            }
        }
    }
}
