/*
 * Draws one horizontal bar per ReportWordNumItem, showing its type name, a bar scaled to its word
 * count, and the count itself. The bar's width is the progress view's inflated width times
 * writingNum / maxNum, and its colour comes from getTypeColor using writingType. setMaxNum must be
 * called with the largest count before rows are bound, because every row divides by the same
 * maxNum.
 */
package app.report

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.ReportWordNumItem
import com.melnora.app.R

class ReportWordNumAdapter(val mContext: Context) : BaseListAdapter<ReportWordNumItem>(mContext) {

    companion object {
        /**
         * Type codes are strings because they are compared directly with the item's writingType
         * text.
         */
        const val TYPE_1 = "1"
        const val TYPE_2 = "2"
        const val TYPE_3 = "3"
        const val TYPE_4 = "4"
    }

    /**
     * Shared by all rows and 0 until set. A new value only affects rows bound after it changes.
     * With 0, a nonzero count gives a Float infinity, which toInt clamps to Int.MAX_VALUE, and a
     * zero count gives NaN, which becomes 0.
     */
    private var maxNum: Int = 0

    fun setMaxNum(num: Int) {
        maxNum = num
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_report_detail_word_num,
            parent,
            false
        )
        return ReportWordNumViewHolder(view)
    }

    inner class ReportWordNumViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Read once when the holder is created, so each rebind scales from the inflated width
         * rather than the width a previous item set. It falls back to 1 when the view or its
         * layout params are missing.
         */
        private val baseWidth: Int = itemView.findViewById<View>(R.id.viewProgress)?.layoutParams?.width ?: 1

        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int) {
            val item = getItem(position)
            itemView.findViewById<TextView>(R.id.tvName)?.let {
                it.text = item.writingTypeName
            }

            val progressView = itemView.findViewById<View>(R.id.viewProgress)?.layoutParams
            // The bar width is the view's inflated width scaled by writingNum / maxNum. For
            // example, width 300 with 40 of 80 words gives 150, and a null writingNum gives 0.
            progressView?.width = (baseWidth * (1.0f * (item.writingNum ?: 0) / maxNum)).toInt()

            itemView.findViewById<View>(R.id.viewProgress)?.let {
                // A null writingType becomes an empty string and falls to the default colour.
                it.setBackgroundColor(getTypeColor((item.writingType ?: "")))
            }

            // Reassigning layoutParams makes the view request a new layout. Changing only the
            // width field above would not trigger one.
            itemView.findViewById<View>(R.id.viewProgress)?.layoutParams = progressView

            itemView.findViewById<TextView>(R.id.tvNum)?.let {
                it.text = "${item.writingNum} 字"
            }
        }

    }

    /**
     * Maps the four type codes to bar colours. An unknown or empty code gets the same colour as
     * TYPE_1.
     */
    fun getTypeColor(type: String): Int {
        return when (type) {
            TYPE_1 -> Color.parseColor("#CFE9FF")
            TYPE_2 -> Color.parseColor("#FF92FB")
            TYPE_3 -> Color.parseColor("#BDF1D0")
            TYPE_4 -> Color.parseColor("#FFEEA6")
            else -> Color.parseColor("#CFE9FF")
        }
    }
}
