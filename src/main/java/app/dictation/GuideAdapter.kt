/*
 * Supplies the pages of a three-step guide. createItemViewHolder inflates each row, then
 * GuideViewHolder fills its title, text and picture from the fixed guides list. Rows are looked up
 * by position in guides rather than through the base adapter's items, and the picture is chosen by
 * each entry's id.
 */
package app.dictation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.R as BaseR
import com.melnora.app.R

class GuideAdapter(
    val context: Context
) : BaseListAdapter<Int>(context) {

    /**
     * Fixed guide entries in display order; ids 1 to 3 each map to one drawable in bindItem, and
     * the text is kept as escaped string literals.
     */
    val guides: MutableList<GuideData> = mutableListOf(
        GuideData(1, "\u7ec3\u5b57\u672c\u4f7f\u7528\u63d0\u9192", "\u8bf7\u4f7f\u7528\u5de6\u56fe\u6240\u793a\u7684\u4e00\u5b57\u4e00\u7ec3\u672c\u8fdb\u884c\u542c\u5199\u7ec3\u4e60\u54e6\uff0c\u7ec3\u4e60\u65f6\u8bf7\u6309\u7167\u63d0\u793a\u987a\u5e8f\u4e66\u5199"),
        GuideData(2, "\u8bed\u97f3\u63a7\u5236", "\u5199\u4e0b\u7b54\u6848\u4e4b\u540e\u53ef\u4ee5\u76f4\u63a5\u8bf4\u300c\u4e0b\u4e00\u9898\u300d\uff0c\u7cfb\u7edf\u542c\u5230\u60a8\u7684\u6307\u4ee4\u540e\u4f1a\u81ea\u52a8\u5207\u9898\u54e6"),
        GuideData(3, "\u5206\u6570\u548c\u79ef\u5206", "\u542c\u5199\u9ed8\u5199\u9898\u6ee1\u5206\u4e3a100\u5206\uff0c\u7b54\u9898\u5b8c\u6210\u540e\u6839\u636e\u60a8\u7684\u5206\u6570\u6211\u4eec\u8fd8\u4f1a\u5956\u52b1\u76f8\u5e94\u7684\u79ef\u5206\u54e6")
    )
    
    /**
     * Holds one guide page; the default id of -1 matches no branch in bindItem.
     */
    data class GuideData(
        val id: Int = -1,
        val title: String = "",
        val content: String = ""
    )

    // 继承ViewHolder
    inner class GuideViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            // Indexes guides directly, so position must lie in 0..2 here, or this throws
            // IndexOutOfBoundsException.
            val data = guides[position]
            itemView.findViewById<TextView>(R.id.tv_tit)?.text = data.title
            itemView.findViewById<TextView>(R.id.tv_content)?.text = data.content
            // Picks the drawable by id, not by position; id 2 shows the second guide image. Any
            // other id leaves the ImageView as it was, so a recycled row keeps its previous
            // picture.
            when(data.id) {
                1 -> {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.setImageResource(BaseR.drawable.bg_image_dictation_guide_1)
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.setImageResource(BaseR.drawable.bg_image_dictation_guide_2)
                }
                3 -> {
                    itemView.findViewById<ImageView>(R.id.iv_main)?.setImageResource(BaseR.drawable.bg_image_dictation_guide_3)
                }
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the row itself.
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.layout_item_dictation_guide,
            parent,
            false
        )
        val vh = GuideViewHolder(itemView)
        return vh
    }
}
