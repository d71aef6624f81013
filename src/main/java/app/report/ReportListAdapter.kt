/*
 * Fills layout_item_report_list rows from ReportListResponse entries in one of two modes. An entry
 * flagged isToday shows only tvContent. Every other entry hides tvContent and shows llContent,
 * filled with its date, score, word count and duration. Both branches set the visibility of both
 * views because holders are recycled, so a row reused from the other mode would otherwise keep the
 * wrong block visible. A click is forwarded to the long-click listener along with the entry.
 */
package app.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.log.Logger
import com.zenlenix.net.response.ReportListResponse
import com.melnora.app.R
import com.melnora.app.view.BigSmallWordView

class ReportListAdapter(val mContext: Context) : BaseListAdapter<ReportListResponse>(mContext) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_report_list,
            parent,
            false
        )
        return ReportListViewHolder(view)
    }

    inner class ReportListViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)
            Logger.e("item... $position $item")
            // isToday is nullable, so both null and false take the detail branch.
            if (item.isToday == true) {
                itemView.findViewById<TextView>(R.id.tvContent)?.let {
                    // This branch only hides llContent and does not clear the date, score or count
                    // views inside it.
                    it.visibility = View.VISIBLE
                }

                itemView.findViewById<LinearLayoutCompat>(R.id.llContent)?.let {
                    it.visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvContent)?.let {
                    it.visibility = View.GONE
                }

                itemView.findViewById<LinearLayoutCompat>(R.id.llContent)?.let {
                    it.visibility = View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.tvTime)?.let {
                    it.text = item.date
                }

                itemView.findViewById<TextView>(R.id.tvScore)?.let {
                    // A missing score shows "-". A present score loses its fractional part through
                    // toInt.
                    it.text = "${item.synthesisScore?.toInt() ?: "-"}"
                }

                itemView.findViewById<TextView>(R.id.tvWriteCount)?.let {
                    // A missing writingNum shows "-" instead of a number.
                    it.text = "${item.writingNum ?: "-"}"
                }

                itemView.findViewById<BigSmallWordView>(R.id.tvDuration)?.let {
                    // The raw writingDuration, which may be null, is handed straight to the view
                    // to format.
                    it.setDayStr(item.writingDuration)
                }
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)

            // A plain click is reported as a long click with the entry. Nothing happens if no
            // listener is set.
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}
