/*
 * Shows the score for one written character in a dialog built on BaseSingleScoreDialog, using the
 * layout_dialog_single_score_3 layout. initData reads the scoring inputs from the arguments bundle
 * into inherited fields. It then sizes the CompareView to match the scored region's aspect ratio,
 * picks a background by write type and starts the stroke comparison. Next it fills four check rows
 * (stroke count, length, structure and order), queues audio clip names, creates a MediaPlayer and
 * calls playTip. showTextNormal must run before showTextError, because showTextError hides the
 * rows that showTextNormal reveals. The video and close buttons report -2 and -1 through onResult
 * and then cancel.
 */
package com.dalrivan.basewrite.dialog

import android.media.MediaPlayer
import android.view.View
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
class WriteSingleScoreDialog3 : BaseSingleScoreDialog() {

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_single_score_3
    }

    /**
     * Every lookup goes through view?, so this must run after the dialog's view exists; otherwise
     * each UI step is silently skipped. With no arguments bundle, nothing is read, no comparison
     * starts and no MediaPlayer is created, but the two button listeners below are still wired.
     */
    override fun initData() {
        arguments?.let {
            // Each `as T?` cast yields null for a missing key, so these keys must match what the
            // caller puts into the arguments before showing the dialog.
            mModelInfo = it.getSerializable("modelInfo") as ReqFromTable.ModuleInfo?
            mRange = it.getSerializable("range") as ReqFromTable.TableComponentWithSerializable?
            mCompare = it.getSerializable("compare") as ModelEssay?
            mScore = it.getSerializable("score") as Socket?
            val writeBgType = it.getInt("write_bg_type")

            /// 先修改 高度

            val compareView = view?.findViewById<CompareView>(R.id.compare)
            // Keeps the region's aspect ratio at the layout width. For example, a region 200 wide
            // and 100 high, with params 600 wide, gives hh = 100 * 600 / 200 = 300. ww is the
            // width stored in the layout params, not a measured width; with no params it is 1 and
            // no height is applied.
            val viewParams = compareView?.layoutParams
            mRange?.let {
                val w: Int = it.x1 - it.x0
                val h: Int = it.y1 - it.y0
                val ww = if (viewParams != null) {
                    viewParams!!.width
                } else {
                    1
                }
                val hh = (h * ww * 1.0f / w).toInt()

                XLog.d("新的区域 " + ww + " " + hh + " 原来的 " + w + " " + h + " onDraw: scale= " + ww * 1.0f / w)
                if (viewParams != null) {
                    viewParams!!.height = hh
                }
                view?.findViewById<CompareView?>(R.id.compare)?.setLayoutParams(viewParams)
            }

            // Types 1, 2 and 4 each pick their own block background; 0, 3 and every other value
            // use the last one.
            when (writeBgType) {
                1 -> {
                    view?.findViewById<ImageView?>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_math_block)
                }
                2 -> {
                    view?.findViewById<ImageView?>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_english_block)
                }
                4 -> {
                    view?.findViewById<ImageView?>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_pinyin_block)
                }
                else -> {
                    view?.findViewById<ImageView?>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_chinese_block)
                }
            }
            // The finish listener is registered before startCompare so that the callback is
            // already in place however soon the comparison ends.
            view?.findViewById<CompareView?>(R.id.compare)?.setOnFinishedListener(this)
            view?.findViewById<CompareView?>(R.id.compare)?.startCompare(mRange, mCompare, mScore)

            val errorContent = "写错字哟，暂不评价"

            mScore?.let { score ->
                var totalScore = 0
                // If totalScore can't be converted, the exception is only printed, tv_score keeps
                // its layout text, and totalScore stays 0, which sends control into the detailed
                // branch below.
                try {
                    totalScore = score.totalScore.toInt()
                    view?.findViewById<TextView?>(R.id.tv_score)?.setText(score.totalScore.toInt().toString())
                } catch (e: Exception) {
                    e.printStackTrace() //转换错误
                }

                // Above 90, every check row gets its own verdict and only one clip is queued. A
                // total of exactly 90 takes the else branch, yet showTextNormal still picks the
                // great background, because it tests >= 90.
                if (totalScore > 90) {

                    mAudioQueue.add("write_dialog_great.mp3")

                    showTextNormal(totalScore)

                    // 笔画数量
                    setViewCount(isCountRight(score), getCountStr(score))
                    // 笔画长短
                    setViewLength(isLengthRight(score), "红色的笔画，笔画长短没有控制好")
                    // 间架结构
                    setViewStruct(isStructRight(score), "间架结构偏差过大")
                    // 笔顺
                    setViewOrder(isOrderRight(score), "笔顺书写不规范，请仔细对比回放的笔画顺序")


                } else {

                    // Called before the text check so that all rows are visible; if the character
                    // is wrong, showTextError then replaces the message and hides the rows again.
                    showTextNormal(totalScore)

                    val isOrderCorrect = isOrderRight(score)
                    val isStructCorrect = isStructRight(score)
                    val isLengthCorrect = isLengthRight(score)
                    val isCountCorrect = isCountRight(score)
                    val isTextCorrect = isTextRight(score)
                    XLog.d("字符 " + isTextCorrect + " 笔画 " + isCountCorrect + " 笔顺 " + isOrderCorrect + " 间架 " + isStructCorrect + " 长短 " + isLengthCorrect)

                    // For a wrong character the four rows are still filled, but showTextError then
                    // hides all of them, so only its message and background stay on screen.
                    if (!isTextCorrect) {         //不是我们预期的字

                        mAudioQueue.add("write_dialog_error.mp3")

                        // 笔画数量问题返回
                        setViewCount(false, getCountStr(score))
                        setViewLength(false, errorContent)
                        setViewOrder(false, errorContent)
                        setViewStruct(false, errorContent)
                        // 显示文字错误
                        showTextError()

                    } else {    //字都对
                        // This clip is queued first. Then one clip is added per failed check, in
                        // the order order, structure, length, or the good clip if all three pass.
                        // For example, wrong order and wrong length queue current, order_error,
                        // length_error.
                        mAudioQueue.add("write_dialog_current.mp3")
                        if (isCountCorrect) {

                            // 笔画数量正常
                            setViewCount(isCountCorrect, getCountStr(score))
                            // 笔顺
                            setViewOrder(isOrderCorrect, "笔顺书写不规范，请仔细对比回放")
                            // 间架结构
                            setViewStruct(isStructCorrect, "间架结构偏差较大")
                            // 笔画长短
                            setViewLength(isLengthCorrect, "红色的笔画，笔画长短没控制好")


                            if (!isOrderCorrect) {
                                mAudioQueue.add("write_dialog_order_error.mp3")
                            }
                            if (!isStructCorrect) {
                                mAudioQueue.add("write_dialog_offset_error.mp3")
                            }
                            if (!isLengthCorrect) {
                                mAudioQueue.add("write_dialog_length_error.mp3")
                            }
                            if (isOrderCorrect && isStructCorrect && isLengthCorrect) {

                                mAudioQueue.add("write_dialog_good.mp3")
                            }

                        } else {            //笔画数量出错

                            // When the stroke count is wrong, the other three checks are not
                            // judged and each of their rows shows this same message.
                            val countError = "笔画数量有误，暂不评价"

                            // A diff of exactly 0 queues no count clip, which leaves only the
                            // current clip in the queue.
                            if (score.strokeCountDiff > 0) {  //多写了
                                mAudioQueue.add("write_dialog_count_more.mp3")
                            } else if (score.strokeCountDiff < 0) {    // 少写了
                                mAudioQueue.add("write_dialog_count_less.mp3")
                            }

                            // 笔画数量问题返回
                            setViewCount(false, getCountStr(score))
                            // 笔画长短
                            setViewLength(false, countError)
                            // 笔顺
                            setViewOrder(false, countError)
                            // 间架结构
                            setViewStruct(false, countError)

                        }

                    }
                }

            }

            // playTip is called only after every clip chosen above has been added to mAudioQueue.
            mMediaPlayer = MediaPlayer()
            playTip()
        }

        // Both listeners are set outside the arguments block, so the buttons respond even when no
        // arguments were given. A tap for which isFastClick returns true is dropped without a
        // result.
        view?.findViewById<View?>(R.id.view_video)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CustomUtils.isFastClick()) {
                    return
                } else {
                    // -2 marks the video button; the close button below reports -1.
                    onResult(-2)
                    cancel()
                }
            }
        })

        view?.findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CustomUtils.isFastClick()) {
                    return
                }

                onResult(-1)
                cancel()
            }

        })

    }


    companion object {
        /**
         * Returns a bare instance; the caller must attach the arguments bundle that initData
         * reads.
         */
        fun getInstance(): WriteSingleScoreDialog3 {
            return WriteSingleScoreDialog3()
        }
    }

    /**
     * Each row setter marks its row view selected when the check failed. The title badge turns
     * green for a pass and orange (red for the count row) for a failure. Passing rows show the
     * fixed correct text, while failing rows show the given text, with null shown as empty.
     */
    override fun setViewOrder(isRight: Boolean, text: String?) {
        view?.findViewById<View?>(R.id.view_order)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView?>(R.id.tv_order_content)?.setText("正确")
            view?.findViewById<TextView?>(R.id.tv_order_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
        } else {
            view?.findViewById<TextView?>(R.id.tv_order_content)?.setText(text ?: "")
            view?.findViewById<TextView?>(R.id.tv_order_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
        }
    }

    /**
     * Unlike the other three rows, a count failure uses the red badge, and the content text is set
     * in both cases straight from the given text, with no null fallback.
     */
    override fun setViewCount(isRight: Boolean, text: String?) {
        view?.findViewById<View?>(R.id.view_count)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView?>(R.id.tv_count_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
        } else {
            view?.findViewById<TextView?>(R.id.tv_count_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_red3)
        }
        view?.findViewById<TextView?>(R.id.tv_count_content)?.setText(text)
    }

    override fun setViewStruct(isRight: Boolean, text: String?) {

        view?.findViewById<View?>(R.id.view_structure)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView?>(R.id.tv_structure_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            view?.findViewById<TextView?>(R.id.tv_structure_content)?.setText("正确")
        } else {
            view?.findViewById<TextView?>(R.id.tv_structure_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
            view?.findViewById<TextView?>(R.id.tv_structure_content)?.setText(text ?: "")
        }
    }

    override fun setViewLength(isRight: Boolean, text: String?) {
        view?.findViewById<View?>(R.id.view_length)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView?>(R.id.tv_length_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_green3)
            view?.findViewById<TextView?>(R.id.tv_length_content)?.setText("正确")
        } else {
            view?.findViewById<TextView?>(R.id.tv_length_tit)
                    ?.setBackgroundResource(R.drawable.bg_write_score_circle_orange3)
            view?.findViewById<TextView?>(R.id.tv_length_content)?.setText(text ?: "")
        }
    }

    /**
     * Swaps in the error background and message and hides all twelve views of the four check rows.
     */
    override fun showTextError() {
        view?.findViewById<ImageView?>(R.id.iv_bg_score)?.setImageResource(R.drawable.bg_image_write_score_score_error_3)
        view?.findViewById<TextView?>(R.id.tv_content)?.setText("写错字哟，请仔细观察笔迹回放")

        view?.findViewById<View?>(R.id.view_count)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_count_tit)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_count_content)?.visibility = View.GONE

        view?.findViewById<View?>(R.id.view_order)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_order_tit)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_order_content)?.visibility = View.GONE

        view?.findViewById<View?>(R.id.view_structure)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_structure_tit)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_structure_content)?.visibility = View.GONE

        view?.findViewById<View?>(R.id.view_length)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_length_tit)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_length_content)?.visibility = View.GONE
    }

    /**
     * Reverses showTextError by making the twelve row views visible again and clearing
     * tv_content's background, then chooses the great or good background and message at the 90
     * cut.
     */
    override fun showTextNormal(score: Int) {

        view?.findViewById<View?>(R.id.view_count)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_count_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_count_content)?.visibility = View.VISIBLE

        view?.findViewById<TextView?>(R.id.tv_content)?.setBackgroundResource(0)

        view?.findViewById<View?>(R.id.view_order)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_order_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_order_content)?.visibility = View.VISIBLE

        view?.findViewById<View?>(R.id.view_structure)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_structure_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_structure_content)?.visibility = View.VISIBLE

        view?.findViewById<View?>(R.id.view_length)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_length_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView?>(R.id.tv_length_content)?.visibility = View.VISIBLE


        if (score >= 90) {
            view?.findViewById<ImageView?>(R.id.iv_bg_score)?.setImageResource(R.drawable.bg_image_write_score_score_great_3)
            view?.findViewById<TextView?>(R.id.tv_content)?.setText("写得很好哦，继续保持！")
        } else {
            view?.findViewById<ImageView?>(R.id.iv_bg_score)?.setImageResource(R.drawable.bg_image_write_score_score_good_3)
            view?.findViewById<TextView?>(R.id.tv_content)?.setText("还有提升的空间哦，继续加油！")
        }
    }
}
