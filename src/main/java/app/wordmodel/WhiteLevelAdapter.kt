/*
 * Lists writing levels with the white row layout and marks the row whose id equals selectedLevel.
 * Selection only changes through setSelectedLevel, and row taps reach the base adapter's
 * long-click listener.
 */
package app.wordmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

// 书法等级列表 适配器
@ExperimentalCoroutinesApi
class WhiteLevelAdapter(val context: Context) : BaseListAdapter<WriteLevelItem>(context) {

    // 当前选中的等级
    private var selectedLevel = -1

    /**
     * 设置选中等级
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedLevel(level: Int, isNeedNotif: Boolean) {
        // Stored first, so a later rebind shows it even when no notify follows.
        this.selectedLevel = level
        // Passing false defers the visual update until rows are next bound.
        if (isNeedNotif) {
            notifyDataSetChanged()
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_white_write_level, parent, false)
        return WhiteLevelHolder(view)
    }

    inner class WhiteLevelHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            getItem(position).let {
                itemView.findViewById<TextView>(R.id.tv_content)?.text = it.name
                // Matched on the item id, so the mark follows the level and not its row position.
                itemView.findViewById<TextView>(R.id.tv_content)?.isSelected =
                    selectedLevel == it.id
            }
        }

        /**
         * A tap is forwarded as a long-click callback with the level and its position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            getItem(position).run {
                itemLongClickListener?.onItemLongClick(this, position)
            }
        }
    }

}
