/*
 * Renders the quiz words of one system test result and picks a layout for each word by its type.
 * Type 1 words show pinyin, the handwriting image and a score, and tapping the image passes the
 * word to the handler set through updateHandler. Other types show pinyin and the word in a font
 * loaded from the app's assets. setWords replaces the list without notifying, so words must be set
 * before the adapter is attached, as SystemTestResultAdapter does.
 */
package app.systemtest

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.SystemTestResultDetailResponse
import com.bumptech.glide.Glide
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.melnora.app.utils.CustomUtils

class WordListAdapter(context: Context) : BaseListAdapter<SystemTestResultDetailResponse.Word>(context) {

    /**
     * Loaded once per adapter instance and applied only to OtherWordViewHolder's word text.
     */
    val typeface: Typeface? = Typeface.createFromAsset(context.assets, "fonts/hykt.ttf")
    private var words: MutableList<SystemTestResultDetailResponse.Word> = mutableListOf()
    var moduleInfo: ModuleInfo? = null
    private var handler: Handler? = null


    /**
     * No notify call is made, so refilling an adapter that is already on screen leaves stale rows
     * until something else rebinds them.
     */
    fun setWords(datas: List<SystemTestResultDetailResponse.Word>) {
        words.clear()
        words.addAll(datas)
    }

    fun updateHandler(h: Handler) {
        this.handler = h
    }

    fun updateModuleInfo(pageInfo: ModuleInfo) {
        this.moduleInfo = pageInfo
    }

    override fun getItemCount(): Int {
        return words?.size ?: 0
    }

    // the word's type doubles as the view type (1 = handwritten result)
    override fun getItemViewType(position: Int): Int {
        // Example: a word whose type converts to 1 gets the handwritten layout; 2 or any other
        // value falls to the other layout in createItemViewHolder.
        return words[position].type.toInt()
    }


    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_reslut_word, parent, false)
            ResultWordViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_reslut_word_other, parent, false)
            OtherWordViewHolder(view)
        }
    }

    inner class ResultWordViewHolder(@NonNull itemView: View) : BaseViewHolder(itemView) {

        var index: Int = 0
        lateinit var pinyinView: TextView
        lateinit var wordImageView: ImageView
        lateinit var scoreView: TextView


        init {
            pinyinView = itemView.findViewById(R.id.tv_word_pinyin)
            wordImageView = itemView.findViewById(R.id.iv_word)
            scoreView = itemView.findViewById(R.id.tv_score)
        }

        // tells the handler's owner which word was tapped
        private fun sendWordMessage(word: SystemTestResultDetailResponse.Word) {
            handler?.let {
                val obtainMessage = it.obtainMessage()
                // The receiving Handler matches on the what code 1001, and the Word itself travels
                // in obj. With no handler set, taps are dropped.
                obtainMessage.what = 1001
                obtainMessage.obj = word
                obtainMessage.sendToTarget()
            }
        }

        override fun bindItem(position: Int) {
            val word = words[position]

            pinyinView.text = word.wordRes.phoneticize
            val handwritingImage = word.wordHandwritingImage
            // The score view is shown in both branches; a missing score displays as 0 rather than
            // hiding the view.
            if (word.score != null) {
                scoreView.visibility = View.VISIBLE
                scoreView.text = word.score
            } else {
                scoreView.visibility = View.VISIBLE
                scoreView.text = "0"
            }
            // The listener captures this bind's word, so a recycled holder reports the word it
            // currently shows.
            wordImageView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                sendWordMessage(word)
            })

            // Loads only when an image path exists; CustomUtils builds the request URL from that
            // path before Glide fetches it into the view.
            handwritingImage?.let {
                Glide.with(context)
                        .load(CustomUtils.getImageUrlWithQuality(handwritingImage))
                        .into(wordImageView)
            }
        }
    }


    inner class OtherWordViewHolder(@NonNull itemView: View) : BaseViewHolder(itemView) {
        lateinit var pinyinView: TextView
        lateinit var wordView: TextView

        init {
            pinyinView = itemView.findViewById(R.id.tv_word_pinyin)
            wordView = itemView.findViewById(R.id.tv_word)
        }

        override fun bindItem(position: Int) {

            // This layout has no image or score, only the word resource's pinyin and its text.
            val wordRes = words[position].wordRes
            pinyinView.text = wordRes.phoneticize
            wordView.text = wordRes.word
            wordView.typeface = typeface
        }
    }
}
