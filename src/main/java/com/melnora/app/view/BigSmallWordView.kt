/*
 * A FrameLayout that shows up to three pairs of text views from one inflated layout, or else a
 * list of individually styled TextViews. setWords shows or hides each pair according to whether
 * its first string is blank. setDayStr splits a seconds count into hour, minute and second pairs
 * and passes them through setWords. setWordList removes every child, the inflated layout included,
 * so setWords and setDayStr calls made after it change views that are no longer shown.
 */
package com.melnora.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.melnora.app.R

import app.web.BigSmallWordItem

    class BigSmallWordView : FrameLayout {

    /**
     * Inflated root; setWords looks up tv1 through tv33 inside it on every call.
     */
    private lateinit var mView: View

    /**
     * Kept so setWordList can create new TextViews.
     */
    private lateinit var viewContext: Context

    constructor(context: Context) : super(context) {
        viewContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        viewContext = context
        initView(context)
    }


    private fun initView(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_big_small_word_view, null)
        mView = root
        addView(root)
    }


    @SuppressLint("CutPasteId")
    fun setWords(word1: String, word11: String, word2: String = "", word22: String = "" ,word3 : String = "" ,word33 : String = "") {
        if (word1.isNotBlank()) {
            mView.findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv11).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv1).text = word1
            mView.findViewById<TextView>(R.id.tv11).text = word11
        } else {
            mView.findViewById<TextView>(R.id.tv1).visibility = View.GONE
            mView.findViewById<TextView>(R.id.tv11).visibility = View.GONE
        }
        if (word2.isNotBlank()) {
            mView.findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv22).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv2).text = word2
            mView.findViewById<TextView>(R.id.tv22).text = word22
        } else {
            mView.findViewById<TextView>(R.id.tv2).visibility = View.GONE
            mView.findViewById<TextView>(R.id.tv22).visibility = View.GONE
        }

        if (word3.isNotBlank()) {
            mView.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv33).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv3).text = word3
            mView.findViewById<TextView>(R.id.tv33).text = word33
        } else {
            mView.findViewById<TextView>(R.id.tv3).visibility = View.GONE
            mView.findViewById<TextView>(R.id.tv33).visibility = View.GONE
        }

    }

    fun setDayStr(seconds: Int?) {
        // Null and zero both fall through to the run block. For example, 3725 gives hour 1, min
        // (3725-3600)/60 = 2 and sec 3725-3600-120 = 5. For 3600, min and sec are 0, so those
        // pairs get "" and are hidden. For -90, min is -1 and sec is -30, both non-zero, so they
        // are shown with minus signs.
        seconds?.takeIf { it != 0 }?.let {
            val hour = it / 3600
            val min = (it - hour * 3600) / 60
            val sec = (it - hour * 3600 - min * 60)
            setWords(if (hour != 0) {hour.toString()}else{""}, "小时",if (min != 0) {min.toString()}else{""}, "分",if (sec != 0) {sec.toString()}else{""}, "秒")
        } ?: run {
            // Shows "-" with an empty label in the first pair and hides the other two pairs.
            setWords("-", "", "", "", "", "")
        }
    }


    fun reset() {

    }

    fun setWordList(wordList: List<BigSmallWordItem>) {
        // An empty list leaves the view with no children at all.
        removeAllViews()
        wordList.forEachIndexed { index, bigSmallWordItem ->
            val textView = TextView(viewContext)
            textView.text = bigSmallWordItem.word
            textView.setTextColor(bigSmallWordItem.color)
            // The TextView.textSize setter takes sp units.
            textView.textSize = bigSmallWordItem.textSize
            if (bigSmallWordItem.isBold) {
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            this.addView(textView)
        }
    }


}
