/*
 * Shows calligraphy characters in the bundled font, hiding finished ones under a mask image. Each
 * row is rebound from the item alone, so both the mask state and the font are reset on every bind.
 * Taps are forwarded through the base adapter's long-click listener.
 */
package app.wordmodel

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.R
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 书法字列表的适配器
 */
@ExperimentalCoroutinesApi
class WordAdapter(val context: Context) : BaseListAdapter<Calligraphy>(context) {

    // 书法字的字体
    val typeface: Typeface? =
        Typeface.createFromAsset(context?.assets, "fonts/hykt.ttf")

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_word, parent, false)
        return WordHolder(view)
    }

    inner class WordHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindItem(position: Int) {
            val item = getItem(position)

            // The word value is shown through toString.
            itemView.findViewById<TextView>(R.id.tv_word)?.text = item.word.toString()
            // Finished items show the mask. INVISIBLE keeps the mask's space, so every cell keeps
            // the same layout.
            if (item.isFinished()) {
                itemView.findViewById<ImageView>(R.id.iv_mask)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_mask)?.visibility = View.INVISIBLE
            }
            // Set on every bind so recycled views always use the asset font.
            itemView.findViewById<TextView>(R.id.tv_word)?.typeface = typeface
        }

        /**
         * A plain tap reaches the long-click listener, with the Calligraphy item and its position.
         */
        override fun onViewClick(v: View?, position: Int) {
            super.onViewClick(v, position)
            getItem(position).run {
                itemLongClickListener?.onItemLongClick(this, position)
            }
        }
    }
}
