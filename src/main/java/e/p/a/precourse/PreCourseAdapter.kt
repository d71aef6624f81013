/*
 * Renders course groups as rows, each with a label and a nested grid of calligraphy words driven
 * by its own CalligraphyAdapter. The outer adapter holds the column count, the finished-only
 * filter and the click listener, and the holders read them at bind or press time, so changes apply
 * to rows bound afterwards. A long press on a word in a nested grid is reported through
 * CalligraphyClickListener.onItemClick.
 */
package e.p.a.precourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.BaseListAdapter
import app.ui.widget.BaseViewHolder
import app.wordmodel.CalligraphyAdapter
import com.zenlenix.bean.WhiteWriteListItemBean
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PreCourseAdapter(context: Context) :
    BaseListAdapter<WhiteWriteListItemBean>(context) {

    private var columns = 2

    private var clickListener: CalligraphyClickListener? = null
    private var finishedOnly = false

    fun setClickListener(listener: CalligraphyClickListener) {
        clickListener = listener
    }

    fun setFinishedOnly(finishedOnly: Boolean) {
        this.finishedOnly = finishedOnly
    }

    fun setColumns(columns: Int) {
        // 0 columns (the list's width not measured yet) keeps the last count: a grid needs at least one.
        if (columns > 0) this.columns = columns
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_item_pre_primary_course, parent, false)
        return CourseViewHolder(view)
    }

    inner class CourseViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * One inner adapter per holder, created once and reused each time the holder is rebound to
         * another course.
         */
        private val wordAdapter: CalligraphyAdapter = CalligraphyAdapter(context)

        init {
            // clickListener is read when the press happens, so a listener set after this holder
            // was built is still used.
            wordAdapter.setItemLongClickListener { clickItem, _ ->
                clickListener?.onItemClick(clickItem)
            }
        }

        override fun bindItem(position: Int) {
            val item = getItem(position)

            itemView.findViewById<TextView>(R.id.tv_course_name)?.text = item.label

            itemView.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = wordAdapter
            // A new GridLayoutManager is made on every bind so the current columns value applies,
            // e.g. after setColumns(3) a rebound row shows three words per line.
            itemView.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                GridLayoutManager(context, columns)
            val finishedList = if (!finishedOnly) {
                item.wordList
            } else {
                item.wordList.filter { it.isFinished() }
            }

            wordAdapter.setItems(finishedList)
            wordAdapter.notifyDataSetChanged()

        }

    }

    interface CalligraphyClickListener {
        fun onItemClick(calligraphy: Calligraphy)
    }

}
