/*
 * Shows one row per WordWithCourseItem: the course name above a six-column grid of its words. Each
 * grid is driven by a nested WordAdapter. Search and highlight state stored here is copied into
 * the nested adapter on every bind. A word tapped in any grid goes to the single IWordListener,
 * which is separate from this adapter's own item-click listener.
 */
package com.melnora.app.writepro

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenlenix.net.response.Calligraphy
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R
import com.melnora.app.write.WordWithCourseItem
import kotlinx.android.synthetic.main.layout_item_word_with_course.view.*

/**
 * 每个区域对应的 item
 */
class WordWithCourseAdapter(context: Context) : BaseListAdapter<WordWithCourseItem>(context) {

    private var mIsSearch = false // 是否是在搜索
    private var mActiveText = ""
    private var mLatestText = ""

    interface IWordListener {
        fun onClick(item: Calligraphy)
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_word_with_course, parent, false))

    // The listener is read at click time, so one set after the rows exist still receives clicks.
    // With none set, taps are dropped.
    private var mWordListener: IWordListener? = null

    fun setWordListener(listener: IWordListener) {
        mWordListener = listener
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val mAdapter: WordAdapter

        init {
            // Each holder builds its WordAdapter once, and a recycled holder keeps it. Only the
            // data is swapped in onBindViewHolder.
            val recyclerView: RecyclerView = itemView.findViewById(com.dalrivan.basewrite.R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(mContext, 6)
            mAdapter = WordAdapter(mContext)
            recyclerView.adapter = mAdapter
            mAdapter.setOnItemClickListener { word, _ ->
                mWordListener?.onClick(word)
            }
        }

        override fun onBindViewHolder(position: Int) {
            val bean = getItem(position)
            // State is pushed before the list so that the following notifyDataSetChanged binds the
            // words with the current search values.
            mAdapter.setText(mActiveText, mLatestText, mIsSearch)

            // 显示课
            itemView.tv_course?.text = bean.courseName

            // 显示字
            mAdapter.setDataList(bean.list)
            // The whole nested grid is rebound because the list was replaced outright.
            mAdapter.notifyDataSetChanged()
        }
    }

    // This only stores state. Rows pass it to their nested adapters only when this adapter is
    // refreshed.
    fun setText(activeText: String, latestText: String, isSearch: Boolean) {
        mActiveText = activeText
        mLatestText = latestText
        mIsSearch = isSearch
    }
}
