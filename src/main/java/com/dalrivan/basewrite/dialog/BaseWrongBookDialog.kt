/*
 * Shows a prompt telling the user which book to take out and which page to turn to, with the cover
 * image and a page label, before practice continues. The Builder collects the course info and a
 * flag, stores the info in fragment arguments and picks the concrete subclass. initData reads the
 * arguments back, fills the views and wires both buttons. Either button reports 1 through onResult
 * and then cancels, and dismiss is routed to cancel as well.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.utils.CustomUtils

abstract class BaseWrongBookDialog : BaseCustomDialog1<Int>() {

    companion object {

        fun with(): Builder {
            return Builder()
        }
    }

    // 数据
    private var mBookName = ""
    private var mCoverImage = ""
    private var mPageNum = 0
    private var mContentTitle = ""

    override fun initData() {

        // Missing string keys fall back to empty strings and the page to 0.
        arguments?.let {
            mContentTitle = it.getString("contentTitle", "")
            mBookName = it.getString("bookName", "")
            mPageNum = it.getInt("pageNum", 0)
            mCoverImage = it.getString("coverImage", "")

            view!!.findViewById<TextView>(R.id.tv_title)?.text =
                "请拿出${mBookName}，翻到第${mPageNum}页，准备开始接下来的练习吧。"

            // 展示封面
            view!!.findViewById<NiceImageView>(R.id.iv_cover)?.let {
                // Glide.with(this) ties the cover load to this dialog's lifecycle; the stored
                // cover value passes through CustomUtils.getImageUrl first.
                Glide.with(this)
                    .load(CustomUtils.getImageUrl(mCoverImage))
                    .into(it)
            }

            // 设置页码
            view!!.findViewById<TextView>(R.id.tv_page_num)?.text = CustomUtils.getPageNumStr(mPageNum)

        }

        // Next and close both report 1, so a caller cannot tell them apart by result.
        view!!.findViewById<TextView>(R.id.button_next)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onResult(1)
                cancel()
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onResult(1)
                cancel()
            }
        })
    }

    /**
     * Final, so subclasses cannot change it; every dismiss request goes through cancel instead.
     */
    final override fun dismiss() {
        cancel()
    }

    class Builder {

        private var mBookName = ""
        private var mCoverImage = ""
        private var mPageNum = 0
        private var mContentTitle = ""
        /**
         * Only chooses the subclass in build() and is never written to the arguments.
         */
        private var mIsXCApp = false

        fun setIsXcApp(isXCApp: Boolean): Builder {
            mIsXCApp = isXCApp
            return this
        }

        fun setCourseInfo(
            bookName: String,
            coverImage: String,
            pageNum: Int,
            contentTitle: String
        ): Builder {
            mPageNum = pageNum
            mCoverImage = coverImage
            mBookName = bookName
            mContentTitle = contentTitle
            return this
        }

        fun build(): BaseWrongBookDialog {
            // A true flag selects WriteWrongBookDialog3; false, the default, selects
            // WriteWrongBookDialog.
            val dialog = if (mIsXCApp) {
                WriteWrongBookDialog3.newInstance()
            } else {
                WriteWrongBookDialog.newInstance()
            }

            // These keys must match the ones initData reads.
            val bundle = Bundle()
            bundle.putString("bookName", mBookName)
            bundle.putString("coverImage", mCoverImage)
            bundle.putInt("pageNum", mPageNum)
            bundle.putString("contentTitle", mContentTitle)
            dialog.arguments = bundle

            return dialog
        }
    }
}
