/*
 * Shows writing courses, each with its label over a nested grid of words. Each holder owns one
 * WordAdapter, and its word taps go to CalligraphyClickListener. finishedOnly and spanCount are
 * read only at bind time, so setting them affects rows bound afterwards.
 */
package app.wordmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.bean.WhiteWriteListItemBean
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.R
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WordCourseAdapter(context: Context) : BaseListAdapter<WhiteWriteListItemBean>(context) {

    /**
     * Read when a word is tapped, so setListener may come after holders exist.
     */
    private var listener: CalligraphyClickListener? = null

    // 是否只显示已完成的书法作品
    private var finishedOnly = false

    // 列数
    private var spanCount = 2

    fun setListener(listener: CalligraphyClickListener) {
        this.listener = listener
    }

    /**
     * Does not notify; already bound rows keep their old filtering until rebound.
     */
    fun setFinishedOnly(finishedOnly: Boolean) {
        this.finishedOnly = finishedOnly
    }

    fun setSpanCount(count: Int) {
        // Zero or negative counts are ignored, and the previous count, 2 at the start, stays.
        if (count>0){
            spanCount = count
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_white_write_course, parent, false)
        return CourseHolder(view)
    }

    inner class CourseHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * One word adapter per holder, reused across binds; a word tap forwards only the
         * Calligraphy, not its position.
         */
        private val wordAdapter = WordAdapter(context).also {
            it.setItemLongClickListener { clickItem, position ->
                listener?.onItemClick(clickItem)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun bindItem(position: Int) {
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_course_name)?.text = item.label

            itemView.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = wordAdapter

            // A new manager is built each bind, so a changed spanCount takes effect on rebind.
            val manager = GridLayoutManager(context, spanCount)
            itemView.findViewById<RecyclerView>(R.id.recyclerView)
                ?.layoutManager = manager

            // With finishedOnly the filter builds a new list of finished words only; otherwise the
            // course's own wordList is passed.
            wordAdapter.setItems(if (finishedOnly) item.wordList.filter { it.isFinished() } else item.wordList)
            wordAdapter.notifyDataSetChanged()
        }
    }

    interface CalligraphyClickListener {
        fun onItemClick(calligraphy: Calligraphy)
    }

}
