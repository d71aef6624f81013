/*
 * Shows each ReportGoodWordItem as an image row. The view holder has Glide load the item's
 * wordUrl, after CustomUtils.getImageUrlWithQuality, as a Bitmap into a ReportWordImageTarget.
 * That target passes the bitmap through BitmapUtils.transform before setting it on the ImageView.
 * Each holder keeps the target of its last load and clears it before starting a new one, because
 * holders are reused across positions. A click on a row is reported through the adapter's
 * long-click listener with the row's item.
 */
package app.report

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.device.BitmapUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.ReportGoodWordItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ReportGoodWordAdapter(val mContext: Context) : BaseListAdapter<ReportGoodWordItem>(mContext) {

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_report_detail_word,
            parent,
            false
        )
        return ReportGoodWordViewHolder(view)
    }

    inner class ReportGoodWordViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Target of the load last started for this holder. It is null until the first bind.
         */
        private var wordImageTarget: ReportWordImageTarget? = null

        override fun bindItem(position: Int) {
            val item = getItem(position)
            try {
                itemView.findViewById<ImageView>(R.id.ivWord)?.let {
                    // Clearing the previous target cancels a load still running for the earlier
                    // position, so its bitmap cannot arrive later on this reused ImageView.
                    wordImageTarget?.let { old -> Glide.with(context).clear(old) }
                    // into returns the same target it was given; it is kept so the next bind can
                    // clear it.
                    wordImageTarget = Glide.with(context)
                        .asBitmap()
                        .load(CustomUtils.getImageUrlWithQuality(item.wordUrl))
                        .into(ReportWordImageTarget(it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun onViewClick(view: View?, position: Int) {
            super.onViewClick(view, position)
            val item = getItem(position)
            // A plain click is forwarded as a long-click event carrying the item. Nothing happens
            // if no listener is set.
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }

    /**
     * Uses the no-argument CustomTarget constructor, which asks Glide for the bitmap at its
     * original size rather than the ImageView's size.
     */
    class ReportWordImageTarget(private val imageView: ImageView) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(BitmapUtils.transform(resource, -1, 0))
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }
}
