/*
 * Fills each layout_item_report_detail row from a ReportInfoItem, showing a title, a line with the
 * practice duration and word count, and a line with the average, highest and lowest scores.
 */
package app.report

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.TimeUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.ReportInfoItem
import com.melnora.app.R

class ReportDetailAdapter(val mContext: Context) : BaseListAdapter<ReportInfoItem>(mContext) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_report_detail,
            parent,
            false
        )
        return ReportDetailViewHolder(view)
    }

    inner class ReportDetailViewHolder(itemView: View) : BaseViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tvTitle)?.let {
                it.text = item.title
            }

            // A null writingDuration is passed as 0 rather than skipped.
            val day = TimeUtils.formatDuration(item.writingDuration ?: 0)
            itemView.findViewById<TextView>(R.id.tv1)?.let {
                it.text = "练习了 $day，共 ${item.writingNum} 字"
            }

            itemView.findViewById<TextView>(R.id.tv2)?.let {
                // Each missing score shows " - " in its place. toInt drops any fractional part
                // rather than rounding, so 87.9 would show as 87.
                it.text = "平均得分 ${item.avgScore?.toInt() ?: " - "}，最高得分 ${item.maxScore?.toInt() ?: " - "}，最低得分 ${item.minScore?.toInt() ?: " - "}"
            }
        }
    }
}
