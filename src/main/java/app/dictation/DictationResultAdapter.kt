/*
 * Binds a list of dictation results: each row shows the result name, and then either a voice icon
 * or a text label, depending on isDictation(). Each row also has a horizontal word list that is
 * filled by a nested DictationWordAdapter. setSelected keeps the id whose voice icon should
 * animate and rebinds the rows involved, so only the matching row plays the animation.
 */
package app.dictation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import com.zenlenix.net.response.DictationResultDetailResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.view.VoiceView
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class DictationResultAdapter(context: Context) :
    BaseListAdapter<DictationResultDetailResponse.Result>(context) {

    /**
     * Compared with item.id in bindItem, not with a row position.
     */
    private var selectedPosition = -1
    /**
     * The row position refreshed by the previous setSelected call, or -1 before any call.
     */
    private var lastSelectedPosition = -1

    /**
     * selected is an item id, while current is a row position. For example, setSelected(42, 3)
     * after an earlier current of 1 rebinds rows 1 and 3, and whichever row has id 42 animates.
     * Passing -1 as current still refreshes the old row but keeps it as the last one.
     */
    fun setSelected(selected: Int, current: Int) {
        this.selectedPosition = selected
        if (lastSelectedPosition != -1) {
            notifyItemChanged(lastSelectedPosition)
        }
        if (current != -1) {
            notifyItemChanged(current)
            lastSelectedPosition = current
        }
    }

    override fun createItemViewHolder(viewGroup: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_item_dictation_statistic_result,
            viewGroup, false
        )
        return ResultViewHolder(view)
    }

    inner class ResultViewHolder(itemView: View) : BaseViewHolder(itemView) {

        @JvmField
        var position: Int = 0
        override fun bindItem(i: Int) {
            val item = getItem(i)
            itemView.findViewById<TextView>(R.id.tv_answer)?.text = item.name
            if (item.isDictation()) {
                itemView.findViewById<VoiceView>(R.id.voiceView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_dictation).visibility = View.GONE
                // A tap on the voice icon is passed to the adapter's long-click listener, with the
                // item and its row position.
                itemView.findViewById<VoiceView>(R.id.voiceView)?.setOnClickListener(
                    DotOnclickListener.getDotOnclickListener { view ->
                        onItemClick(item, i, view)
                    }
                )
                // Animation is set on each bind, so a recycled row stops animating once its item
                // is no longer the selected id.
                if (selectedPosition == item.id) {
                    itemView.findViewById<VoiceView>(R.id.voiceView)?.startAnimation()
                } else {
                    itemView.findViewById<VoiceView>(R.id.voiceView)?.stopAnimation()
                }
            } else {
                itemView.findViewById<VoiceView>(R.id.voiceView).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_dictation).visibility = View.VISIBLE
            }

            // A new word adapter and layout manager are built on every bind, and the row's
            // quizWordList is then handed to it.
            val wordAdapter = DictationWordAdapter(context)
            val layoutManager =
                LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
            itemView.findViewById<RecyclerView>(R.id.wordRecyclerView)?.layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.wordRecyclerView)?.adapter = wordAdapter
            wordAdapter.setItems(item.quizWordList)
            wordAdapter.notifyDataSetChanged()
        }

        private fun onItemClick(item: DictationResultDetailResponse.Result, i: Int, view: View?) {
            itemLongClickListener?.onItemLongClick(item, i)
        }
    }

}
