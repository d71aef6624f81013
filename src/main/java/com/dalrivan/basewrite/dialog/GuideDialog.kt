/*
 * Builder writes every choice into one Bundle that becomes the dialog's arguments, and initData
 * reads it back once the view exists. Without setContent, title and button fall back to fixed
 * text. The content is then assembled from setForm's name, page and course.
 */
package com.dalrivan.basewrite.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalrivan.basewrite.R
import com.zenlenix.dialog.BaseCustomDialog

/**
 * Tells the writer the pen is on another workbook: shows the cover of the workbook and the page to
 * turn to (or, through setContent, any prompt with a cover image). Confirm reports 0 and closes. The
 * mode (imitation exercises or not) keeps the same prompt.
 */
class GuideDialog : BaseCustomDialog<Int>() {

    override fun getContentResId(): Int = R.layout.layout_dialog_custom_write_book

    override fun initData() {
        val args = arguments ?: Bundle()
        // Glide.with(this) ties the cover load to this dialog's lifecycle.
        view?.findViewById<ImageView>(R.id.iv_book)?.let { Glide.with(this).load(args.getString("cover", "")).into(it) }
        view?.findViewById<TextView>(R.id.tv_title)?.text = args.getString("title", "写错练习册了")
        // The template is used only when no content key exists: setForm("A", cover, 12, "B")
        // yields text naming A, page 12 and course B. An unset page reads as 0.
        view?.findViewById<TextView>(R.id.tv_content)?.text = args.getString("content", "请根据左边的图片找出《 ${args.getString("name", "")} 》，" +
                "并翻到第 ${args.getInt("page")} 页，然后开始${args.getString("course", "")}的练习吧")
        view?.findViewById<Button>(R.id.button_confirm)?.let {
            it.text = args.getString("button", "好的")
            it.setOnClickListener {
                // Reports 0, where ConnectFailedDialog reports -1, then closes.
                onResult(0)
                cancel()
            }
        }
    }

    companion object {
        fun newBuilder() = Builder()

        /**
         * Alias of newBuilder.
         */
        fun builder() = newBuilder()
    }

    class Builder {
        private val args = Bundle()

        fun setMode(imitate: Boolean): Builder {
            args.putBoolean("imitate", imitate)
            return this
        }

        fun setForm(name: String, cover: String, page: Int, course: String): Builder {
            args.putString("name", name)
            args.putString("cover", cover)
            args.putInt("page", page)
            args.putString("course", course)
            return this
        }

        /** A prompt with its own title, content and button text instead of the workbook guide's. */
        fun setContent(cover: String, title: String, content: String, button: String): Builder {
            // cover is the one key setForm also writes, so whichever of the two calls runs later
            // wins.
            args.putString("cover", cover)
            args.putString("title", title)
            args.putString("content", content)
            args.putString("button", button)
            return this
        }

        fun build() = GuideDialog().apply { arguments = args }
    }
}
