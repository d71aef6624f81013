/*
 * Shows write groups in a list, one row per WriteGroupResponse. Each row shows the group name and
 * its member count. The base adapter creates each row's view holder, and the holder's bindItem and
 * onViewClick read the same item by position. A tap on a row is reported to itemLongClickListener.
 */
package app.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.WriteGroupResponse
import com.melnora.app.R

class WriteGroupAdapter(context: Context) : BaseListAdapter<WriteGroupResponse>(context) {
    val mContext: Context = context

    /**
     * Passing parent with attachToRoot false lets the row take its layout params from the parent
     * while the list attaches it.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return WriteGroupViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_group, parent, false)
        )
    }

    inner class WriteGroupViewHolder(itemView: View) : BaseViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val item = getItem(position)
            // For groupName "A" and memberNum 5 the text is "A ( 5 人)". A null field is rendered
            // as the text "null" by string interpolation.
            itemView.findViewById<TextView>(R.id.tvName)?.text = "${item.groupName} ( ${item.memberNum} 人)"
        }

        /**
         * The base click handling runs first. Then the item at this position is passed to
         * itemLongClickListener, if one is set.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}
