/*
 * Lists Calligraphy words, inflating one layout_item_word cell for each, and styles every cell
 * from three values stored by setText. During a search, a mask covers each word that differs from
 * the active text. The cell background marks the latest word first, and otherwise marks finished
 * or unfinished words. Item clicks are passed on, with the clicked Calligraphy and its position,
 * to mListener.
 */
package com.melnora.app.writepro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenlenix.net.response.Calligraphy
import com.zenlenix.widgets.BaseListAdapter
import com.zenlenix.widgets.BaseViewHolder
import com.melnora.app.R
import kotlinx.android.synthetic.main.layout_item_word.view.*

class WordAdapter(context: Context) : BaseListAdapter<Calligraphy>(context) {

    private var mIsSearch = false // 是否是在搜索
    private var mActiveText = ""
    private var mLatestText = ""

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_word, parent, false))

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBindViewHolder(position: Int) {
            val bean = getItem(position)

            // 搜索时，不匹配的字加遮罩
            if (!mIsSearch || mActiveText.length <= 0 || bean.word == mActiveText) {
                itemView.mask.visibility = View.INVISIBLE
            } else {
                itemView.mask.visibility = View.VISIBLE
            }

            // 显示字
            val wordResult = bean.word
            itemView.tv_word?.text = wordResult

            // 显示状态
            if (wordResult == mLatestText) {
                itemView.iv_bg?.setBackgroundResource(R.drawable.bg_image_write_wrong_1)
            } else if (bean.isFinished()) {
                itemView.iv_bg?.setBackgroundResource(R.drawable.bg_image_write_normal)
            } else {
                itemView.iv_bg?.setBackgroundResource(R.drawable.bg_image_write_un_finish)
            }
        }

        override fun onItemClick(view: View?, position: Int) {
            super.onItemClick(view, position)

            val item = getItem(position)
            mListener?.onItemClick(item, position)
        }
    }

    // This only stores state and redraws nothing, so the caller must refresh the list before
    // visible cells reflect it.
    fun setText(activeText: String, latestText: String, isSearch: Boolean) {
        mActiveText = activeText
        mLatestText = latestText
        mIsSearch = isSearch
    }
}
