/*
 * Binds OffLinePageItem entries to list rows built on BaseListAdapter. Each row shows the item's
 * title, its formatted date, a state icon and a new marker. Every view lookup is null-checked, so
 * a layout that lacks one of these views just skips it.
 */
package app.offline

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnora.app.R

import app.device.TimeUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder

class OfflinePageAdapter(val context: Context) : BaseListAdapter<OffLinePageItem>(context) {
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_offline, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val
                    item = getItem(position)
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_write_course_name)
            if (tvTitle != null) {
                tvTitle.text = item.displayTitle()
            }
            val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
            if (tvDate != null) {
                tvDate.text = TimeUtils.formatDate(item.date, "yyyy.MM.dd HH:mm")
            }
            // Both branches set the icon, so a reused row never keeps the previous item's state.
            // Offline entries get the uploading icon and the others get the done icon.
            if (item.isOffLine) {
                val imageView = itemView.findViewById<ImageView>(R.id.iv_state)
                if (imageView != null) {
                    imageView.setImageResource(com.zenlenix.R.drawable.icon_offline_uploading)
                }
            } else {
                val imageView = itemView.findViewById<ImageView>(R.id.iv_state)
                if (imageView != null) {
                    imageView.setImageResource(com.zenlenix.R.drawable.icon_offline_done)
                }
            }
            if (item.isNew) {
                val imageView1 = itemView.findViewById<ImageView>(R.id.iv_new)
                if (imageView1 != null) {
                    imageView1.visibility = View.VISIBLE
                }
            } else {
                val imageView1 = itemView.findViewById<ImageView>(R.id.iv_new)
                if (imageView1 != null) {
                    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does
                    // not shift between new and old items.
                    imageView1.visibility = View.INVISIBLE
                }
            }
        }

        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            // A plain click on the row is reported to the long-click listener, if one is set,
            // after the base handling runs.
            itemLongClickListener?.onItemLongClick(item, position)
        }


    }

}
