/*
 * Draws one idiom as a centred horizontal row, with one child per character, rebuilt from the
 * current IdiomGameItemData. setData stores the item and rebuilds the row, except when an inactive
 * item's flags and id match the previous item. refreshWords adds a placeholder icon for each
 * character still to be written, and otherwise a TextView in the asset font. Its colour depends on
 * correctness, finish and active state. The list passed to setWords is stored, but refreshWords
 * draws only from currentData.idiomList.
 */
package com.melnora.app.idom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.net.response.IdiomWordRes
import app.device.DensityUtil
import com.melnora.app.R
import app.idiom.IdiomGameItemData

/**
 * 文件名：IdiomView
 * 文件描述：成语
 */

class IdiomView : LinearLayout {
    private var wrongColor = Color.parseColor("#FF2525")
    private var defaultColor = Color.parseColor("#4d000000")
    /**
     * The TextView textSize setter uses sp, so this is 32sp.
     */
    private val textSize = 32f
    private var invalidIconSize = 0f
    /**
     * Set in initView to 40dp in pixels. It is used as the icon size and, divided by 11, as each
     * side margin; a 110px cell gives 10px margins.
     */
    private var cellSize = 0
    private var words: List<IdiomWordRes> = emptyList()
    private var currentData: IdiomGameItemData? = null
    private var context: Context
    private lateinit var mTypeFace: Typeface

    private fun refreshWords() {
        val data = currentData
        // A missing or empty idiom list clears the row and adds nothing.
        if (data == null || data.idiomList.isEmpty()) {
            removeAllViews()
            return
        }
        for (r in data.idiomList) {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMarginStart(cellSize / 11)
            layoutParams.setMarginEnd(cellSize / 11)
            // The icon appears only while the game is unfinished, for a character to be written,
            // when the item is inactive or nothing has been written yet. An active item with
            // writeWord "" gets the icon; once something is written, it gets text.
            if (r.needWrite() && (!data.isFinish && (!data.isActive || r.writeWord.isEmpty()))) {
                val invalidIcon = ImageView(context)
                invalidIcon.setImageResource(R.drawable.icon_idiom_problem)
                layoutParams.height = cellSize
                layoutParams.width = cellSize
                invalidIcon.layoutParams = layoutParams
                addView(invalidIcon)
                continue
            }
            val text = TextView(context)
            // A wrong required character in a finished item is red, and so is any wrong written
            // character in an active item. Other active text is white, and everything else is
            // black at about 30% alpha (0x4d).
            val color = if (data.isFinish && !r.isRight && r.needWrite()) {
                wrongColor
            } else if (data.isActive && r.writeWord.isNotEmpty() && !r.isRight) {
                wrongColor
            } else if (data.isActive) {
                Color.WHITE
            } else {
                defaultColor
            }

            // A wrong required character shows what was written if anything was, and the correct
            // word otherwise.
            text.text =
                if (r.needWrite() && !r.isRight) (if (r.writeWord.isEmpty()) r.word else r.writeWord) else r.word
            text.typeface = mTypeFace
            text.setTextColor(color)
            text.textSize = textSize
            addView(text)
        }
    }

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        initView()
    }

    private fun initView() {
        // Loaded once per view from assets; a missing font file makes createFromAsset throw at
        // construction.
        mTypeFace = Typeface.createFromAsset(
            this.context.assets,
            "fonts/hykt.ttf"
        )
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
        invalidIconSize = DensityUtil.sp2px(this.context, 36f) * 1.0f
        cellSize = DensityUtil.dp2px(this.context, 40f)
    }

    fun setWords(list: List<IdiomWordRes>, shouldClear: Boolean = false) {
        // Only the first call, or one with shouldClear, stores the list; later plain calls are
        // ignored.
        if (shouldClear || this.words.isEmpty()) {
            if (shouldClear || childCount > 0) {
                removeAllViews()
            }
            this.words = list
            refreshWords()
        }
    }

    fun setData(itemData: IdiomGameItemData) {
        val isActive = itemData.isActive
        val isFinish = itemData.isFinish
        val isRight = itemData.isRight
        val idiomId = itemData.idiomId
        val c = currentData
        // 未激活且状态未变化时不重新绘制
        if (c != null && isActive == c.isActive && !isActive) {
            // Only isFinish, isRight and idiomId are compared, so other changes to an inactive
            // item, such as its idiomList, are not redrawn. Active items always rebuild.
            if (isFinish == c.isFinish && isRight == c.isRight && idiomId == c.idiomId) {
                return
            }
        }
        currentData = itemData
        // refreshWords only appends views, so the old children are cleared first to avoid
        // duplicates.
        removeAllViews()
        refreshWords()
    }

    fun reset() {
    }
}
