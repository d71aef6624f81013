/*
 * Variant of the write-score dialog on a separate layout: initData only swaps the top background
 * between great and good artwork, and the four setView methods mark the order, count, structure
 * and length checks with the "3" badge drawables. Every widget is found by ID on each call and
 * skipped when the view or ID is missing, so nothing happens while view is null.
 */
package com.dalrivan.basewrite.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalrivan.basewrite.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 写作得分
 */
@ExperimentalCoroutinesApi
class WriteScoreDialog3: BaseWriteScoreDialog() {

    companion object {
        fun newInstance(): WriteScoreDialog3 {
            return WriteScoreDialog3()
        }
    }


    /**
     * Separate layout from WriteScoreDialog2; each ID looked up below must exist in it for its
     * step to take effect.
     */
    override fun getContentResId(): Int {
        return R.layout.layout_dialog_base_write_score_3
    }

    override fun initData() {
        super.initData()
        // When mScore is null, the layout's default background stays.
        mScore?.let {
            var totalScore = 0
            // The score is converted only to choose artwork; unlike WriteScoreDialog2, no score
            // text is written here. A failed conversion leaves 0 and so the good image.
            try {
                totalScore = it.totalScore.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Strictly above 90: 91 picks the great background and 90 the good one.
            if (totalScore > 90) {
                view?.findViewById<ImageView>(R.id.iv_bg_score)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_score_top_great_3)
                }
            } else {
                view?.findViewById<ImageView>(R.id.iv_bg_score)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_score_top_good_3)
                }
            }
        }
    }

    /**
     * The container is selected on failure; a pass shows the fixed label with a green badge, and a
     * failure shows the given text (empty if null) with an orange one.
     */
    override fun setViewOrder(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_order)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_order_content)?.let {
                it.text = "正确"
            }
            view?.findViewById<TextView>(R.id.tv_order_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_order_content)?.let {
                it.text = text ?: ""
            }
            view?.findViewById<TextView>(R.id.tv_order_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
            }
        }
    }

    /**
     * Failure uses the red badge here, and the given text is written in both cases without a null
     * fallback.
     */
    override fun setViewCount(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_count)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_count_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_count_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_red3)
            }
        }
        view?.findViewById<TextView>(R.id.tv_count_content)?.let {
            it.text = text
        }
    }

    /**
     * Same pass and failure handling as setViewOrder, applied to the structure views.
     */
    override fun setViewStruct(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_structure)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_structure_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            }
            view?.findViewById<TextView>(R.id.tv_structure_content)?.let {
                it.text = "正确"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_structure_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
            }
            view?.findViewById<TextView>(R.id.tv_structure_content)?.let {
                it.text = text ?: ""
            }
        }

    }

    /**
     * Same handling for the length views; view_length is selected only when isRight is false.
     */
    override fun setViewLength(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_length)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_length_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            }
            view?.findViewById<TextView>(R.id.tv_length_content)?.let {
                it.text = "正确"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_length_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
            }
            view?.findViewById<TextView>(R.id.tv_length_content)?.let {
                it.text = text ?: ""
            }
        }
    }

}
