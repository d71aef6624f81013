/*
 * Shows a handwriting score result as a dialog: a Builder packs the comparison range, model essay,
 * score object, average score and background type into fragment arguments, and initData reads them
 * back once the view exists. From those values it sizes the CompareView to the range's aspect
 * ratio, picks a background drawable, and starts the compare animation with this dialog as its
 * finish listener. It also fills in the total and average score texts. It then grades four checks
 * (stroke count, order, structure, length) through private predicates on the Socket, and hands
 * each verdict and message to abstract setView methods that subclasses render. Closing reports -1
 * through onResult before cancelling.
 */
package com.dalrivan.basewrite.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.dialog.BaseCustomDialog as BaseCustomDialog1
import com.dalrivan.basewrite.R
import com.melnora.app.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.widget.CompareView

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BaseWriteScoreDialog : BaseCustomDialog1<Int>(), CompareView.OnFinishedListener {

    companion object {

        /**
         * Equals the appType that build() maps to WriteScoreDialog3. It is also the Builder's
         * default background type, which initData treats like any unlisted type by drawing the
         * Chinese block background.
         */
        const val DIALOG_MELNORA = 3
        const val DIALOG_DEFAULT = 2

        fun with(): Builder {
            return Builder()
        }
    }

    /**
     * Set on attach and cleared on detach, so the field holds no activity after detaching.
     */
    private var mContext: AppCompatActivity? = null

    // 数据
    private var mRange: TableComponentWithSerializable? = null
    private var mCompare: ModelEssay? = null
    /**
     * Protected so subclasses can read the score that initData restored from the arguments; it
     * stays null when no score was passed, and then no check is graded.
     */
    protected var mScore: Socket? = null
    /**
     * Stays 0 when the arguments lack avgScore.
     */
    private var mAvgScore = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an AppCompatActivity.
        mContext = context as AppCompatActivity
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    override fun initData() {

        // 关闭
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Taps that CustomUtils.isFastClick() flags are ignored; otherwise -1 goes to the
                // result callback before the dialog cancels.
                if (CustomUtils.isFastClick()) return
                onResult(-1)
                cancel()
            }
        })

        // Everything that depends on passed data runs only when arguments exist.
        arguments?.let {
            // These keys must match the ones Builder.build() writes; a missing key yields null for
            // the serializable fields and 0 for the ints.
            mRange = it.getSerializable("range") as TableComponentWithSerializable?
            mCompare = it.getSerializable("compare") as ModelEssay?
            mScore = it.getSerializable("score") as Socket?
            mAvgScore = it.getInt("avgScore", 0)
            val writeBgType = it.getInt("write_bg_type")

            val compareView = view!!.findViewById<CompareView>(R.id.compare)
            val layoutParams = compareView?.layoutParams

            // Keeps the view's layout width and derives the height from the range's aspect ratio
            // in integer math: a range 200 wide and 100 tall with a 600 px width gives 100 * 600 /
            // 200 = 300 px. Without layout params the width falls back to 1 and the computed
            // height is not applied.
            mRange?.let {
                val w = it.x1 - it.x0
                val h = it.y1 - it.y0

                val width = layoutParams?.width ?: 1
                val height = h * width / w
                layoutParams?.height = height

                // 重新生成compare大小根据 mRange
                view!!.findViewById<CompareView>(R.id.compare)?.setLayoutParams(layoutParams)
            }

            // Type 2 picks the English block background, 4 pinyin and 1 math; every other value,
            // including 0 from a missing key and the Builder's default of 3, picks the Chinese
            // block.
            if (writeBgType == 2) {
                view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_english_block)
            } else if (writeBgType == 4) {
                view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_pinyin_block)
            } else if (writeBgType == 1) {
                // 数学
                view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_math_block)
            } else {
                // 默认语文
                view!!.findViewById<ImageView>(R.id.bg_image)?.setImageResource(R.drawable.bg_image_write_chinese_block)
            }

            // 动画状态回调
            view!!.findViewById<CompareView>(R.id.compare)?.setOnFinishedListener(this)

            // 开始动画
            view!!.findViewById<CompareView>(R.id.compare)?.startCompare(mRange, mCompare, mScore)

            view!!.findViewById<TextView>(R.id.tv_avg_score)?.text = "本次平均得分：${mAvgScore}"

            val unRightStr = "写错字咯，暂不评价"

            // Grading runs only when a score was passed. If reading totalScore as an Int throws,
            // the exception is printed, tv_score keeps its layout text and score stays 0, which
            // sends grading down the else branch below.
            mScore?.let {
                var score = 0
                try {
                    score = it.totalScore.toInt()
                    view!!.findViewById<TextView>(R.id.tv_score)?.text = it.totalScore.toInt().toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only a total strictly above 90 shows all four checks with their own verdicts,
                // without consulting isTextRight; a total of exactly 90 falls to the else branch.
                if (score > 90) {
                    setViewCount(isCountRight(it), getCountStr(it))
                    setViewLength(isLengthRight(it), "红色的笔画，笔画长短没有控制好")
                    setViewStruct(isStructRight(it), "间架结构偏差过大")
                    setViewOrder(isOrderRight(it), "笔顺书写不规范，请仔细对比回放的笔画顺序")
                } else {

                    val isOrderRight = isOrderRight(it)
                    val isStructRight = isStructRight(it)
                    val isLengthRight = isLengthRight(it)
                    val isCountRight = isCountRight(it)
                    val isTextRight = isTextRight(it)

                    // A wrong character outranks everything: count still shows its stroke-count
                    // text, while length, order and structure all show the same not-graded message
                    // instead of their own results.
                    if (!isTextRight) {
                        // 错别字
                        setViewCount(false, getCountStr(it))
                        setViewLength(false, unRightStr)
                        setViewOrder(false, unRightStr)
                        setViewStruct(false, unRightStr)
                    } else {
                        // 正确的字
                        if (isCountRight) {
                            // 笔画数量正确
                            setViewCount(isCountRight, getCountStr(it))
                            // With the count right, each check shows its own verdict, with
                            // messages that differ slightly from the above-90 branch.
                            setViewOrder(isOrderRight, "笔顺书写不规范，请仔细对比回放")
                            setViewStruct(isStructRight, "间架结构偏差较大")
                            setViewLength(isLengthRight, "红色的笔画，笔画长短没控制好")
                        } else {
                            // 笔画数量有误
                            val unRightStr = "笔画数量有误，暂不评价"
                            // For example, a strokeCountDiff of 2 on a correct character marks
                            // count false with its extra-strokes text and gives the other three
                            // the count-error message, even where they would pass.
                            setViewCount(false, getCountStr(it))
                            setViewLength(false, unRightStr)
                            setViewOrder(false, unRightStr)
                            setViewStruct(false, unRightStr)
                        }
                    }
                }
            }
        }

        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            // 关闭
            onResult(-1)
            cancel()
        }
    }

    /**
     * Passes when regScore is at least 1.0; a null score fails.
     */
    private fun isTextRight(score: Socket?): Boolean {
        return if (score == null) {
            false
        } else {
            score.regScore!! >= 1.0f
        }
    }


    /**
     * Passes only when strokeLengthDiffResult has at least one entry and none of them is true. A
     * null or empty list fails, and a single true entry, as in [false, true, false], fails the
     * whole check.
     */
    private fun isLengthRight(score: Socket?): Boolean {
        return if (score == null || score.strokeLengthDiffResult.isNullOrEmpty()) {
            false
        } else {
            var result = true
            val list = score.strokeLengthDiffResult
            for (isRight in list) {
                if (isRight) result = false
            }
            result
        }
    }

    /**
     * Same rule as isLengthRight, applied to strokeOffsetResult: any true entry fails structure,
     * and a null or empty list fails too.
     */
    private fun isStructRight(score: Socket?): Boolean {
        return if (score == null || score.strokeOffsetResult.isNullOrEmpty()) {
            false
        } else {
            var result = true
            val list = score.strokeOffsetResult
            for (isRight in list) {
                if (isRight) result = false
            }
            result
        }
    }

    /**
     * The == false comparison lets only an explicit false strokeOrderDiff pass; a null score
     * fails.
     */
    private fun isOrderRight(score: Socket?): Boolean {
        return if (score == null) {
            false
        } else {
            score.strokeOrderDiff == false
        }
    }

    /**
     * Passes only when strokeCountDiff is exactly 0; a null score yields false.
     */
    private fun isCountRight(score: Socket?): Boolean {
        return if (score == null) {
            false
        } else {
            score.strokeCountDiff == 0
        }
    }

    /**
     * Since the correct count is the user's count minus strokeCountDiff, a positive diff means
     * extra strokes. With 7 written and a diff of 2, the text shows 5 correct plus an extra-two
     * suffix; with 4 written and a diff of -1, it shows 5 correct plus a missing-one suffix built
     * from the absolute value.
     */
    private fun getCountStr(score: Socket?): String {
        return if (score == null) {
            ""
        } else {
            val correct = score.strokeUserCount - score.strokeCountDiff
            var s = "正确数量：${correct} 笔\n本次书写：${score.strokeUserCount} 笔"
            s += if (score.strokeCountDiff == 0) {
                "，正确！"
            } else if (score.strokeCountDiff!! > 0) {
                "，多写了${score.strokeCountDiff}笔"
            } else {
                "，少写了${Math.abs(score.strokeCountDiff!!)}笔"
            }

            s
        }
    }

    /**
     * The CompareView completion callback is accepted but does nothing here; subclasses may
     * override it.
     */
    override fun onFinished() {}

    /**
     * Subclasses render each check: isRight is the verdict and text is the message shown with it.
     */
    abstract fun setViewOrder(isRight: Boolean, text: String?)
    abstract fun setViewStruct(isRight: Boolean, text: String?)
    abstract fun setViewLength(isRight: Boolean, text: String?)
    abstract fun setViewCount(isRight: Boolean, text: String?)

    class Builder {

        private var mModelInfo: ModuleInfo? = null
        private var mRange: TableComponentWithSerializable? = null
        private var mCompare: ModelEssay? = null
        private var mScore: Socket? = null
        private var mAvgScore = 0
        // Used when setData is never called, in which case build() writes type 3 and initData
        // shows the Chinese background.
        private var mWriteBgType = DIALOG_MELNORA

        // Must be called before build(); otherwise the dialog receives a null range, essay and
        // score and an average of 0.
        fun setData(
            modelInfo: ModuleInfo,
            range: TableComponentWithSerializable,
            compare: ModelEssay,
            score: Socket?,
            avgScore: Int,
            writeBgType: Int
        ): Builder {
            mModelInfo = modelInfo
            mRange = range
            mCompare = compare
            mScore = score
            mAvgScore = avgScore
            mWriteBgType = writeBgType
            return this
        }

        /** The write screens' form: their essay (com.dalrivan.basewrite.request.ModelEssay) copied field by field. */
        fun setData(
            modelInfo: ModuleInfo,
            range: TableComponentWithSerializable,
            compare: com.dalrivan.basewrite.request.ModelEssay,
            score: Socket?,
            avgScore: Int,
            writeBgType: Int
        ) = setData(modelInfo, range, com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(compare), ModelEssay::class.java), score, avgScore, writeBgType)

        /** The pinyin name and code of the word, kept with the dialog's arguments. */
        fun setSpell(spellName: String, spellCode: String): Builder {
            // Written to the arguments as the "spell" string array; it defaults to two empty
            // strings.
            mSpell = arrayOf(spellName, spellCode)
            return this
        }
        private var mSpell = arrayOf("", "")

        fun build(appType: Int): BaseWriteScoreDialog {
            // An appType of 3, the value of DIALOG_MELNORA, selects WriteScoreDialog3; any other
            // value selects WriteScoreDialog2. Both are returned as this base type.
            val dialog = if (appType == 3) {
                WriteScoreDialog3.newInstance()
            } else {
                WriteScoreDialog2.newInstance()
            }

            // These keys are the ones initData reads back; renaming one on either side silently
            // leaves that value at its default.
            val bundle = Bundle()
            bundle.putSerializable("range", mRange)
            bundle.putSerializable("compare", mCompare)
            bundle.putSerializable("score", mScore)
            bundle.putInt("avgScore", mAvgScore)
            bundle.putInt("write_bg_type", mWriteBgType)
            bundle.putStringArray("spell", mSpell)

            dialog.arguments = bundle

            return dialog
        }
    }
}
