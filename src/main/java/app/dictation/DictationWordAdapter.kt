/*
 * Binds the words of one dictation result in a horizontal row. The pinyin is always shown. For
 * words that needed writing, the row shows a correct or wrong icon and the expected text, and
 * loads the handwriting image through Glide. For other words, the row shows the word in a custom
 * font and hides the image and the icon. boundItem ties each async image load to the word the
 * holder was showing when the load started.
 */
package app.dictation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.device.BitmapUtils
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.DictationResultDetailResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class DictationWordAdapter(context: Context) :
    BaseListAdapter<DictationResultDetailResponse.Word>(context) {

    override fun createItemViewHolder(viewGroup: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_dictation_result_word,
            viewGroup, false
        )
        return WordViewHolder(view)
    }

    inner class WordViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Loaded once per holder from the font asset, and stays null if loading fails.
         */
        var typeface: Typeface? = null

        /**
         * Updated at the start of every bind and checked when an image arrives, so a result for a
         * word this holder no longer shows is dropped.
         */
        private var boundItem: DictationResultDetailResponse.Word? = null

        init {
            try {
                typeface = Typeface.createFromAsset(context.assets, "fonts/hykt.ttf")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun bindItem(i: Int) {
            val item = getItem(i)
            boundItem = item
            itemView.findViewById<TextView>(R.id.tv_pinyin)?.text =
                item.wordRes.phoneticize
            if (item.needWrite()) {
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.VISIBLE
                // A right answer shows the word itself. A wrong one shows the first
                // comma-separated part of ocrWord, so "a,b" shows "a", and an empty ocrWord gives
                // one empty part, which clears the text.
                if (item.isWordRight()) {
                    itemView.findViewById<ImageView>(R.id.iv_state)
                        ?.setImageResource(com.zenlenix.R.drawable.icon_correct)
                    itemView.findViewById<TextView>(R.id.tv_right_word)
                        ?.text = item.wordRes.word
                } else {
                    val list = item.ocrWord.split(",")
                    if (list.isNotEmpty()) {
                        itemView.findViewById<TextView>(R.id.tv_right_word)
                            ?.text = list[0]
                    }
                    itemView.findViewById<ImageView>(R.id.iv_state)
                        ?.setImageResource(com.zenlenix.R.drawable.icon_wrong)
                }
                itemView.findViewById<TextView>(R.id.tv_content)?.visibility = View.GONE
                // The image view is kept in target so the Glide callback can set the bitmap on it
                // later.
                itemView.findViewById<ImageView>(R.id.iv_content)?.run {
                    val target = this
                    target.visibility = View.VISIBLE
                    // Errors thrown while starting the Glide request are printed, and the row is
                    // left without a new image.
                    try {
                        Glide.with(context).asBitmap()
                            .load(CustomUtils.getImageUrlWithQuality(item.wordHandwritingImage))
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // Identity check: if the holder was rebound to another word
                                    // before the image arrived, this bitmap is discarded.
                                    if (boundItem !== item) return
                                    // Make the white background of the handwriting transparent
                                    val bitmap =
                                        BitmapUtils.replaceBitmapColor(
                                            resource,
                                            Color.WHITE,
                                            0
                                        )
                                    target.setImageBitmap(bitmap)
                                }

                                // Nothing from the bitmap is kept by this target, so there is
                                // nothing to release here.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                            })
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_content)?.text = item.wordRes.word
                itemView.findViewById<TextView>(R.id.tv_content)?.setTypeface(typeface)
                itemView.findViewById<ImageView>(R.id.iv_content)?.visibility = View.GONE
                // The expected text and the state icon are reset for plain words, so a recycled
                // row does not keep values from a written word.
                itemView.findViewById<TextView>(R.id.tv_right_word)?.text = ""
                itemView.findViewById<ImageView>(R.id.iv_state)?.visibility = View.GONE
            }
        }
    }
}
