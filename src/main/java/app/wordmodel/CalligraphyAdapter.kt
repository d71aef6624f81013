/*
 * Shows a list of Calligraphy items in three row kinds (pinyin, empty, word) chosen from each
 * item's isPinyinComponent and isEmptyComponent flags. getItemViewType picks the kind,
 * createItemViewHolder inflates one of two layouts for it, and CalligraphyViewHolder sets the
 * background, the finished mask and the remote image on bind. Row taps are passed to the inherited
 * itemLongClickListener.
 */
package app.wordmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.Calligraphy
import com.bumptech.glide.Glide
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class CalligraphyAdapter(context: Context) : BaseListAdapter<Calligraphy>(context) {

    companion object {
        const val TYPE_PINYIN = 1
        const val TYPE_EMPTY = 2
        const val TYPE_WORD = 3
    }

    override fun getItemViewType(position: Int): Int {
        val c = getItem(position)
        // Pinyin is tested first, so an item that is both pinyin and empty gets TYPE_PINYIN.
        return when {
            c.isPinyinComponent() -> TYPE_PINYIN
            c.isEmptyComponent() -> TYPE_EMPTY
            else -> TYPE_WORD
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            when (viewType) {
                // Empty and word rows share the word layout, while pinyin and any unlisted type
                // fall through to the pinyin layout.
                TYPE_EMPTY, TYPE_WORD -> LayoutInflater.from(context).inflate(R.layout.layout_item_pre_primary_word, parent, false)
                else -> LayoutInflater.from(context).inflate(R.layout.layout_item_pre_primary_pinyin, parent, false)
            }
        return CalligraphyViewHolder(view)
    }

    inner class CalligraphyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindItem(position: Int) {
            val item = getItem(position)

            // Empty is tested before pinyin here, the other order from getItemViewType, so an item
            // with both flags takes the empty background inside the pinyin layout.
            when {
                item.isEmptyComponent() -> {
                    itemView.findViewById<ImageView>(R.id.iv_content)?.setBackgroundResource(com.zenlenix.R.drawable.bg_image_component_empty)
                }
                item.isPinyinComponent() -> {
                    itemView.findViewById<ImageView>(R.id.iv_content)?.setBackgroundResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.iv_content)?.setBackgroundResource(com.zenlenix.R.drawable.bg_image_component_normal)
                }
            }

            // INVISIBLE hides the mask but keeps its space in the layout, and finished items show
            // it over the content.
            if (item.isFinished()) {
                itemView.findViewById<ImageView>(R.id.iv_mask)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_mask)?.visibility = View.INVISIBLE
            }

            // The image is loaded into iv_content itself, so it is drawn over the background set
            // above.
            itemView.findViewById<ImageView>(R.id.iv_content)?.let {
                Glide.with(context).load(CustomUtils.getImageUrlWithQuality(item.modelImage)).into(it)
            }
        }

        /**
         * A plain row click is reported through itemLongClickListener with the item and its
         * position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            val item = getItem(position)
            itemLongClickListener?.onItemLongClick(item, position)
        }
    }
}
