/*
 * Binds a paged list of MyWorksItem records into rows, plus a load-more footer row.
 * createItemViewHolder picks the row layout from the view type. MyWorksViewHolder.bindItem reads
 * the item at its position and fills in the title, date, badge and cover. scoredIds is set from
 * outside and read on every bind to decide the badge.
 */
package e.p.a.mywork

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.widget.BaseViewHolder
import app.ui.widget.LoadMoreAdapter
import app.device.TimeUtils
import app.log.Logger
import com.zenlenix.net.bean.MyWorksItem
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MyWorksAdapter(private val context: Context) : LoadMoreAdapter<MyWorksItem>(context) {

    // items whose id is listed here show no "new" badge
    private var scoredIds = listOf<Int>()

    fun getContext() = context

    /**
     * Replaces the whole list without refreshing rows, so badges already on screen change only
     * when those rows are bound again.
     */
    fun setScoredIds(arr: List<Int>){
        scoredIds = arr
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        Logger.debug("viewType..." + viewType)
        // view type 3 is a works item, any other type the load-more footer
        return if (viewType == 3) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_item_my_works, parent, false)
            MyWorksViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false)
            LoadMoreViewHolder(view)
        }

    }

    inner class MyWorksViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val item = getItem(position)
            // White-write items show only the name; every other item appends the page label, e.g.
            // pageNum 3 puts the label holding 3 after the name.
            itemView.findViewById<TextView>(R.id.tv_name)?.text =
                if (item.isWhiteWriteType()) item.name.toString() else item.name + " " + "第${item.pageNum}页"
            // An item that needs no score never shows the badge, whatever scoredIds holds.
            if (item.isNeedScore() && !scoredIds.contains(item.id)) {
                itemView.findViewById<TextView>(R.id.tv_new)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_new)?.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_date)?.text =
                TimeUtils.formatTime(item.lastWriteTime.toLong(), "yyyy.MM.dd HH:mm")
            // Branches are tried in order and the first match wins: white-write items get cover 0,
            // a name containing both "L1" and "L3" gets cover 1, and a name with none of L1 to L4
            // falls back to cover 0.
            when {
                item.isWhiteWriteType() -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_0)
                }
                item.name.contains("L1") -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_1)
                }
                item.name.contains("L2") -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_2)
                }
                item.name.contains("L3") -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_3)
                }
                item.name.contains("L4") -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_4)
                }
                else -> {
                    itemView.findViewById<NiceImageView>(R.id.iv_main)
                        ?.setBackgroundResource(com.zenlenix.R.drawable.bg_write_book_0)
                }

            }
            // The cover image loads into the same view whose background was just set, with a fixed
            // image-processing query string appended to the URL.
            Glide.with(context).load(CustomUtils.getImageUrl(item.image) + "?x-oss-process=image/quality,q_10")
                .into(itemView.findViewById<NiceImageView>(R.id.iv_main))

        }


        /**
         * After the base handler, the tapped item and its position go to itemLongClickListener if
         * one is set.
         */
        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }

    }

    /**
     * The footer row binds no data and is shown as inflated.
     */
    inner class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
        }
    }

}
