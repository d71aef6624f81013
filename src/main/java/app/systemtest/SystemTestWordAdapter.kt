/*
 * Backs one quiz's horizontal word list and picks a layout for each word from its type. Type-1
 * words get a write holder with a SystemTestWriteView and a rewrite button, and other types get a
 * read-only holder. Items come from the adapter's own words list, filled by setWords. pageInfo and
 * the listener must be set before binding to take effect. Binding a write holder sets up its write
 * view and then reports it through WriteViewListener, which is how the quiz list learns that all
 * of a quiz's write views exist.
 */
package app.systemtest

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.QuizWord
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.widget.SystemTestWriteView

class SystemTestWordAdapter constructor(val hostContext: Context) : BaseListAdapter<QuizWord>(hostContext) {

    /**
     * The item count, the view types and both holders read this list, not any data held by
     * BaseListAdapter.
     */
    private val words = mutableListOf<QuizWord>()

    /**
     * Loaded from the app assets once per adapter instance and applied only to the text of
     * read-only words.
     */
    val typeface: Typeface? = Typeface.createFromAsset(hostContext.assets, "fonts/hykt.ttf")

    var pageInfo: ModuleInfo? = null

    private var listener: WriteViewListener? = null

    override fun getItemCount(): Int {
        return words.size
    }

    /**
     * The word's type doubles as the view type, so createItemViewHolder picks the holder from it.
     */
    override fun getItemViewType(position: Int): Int {
        val quizWord = words[position]
        return quizWord.type
    }

    // View type 1 is a word to write, any other type is a word to read
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            WriteViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_word_write, parent, false))
        } else {
            WordViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_system_test_word, parent, false))
        }
    }

    fun setWords(datas: List<QuizWord>) {
        words.clear()
        words.addAll(datas)
    }

    fun setListener(listener: WriteViewListener) {
        this.listener = listener
    }

    fun setModuleInfo(pageInfo: ModuleInfo) {
        this.pageInfo = pageInfo
    }

    inner class WordViewHolder(@NonNull itemView: View) : BaseViewHolder(itemView) {

        lateinit var tv_word_pinyin: TextView

        lateinit var tv_word: TextView

        init {
            tv_word_pinyin = itemView.findViewById(R.id.tv_word_pinyin)
            tv_word = itemView.findViewById(R.id.tv_word)
        }

        override fun bindItem(position: Int) {
            val quizWord = words[position]
            // Only type 0 fills the texts. A type other than 0 or 1 still gets this holder, but
            // its views are left as inflated or recycled.
            if (quizWord.type == 0) {
                val wordSpell = quizWord.phoneticize
                tv_word_pinyin.text = wordSpell

                val wordRes = quizWord.wordRes
                tv_word.text = wordRes?.word
                tv_word.typeface = typeface
            }
        }
    }

    inner class WriteViewHolder(@NonNull itemView: View) : BaseViewHolder(itemView) {

        lateinit var tv_word_pinyin: TextView

        lateinit var vw_write: SystemTestWriteView

        lateinit var tv_rewrite: TextView

        init {
            tv_word_pinyin = itemView.findViewById(R.id.tv_word_pinyin)
            vw_write = itemView.findViewById(R.id.vw_write)
            tv_rewrite = itemView.findViewById(R.id.tv_rewrite)
        }

        override fun bindItem(position: Int) {
            val quizWord = words[position]
            // The guard matches the view type that created this holder, so only type-1 words reach
            // the write view setup.
            if (quizWord.type == 1) {
                val wordSpell = quizWord.phoneticize
                tv_word_pinyin.text = wordSpell

                bindWord(quizWord)
            }
        }

        private fun bindWord(quizWord: QuizWord) {
            // Page info is passed only when it is set, and it is applied before the quiz word.
            pageInfo?.let {
                vw_write.setPageInfo(it)
            }
            vw_write.setQuizWord(quizWord)
            vw_write.setOnWriteListener(object : SystemTestWriteView.TouchCallback {
                // Each touch sets a new click handler on the rewrite button, replacing the
                // previous one.
                override fun onTouchComponent(component: TableComponent?, x: Float, y: Float) {
                    // Once the user writes, offer the rewrite button
                    tv_rewrite.visibility = View.VISIBLE
                    tv_rewrite.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        // Clicking submits the page under this word's id and hides the button
                        // again until the next touch.
                        vw_write.submitPage(quizWord.wordId)
                        tv_rewrite.visibility = View.GONE
                    })
                }
            })
            // Runs on every bind of a write holder, after the view is set up, so each rebind
            // reports the same view again.
            listener?.onViewReady(vw_write)
        }

    }

    /**
     * Implemented by the quiz list adapter to collect one write view per type-1 word.
     */
    interface WriteViewListener {
        fun onViewReady(writeView: SystemTestWriteView?)
    }

}
