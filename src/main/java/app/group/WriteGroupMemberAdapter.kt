/*
 * Lists the members of a write group. Each row shows an avatar, a name and today's practice
 * status, all read from a WriteGroupMember. The base adapter creates holders that bind by position
 * through getItem. Taps go to the base handler and then to itemLongClickListener with the tapped
 * member.
 */
package app.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.WriteGroupMember
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteGroupMemberAdapter(context: Context) : BaseListAdapter<WriteGroupMember>(context) {
    val mContext: Context = context

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return WriteGroupMemberViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_group_member, parent, false)
        )
    }

    inner class WriteGroupMemberViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val item = getItem(position)
            // The avatar URL is passed as a nullable value, so a member without customerRes still
            // reaches loadAvatar, with null.
            CustomUtils.loadAvatar(
                context,
                item.customerRes?.headimg,
                itemView.findViewById<NiceImageView>(R.id.ivAvatar)
            )
            // A null customerRes sets the text to null, which clears any name left over from a
            // recycled row.
            itemView.findViewById<TextView>(R.id.tvName)?.text = item.customerRes?.name
            // A null count is treated as 0. For example, null or 0 gives the not-started message,
            // while 3 gives the practiced message with 3 interpolated.
            itemView.findViewById<TextView>(R.id.tvState)?.text = if ((item.todayWritingNum ?: 0) > 0) "今日已练习${item.todayWritingNum}个字" else "今天还没开始练习"
        }

        /**
         * The same member object used for binding is passed to the listener along with its
         * position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}
