/*
 * Shows the score dialog for one handwritten character. It reads the stroke region, reference data
 * and score from the fragment arguments, then sizes and starts the comparison view. It fills four
 * feedback rows (stroke count, order, structure, length) and a headline. initData drives the whole
 * flow: it decides which rows pass, which text they show and which audio clip names go into
 * mAudioQueue, and only after the queue is complete does it create mMediaPlayer and call playTip.
 * The row setters and the two headline methods override hooks of BaseSingleScoreDialog and only
 * touch views found in view, while the two buttons report -2 or -1 through onResult and then
 * cancel.
 */
package com.dalrivan.basewrite.dialog

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dalrivan.basewrite.R
import com.melnora.app.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.widget.CompareView
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteSingleScoreDialog2: BaseSingleScoreDialog() {
    /**
     * Returns the content layout id; every lookup in this class uses ?., so an id absent from the
     * view is skipped instead of throwing.
     */
    override fun getContentResId(): Int {
        return R.layout.layout_dialog_single_score_new
    }

    companion object {
        /**
         * Creates a bare dialog; its arguments must be set before initData runs, otherwise only
         * the two click listeners get wired.
         */
        fun getInstance(): WriteSingleScoreDialog2 {
            return WriteSingleScoreDialog2()
        }
    }

    /**
     * This instance method shares the factory's name but returns a new
     * BaseSingleScoreDialog.Builder, not a dialog, and reads no state of this instance.
     */
    fun getInstance(): BaseSingleScoreDialog.Builder {
        return BaseSingleScoreDialog.Builder()
    }

    /**
     * Every lookup uses view!!, so this throws if the view does not exist yet or has been
     * destroyed. When arguments is null, the score, images, audio and player are all skipped and
     * only the button listeners below are set.
     */
    override fun initData() {
        val arguments = this.arguments
        if (arguments != null) {
            // The casts target nullable types, so a missing key leaves the field null, but a value
            // of another class still fails the cast. getInt returns 0 for an absent write_bg_type,
            // which falls to the Chinese background below.
            mModelInfo =
                arguments.getSerializable("modelInfo") as ReqFromTable.ModuleInfo?
            mRange =
                arguments.getSerializable("range") as ReqFromTable.TableComponentWithSerializable?
            mCompare =
                arguments.getSerializable("compare") as ModelEssay?
            mScore = arguments.getSerializable("score") as Socket?
            val bg_type = arguments.getInt("write_bg_type")

            // If the CompareView is missing, lp is null and 1 stands in for the layout width in
            // both the scale and the log.
            val v: CompareView? = view!!.findViewById(R.id.compare)
            val lp: ViewGroup.LayoutParams? = v?.layoutParams
            mRange?.let {
                // The view keeps its layout width and gets a height with the region's aspect
                // ratio. Example: x0=0, x1=200, y0=0, y1=100 and a layout width of 400 give tempC
                // = 100*400/200 = 200.
                val width: Int = it.x1 - it.x0
                val height: Int = it.y1 - it.y0
                // 按布局宽度等比缩放出高度
                val tempC = (height * (lp?.width ?: 1) * 1.0f / width).toInt()
                // Logs the new size, the original region size and the scale lp.width/width, which
                // is 2.0 in the example above.
                XLog.d(
                    "新的区域 " + (if (lp != null) lp.width else 1) + " " + tempC + " 原来的 " + width + " " + height + " onDraw: scale= " + (if (lp != null) lp.width else 1) * 1.0f / width
                )

                if (lp != null) {
                    lp.height = tempC
                }

                // Passing the params back through setLayoutParams triggers a relayout; changing
                // lp.height alone would not apply the new height.
                view!!.findViewById<CompareView>(R.id.compare)?.setLayoutParams(lp)
            }

            // Background by subject type: 4, 1 and 2 have their own images, and every other value,
            // including the default 0, gets the Chinese block.
            when (bg_type) {
                4 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)
                        ?.setImageResource(R.drawable.bg_image_write_pinyin_block)
                }

                1 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)
                        ?.setImageResource(R.drawable.bg_image_write_math_block)
                }

                2 -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)
                        ?.setImageResource(R.drawable.bg_image_write_english_block)
                }
                else -> {
                    view!!.findViewById<ImageView>(R.id.bg_image)
                        ?.setImageResource(R.drawable.bg_image_write_chinese_block)
                }
            }

            // The finish listener is registered before startCompare, so it is in place when the
            // comparison begins.
            view!!.findViewById<CompareView>(R.id.compare)
                ?.setOnFinishedListener(this)
            // mRange, mCompare and mScore may each be null here; this method passes them on
            // unchecked.
            view!!.findViewById<CompareView>(R.id.compare)
                ?.startCompare(mRange, mCompare, mScore)
            // Shared message used when the character itself is wrong; the stroke-count branch
            // shadows it with its own text.
            val errorContent = "写错字咯，暂不评价"
            // With no score, no rows, headline or clips are set, yet the player is still created
            // and playTip still called.
            if (mScore != null) {
                var totalScore = 0
                // If the conversion throws, totalScore stays 0 and tv_score keeps its layout text;
                // the flow then continues as a low, non-excellent score.
                try {
                    totalScore = mScore!!.totalScore.toInt()

                    view!!.findViewById<TextView>(R.id.tv_score)
                        ?.setText(mScore!!.totalScore.toInt().toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only scores strictly above 90 take this path. Here the great clip is queued and
                // each row shows its own check, but isTextRight is not consulted and no
                // per-problem clips are added. A score of exactly 90 goes to the else branch,
                // where showTextNormal still picks the great images because it tests >= 90.
                if (totalScore > 90) {

                    mAudioQueue.add("write_dialog_great.mp3")
                    //优秀
                    showTextNormal(totalScore)
                    setViewCount(
                        isCountRight(mScore!!),
                        getCountStr(mScore!!)
                    )
                    setViewLength(
                        isLengthRight(mScore!!),
                        "红色的笔画，笔画长短没有控制好"
                    )
                    setViewStruct(
                        isStructRight(mScore!!),
                        "间架结构偏差过大"
                    )
                    setViewOrder(
                        isOrderRight(mScore!!),
                        "笔顺书写不规范，请仔细对比回放的笔画顺序"
                    )
                } else {
                    //正常 且不错
                    showTextNormal(totalScore)

                    // Each check is computed once for the branches below. isPinyinRight holds
                    // isOrderRight's result and feeds the order row, and isContentRight holds
                    // isStructRight's result and feeds the structure row.
                    val isPinyinRight = isOrderRight(mScore!!)
                    val isContentRight =
                        isStructRight(mScore!!)
                    val isSizeRight =
                        isLengthRight(mScore!!)
                    val isStrokeNumRight =
                        isCountRight(mScore!!)
                    val isWordRight =
                        isTextRight(mScore!!)

                    XLog.d(
                        "字符 " + isWordRight
                                + " 笔画 " + isStrokeNumRight
                                + " 笔顺 " + isPinyinRight
                                + " 间架 " + isContentRight
                                + " 长短 " + isSizeRight
                    )

                    // A wrong character overrides the other checks: only the error clip is queued
                    // and all rows are set false. showTextError runs after the earlier
                    // showTextNormal, so its images, tip and hidden rows replace the normal ones.
                    if (!isWordRight) {
                        //该字不对
                        //写错了
                        mAudioQueue.add("write_dialog_error.mp3")
                        setViewCount(false, getCountStr(mScore!!))

                        setViewLength(false, errorContent)
                        setViewOrder(false, errorContent)
                        setViewStruct(false, errorContent)
                        showTextError()
                    } else {
                        // The current clip is queued first, so it sits ahead of any problem clips
                        // added below.
                        mAudioQueue.add("write_dialog_current.mp3")

                        // 先判断笔画数是否正确
                        if (isStrokeNumRight) {
                            // With the right stroke count, each row reflects its own check and
                            // each failed check adds its own clip.
                            setViewCount(true, getCountStr(mScore!!))
                            setViewOrder(isPinyinRight, "笔顺书写不规范，请仔细对比回放")
                            setViewStruct(isContentRight, "间架结构偏差较大")
                            setViewLength(isSizeRight, "红色的笔画，笔画长短没控制好")

                            if (!isPinyinRight) {
                                //笔顺书写不规范，请仔细对比回放
                                mAudioQueue.add("write_dialog_order_error.mp3")
                            }
                            if (!isContentRight) {
                                //间架结构偏差较大
                                mAudioQueue.add("write_dialog_offset_error.mp3")
                            }
                            if (!isSizeRight) {
                                //笔画长短没控制好
                                mAudioQueue.add("write_dialog_length_error.mp3")
                            }
                            // The good clip is queued only when all three remaining checks pass,
                            // so a fully correct character queues current and then good.
                            if (isPinyinRight && isContentRight && isSizeRight) {
                                mAudioQueue.add("write_dialog_good.mp3")
                            }
                        } else {
                            val errorContent = "笔画数量有误，暂不评价"
                            // The sign of strokeCountDiff picks the clip: +1 queues count_more and
                            // -2 queues count_less. A diff of 0 adds no clip even though the count
                            // check failed.
                            if (mScore!!.strokeCountDiff > 0) {
                                //笔画多了
                                mAudioQueue.add("write_dialog_count_more.mp3")
                            } else if (mScore!!.strokeCountDiff < 0) {
                                //笔画少了
                                mAudioQueue.add("write_dialog_count_less.mp3")
                            }
                            // The count row keeps the real count text, while the other three rows
                            // show the shared not-evaluated message.
                            setViewCount(false, getCountStr(mScore!!))
                            setViewLength(false, errorContent)
                            setViewOrder(false, errorContent)
                            setViewStruct(false, errorContent)
                        }
                    }
                    //下面开始语音播放
                }
            }
            // The player is created only after every clip has been queued, and playTip is called
            // last.
            mMediaPlayer = MediaPlayer()
            playTip()
        }




        // The video button reports -2 and the close button reports -1. The isFastClick guard drops
        // taps it treats as too quick, so onResult and cancel run once per accepted tap.
        view!!.findViewById<View>(R.id.view_video)?.setOnClickListener {
            if (CustomUtils.isFastClick()) {
                return@setOnClickListener
            }

            onResult(-2)
            cancel()
        }

        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            if (CustomUtils.isFastClick()) {
                return@setOnClickListener
            }

            onResult(-1)
            cancel()
        }
    }

    /**
     * The row's selected state is the inverse of isRight, so selected marks a failure. A pass
     * shows 正确 with a green badge; a failure shows the given text (empty for null) with an orange
     * badge.
     */
    override fun setViewOrder(isRight: Boolean, text: String?) {
        view!!.findViewById<View>(R.id.view_order)?.setSelected(!isRight)
        if (isRight) {
            view!!.findViewById<TextView>(R.id.tv_order_content)?.setText("正确")
            view!!.findViewById<TextView>(R.id.tv_order_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_green)
        } else {
            view!!.findViewById<TextView>(R.id.tv_order_content)
                ?.setText(if (text != null) text else "")
            view!!.findViewById<TextView>(R.id.tv_order_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
        }
    }

    /**
     * Unlike the other rows, a failure turns the badge red, and the text is always written, so a
     * pass shows the count string rather than 正确.
     */
    override fun setViewCount(isRight: Boolean, text: String?) {
        view!!.findViewById<View>(R.id.view_count)?.setSelected(!isRight)
        if (isRight) {
            view!!.findViewById<TextView>(R.id.tv_count_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_green)
        } else {
            view!!.findViewById<TextView>(R.id.tv_count_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_red)
        }
        view!!.findViewById<TextView>(R.id.tv_count_content)?.setText(text)
    }

    /**
     * Same pattern as the order row: a pass writes 正确 with green, a failure writes the given text
     * or empty with orange.
     */
    override fun setViewStruct(isRight: Boolean, text: String?) {
        view!!.findViewById<View>(R.id.view_structure)?.setSelected(!isRight)
        if (isRight) {
            view!!.findViewById<TextView>(R.id.tv_structure_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            view!!.findViewById<TextView>(R.id.tv_structure_content)?.setText("正确")
        } else {
            view!!.findViewById<TextView>(R.id.tv_structure_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
            view!!.findViewById<TextView>(R.id.tv_structure_content)
                ?.setText(if (text != null) text else "")
        }
    }

    /**
     * Same pattern for the length row: selected marks a failure, a pass shows 正确 and green, a
     * failure shows the text and orange.
     */
    override fun setViewLength(isRight: Boolean, text: String?) {
        view!!.findViewById<View>(R.id.view_length)?.setSelected(!isRight)
        if (isRight) {
            view!!.findViewById<TextView>(R.id.tv_length_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_green)
            view!!.findViewById<TextView>(R.id.tv_length_content)?.setText("正确")
        } else {
            view!!.findViewById<TextView>(R.id.tv_length_tit)
                ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange)
            view!!.findViewById<TextView>(R.id.tv_length_content)
                ?.setText(if (text != null) text else "")
        }
    }

    /**
     * Error headline: it swaps both state images and gives tv_content the error tip text and
     * background. It hides all four rows and view_bg_tip, which showTextNormal is the only method
     * here that shows again.
     */
    override fun showTextError() {
        view!!.findViewById<ImageView>(R.id.iv_state)
            ?.setImageResource(R.drawable.bg_image_write_single_score_error)
        view!!.findViewById<ImageView>(R.id.iv_bg_score)
            ?.setImageResource(R.drawable.bg_image_write_score_score_error)
        view!!.findViewById<TextView>(R.id.tv_content)?.setText("写错字咯，请仔细观察笔迹回放")
        view!!.findViewById<TextView>(R.id.tv_content)
            ?.setBackgroundResource(R.drawable.bg_write_error_tip)

        view!!.findViewById<View>(R.id.view_count)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_count_tit)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_count_content)?.setVisibility(View.GONE)

        view!!.findViewById<View>(R.id.view_order)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_order_tit)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_order_content)?.setVisibility(View.GONE)

        view!!.findViewById<View>(R.id.view_structure)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_structure_tit)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_structure_content)?.setVisibility(View.GONE)

        view!!.findViewById<View>(R.id.view_length)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_length_tit)?.setVisibility(View.GONE)
        view!!.findViewById<TextView>(R.id.tv_length_content)?.setVisibility(View.GONE)

        view!!.findViewById<View>(R.id.view_bg_tip)?.setVisibility(View.GONE)
    }

    /**
     * Makes visible everything showTextError hides and clears tv_content's background with
     * resource 0, so this undoes an error state. The score picks the headline: 90 gets the great
     * images and text, 89 gets the good ones.
     */
    override fun showTextNormal(score: Int) {
        view!!.findViewById<View>(R.id.view_count)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_count_tit)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_count_content)?.setVisibility(View.VISIBLE)

        view!!.findViewById<TextView>(R.id.tv_content)?.setBackgroundResource(0)

        view!!.findViewById<View>(R.id.view_order)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_order_tit)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_order_content)?.setVisibility(View.VISIBLE)

        view!!.findViewById<View>(R.id.view_structure)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_structure_tit)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_structure_content)?.setVisibility(View.VISIBLE)

        view!!.findViewById<View>(R.id.view_length)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_length_tit)?.setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_length_content)?.setVisibility(View.VISIBLE)

        view!!.findViewById<View>(R.id.view_bg_tip)?.setVisibility(View.VISIBLE)

        if (score >= 90) {
            view!!.findViewById<ImageView>(R.id.iv_state)
                ?.setImageResource(R.drawable.bg_image_write_single_score_great)
            view!!.findViewById<ImageView>(R.id.iv_bg_score)
                ?.setImageResource(R.drawable.bg_image_write_score_score_great)
            view!!.findViewById<TextView>(R.id.tv_content)?.setText("写得很好哦，继续保持！")
        } else {
            view!!.findViewById<ImageView>(R.id.iv_state)
                ?.setImageResource(R.drawable.bg_image_write_single_score_good)
            view!!.findViewById<ImageView>(R.id.iv_bg_score)
                ?.setImageResource(R.drawable.bg_image_write_score_score_good)
            view!!.findViewById<TextView>(R.id.tv_content)?.setText("还有提升的空间哦，继续加油！")
        }
    }
}
