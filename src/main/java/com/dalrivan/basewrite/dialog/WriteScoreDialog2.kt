/*
 * Fills in a write-score dialog: initData turns the inherited mScore into a whole number, shows it
 * and picks great or good artwork, and each setView method marks one check (order, count,
 * structure, length) as passed or failed. Widgets are looked up by ID on every call and skipped
 * when the view or ID is absent, so calls made while view is null change nothing.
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
class WriteScoreDialog2: BaseWriteScoreDialog() {

    /**
     * Takes no arguments; the score shown later comes from mScore, which this class never sets.
     */
    companion object {
        fun newInstance(): WriteScoreDialog2 {
            return WriteScoreDialog2()
        }
    }


    override fun getContentResId(): Int {
        return R.layout.layout_dialog_base_write_score
    }

    override fun initData() {
        super.initData()
        // Nothing changes when mScore is null; the layout's own text and images stay.
        mScore?.let {
            var totalScore = 0
            // If toInt() throws, totalScore stays 0, tv_score keeps its layout text, and the good
            // images are chosen below.
            try {
                totalScore = it.totalScore.toInt()
                view?.findViewById<TextView>(R.id.tv_score)?.let { textView ->
                    textView.text = "${it.totalScore.toInt()}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The cutoff is strictly above 90: a converted 90 shows the good images and 91 the
            // great ones; iv_state and iv_bg_score always switch together.
            if (totalScore > 90) {
                view?.findViewById<ImageView>(R.id.iv_state)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_single_score_great)
                }
                view?.findViewById<ImageView>(R.id.iv_bg_score)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_score_score_great)
                }
            } else {
                view?.findViewById<ImageView>(R.id.iv_state)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_single_score_good)
                }
                view?.findViewById<ImageView>(R.id.iv_bg_score)?.let { imageView ->
                    imageView.setImageResource(R.drawable.bg_image_write_score_score_good)
                }
            }
        }
    }

    /**
     * On a pass, shows a fixed label with a green badge; on failure, shows the given text (empty
     * if null) with an orange badge.
     */
    override fun setViewOrder(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_order)?.let {
            // A selected container marks a failed check, hence the negation.
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_order_content)?.let {
                it.text = "正确"
            }
            view?.findViewById<TextView>(R.id.tv_order_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_order_content)?.let {
                it.text = text ?: ""
            }
            view?.findViewById<TextView>(R.id.tv_order_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
            }
        }
    }

    /**
     * Unlike the other checks, a failure uses a red badge, and tv_count_content gets the given
     * text whatever the result, with no fixed label and no empty-string fallback.
     */
    override fun setViewCount(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_count)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_count_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_count_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_red)
            }
        }
        view?.findViewById<TextView>(R.id.tv_count_content)?.let {
            it.text = text
        }
    }

    /**
     * Same pattern as setViewOrder: green badge and fixed label on a pass, orange badge and the
     * given text or an empty string on failure.
     */
    override fun setViewStruct(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_structure)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_structure_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            }
            view?.findViewById<TextView>(R.id.tv_structure_content)?.let {
                it.text = "正确"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_structure_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
            }
            view?.findViewById<TextView>(R.id.tv_structure_content)?.let {
                it.text = text ?: ""
            }
        }

    }

    /**
     * Same pattern again for length, with view_length selected only when isRight is false.
     */
    override fun setViewLength(isRight: Boolean, text: String?) {
        view?.findViewById<View>(R.id.view_length)?.let {
            it.isSelected = !isRight
        }
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_length_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            }
            view?.findViewById<TextView>(R.id.tv_length_content)?.let {
                it.text = "正确"
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_length_tit)?.let {
                it.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
            }
            view?.findViewById<TextView>(R.id.tv_length_content)?.let {
                it.text = text ?: ""
            }
        }
    }

}
