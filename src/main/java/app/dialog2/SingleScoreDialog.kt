/*
 * Shows the handwriting score for one character in a dialog. initData reads the serialized scoring
 * arguments and asks inherited checks whether stroke order, offset, length, count and the word
 * itself are right. It then drives the show* methods to set icons, texts and backgrounds, and
 * queues audio file names in the inherited audioPaths list. The inherited fields moduleInfo,
 * score, compareEssay and the two range components are filled in initData, and the show methods
 * read score from there. So initData must run before them, and only once the view exists, because
 * every lookup goes through the nullable view.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.device.DensityUtil

import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.melnora.app.utils.CustomUtils
import com.melnora.app.widget.DoubleCompareView1

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Inherits the scoring checks, audioPaths, notifyResult and dismissDialog from StrokeScoreFragment
 * and overrides its display hooks.
 */
@ExperimentalCoroutinesApi
class SingleScoreDialog : StrokeScoreFragment() {

    /**
     * Handles the close, feedback and rectify buttons. Each one reports its own code through
     * notifyResult before dismissing, and clicks that CustomUtils.isFastClick rejects do nothing.
     */
    private fun onViewClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        // IDs other than the three listed fall through with no effect.
        when (v.id) {
            R.id.iv_close -> {
                notifyResult(-1)
                dismissDialog()
            }
            R.id.tv_feedback -> {
                notifyResult(-10)
                dismissDialog()
            }
            R.id.tv_score_rectify -> {
                notifyResult(-11)
                dismissDialog()
            }
        }
    }

    /**
     * 创建对象
     */
    companion object {

        /**
         * 创建对象
         *
         * @return SingleScoreDialog
         */
        fun newInstance(): SingleScoreDialog {
            // Arguments must be attached by the caller; if initData finds none, it fills no field
            // and shows no result.
            return SingleScoreDialog()
        }
    }

    var count = 0

    /**
     * Fills the score box. Non-blank content shows that text at 18sp with an error or neutral
     * background. Blank content shows the number at 36sp. Later calls overwrite earlier ones, so
     * the last caller decides what the box shows.
     */
    private fun showScore(content: String, score: Int = 0, isError: Boolean = false) {
        if (content.isNotBlank()) {
            view?.findViewById<TextView>(R.id.tv_score)?.textSize = 18f
            view?.findViewById<TextView>(R.id.tv_score)?.text = content
            if (isError) {
                view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_error)
            } else {
                view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_well)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_score)?.textSize = 36f
            view?.findViewById<TextView>(R.id.tv_score)?.text = "$score"
            // Thresholds are checked from the top. For example, 85 gives great, 70 gives good, and
            // 59 gives the neutral background.
            when {
                score >= 80 -> {
                    view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_great)
                }
                score >= 60 -> {
                    view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_good)
                }
                else -> {
                    view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_well)
                }
            }
        }
    }

    /**
     * 笔画数量结果
     * @param isRight Boolean 是否正确
     * @param error String 提示信息
     */
    override fun showStrokeCountResult(isRight: Boolean, error: String?) {
        // A wrong count replaces the score box with a fixed count-error text. A right count only
        // sets the icon and leaves the box alone.
        if (isRight) {
            view?.findViewById<ImageView>(R.id.iv_count)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_right)
        } else {
            showScore("笔画数错误")
            view?.findViewById<ImageView>(R.id.iv_count)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_error)
        }
    }

    /**
     * 笔画顺序结果
     * @param isRight Boolean 是否正确
     * @param error String 提示信息
     */
    override fun showStrokeOrderResult(isRight: Boolean, error: String?) {
        if (isRight) {
            view?.findViewById<ImageView>(R.id.iv_order)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_right)
        } else {
            // A blank or null message means the order could not be judged, so only a pending icon
            // is shown and the score box is kept. A non-blank message puts the order-error text
            // into the score box.
            if (error.isNullOrBlank()) {
                view?.findViewById<ImageView>(R.id.iv_order)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_pending)
            } else {
                showScore("笔顺不规范")
                view?.findViewById<ImageView>(R.id.iv_order)?.setImageResource(com.zenlenix.R.drawable.icon_single_score_order_error)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showStrokeLengthResult(isRight: Boolean, error: String?) {
        // The row is selected when the result is wrong, so its selected state can style the error
        // look.
        view?.findViewById<View>(R.id.view_length)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_length_content)?.text = "写得很好哦，请继续保持"
        } else {
            view?.findViewById<TextView>(R.id.tv_length_content)?.text = error ?: ""
            // The penalty is truncated for display, so 12.7 shows as "- 12". A penalty of zero or
            // less leaves the penalty text as it was.
            score?.let { mScore ->
                if (mScore.strokeLengthPunish > 0) {
                    view?.findViewById<TextView>(R.id.tv_score_length)?.text = "- ${mScore.strokeLengthPunish.toInt()}"
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showStrokeOffsetResult(isRight: Boolean, error: String?) {
        view?.findViewById<View>(R.id.view_structure)?.isSelected = !isRight
        if (isRight) {
            view?.findViewById<TextView>(R.id.tv_structure_content)?.text = "写得很好哦，请继续保持"
        } else {
            view?.findViewById<TextView>(R.id.tv_structure_content)?.text = error ?: ""
            score?.let { mScore ->
                if (mScore.strokeOffsetPunish > 0) {
                    view?.findViewById<TextView>(R.id.tv_score_structure)?.text = "- ${mScore.strokeOffsetPunish.toInt()}"
                }
            }
        }
    }

    /**
     * Lays out the wrong-word case. The structure row is reused as an apology message and moved
     * 40dp from the top, and the order, count and length rows are hidden.
     */
    override fun showNextWord() {
        showScore("写错字了", isError = true)

        view?.findViewById<LinearLayout>(R.id.view_order)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.view_count)?.visibility = View.GONE

        view?.findViewById<View>(R.id.view_structure)?.visibility = View.VISIBLE
        // The margin is changed on the existing params and then assigned back, so the view picks
        // up the new layout.
        val params = view?.findViewById<View>(R.id.view_structure)?.layoutParams as ConstraintLayout.LayoutParams?
        params?.topMargin = DensityUtil.dp2px(requireContext(), 40f)
        view?.findViewById<View>(R.id.view_structure)?.layoutParams = params

        view?.findViewById<TextView>(R.id.tv_structure_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_structure_tit)?.text = "很抱歉"
        view?.findViewById<TextView>(R.id.tv_structure_content)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_structure_content)?.text = "写错字了，请认真观看教学视频后再来进行书写练习吧"
        view?.findViewById<TextView>(R.id.tv_score_structure)?.visibility = View.GONE

        view?.findViewById<View>(R.id.view_length)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_length_tit)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_length_content)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_score_length)?.visibility = View.GONE
    }

    /**
     * Makes all four result rows and their titles visible again, which undoes what showNextWord
     * hides.
     */
    override fun setDialogStyle(score: Int) {
        view?.findViewById<LinearLayout>(R.id.view_count)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_count_tit)?.visibility = View.VISIBLE

        view?.findViewById<LinearLayout>(R.id.view_order)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_order_tit)?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.view_structure)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_structure_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_structure_content)?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.view_length)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_length_tit)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_length_content)?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // All four buttons route through onViewClick, wrapped by
        // DotOnclickListener.getDotOnclickListener.
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onViewClick(it)
            }
        )

        view?.findViewById<TextView>(R.id.tv_feedback)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onViewClick(it)
            }
        )

        view?.findViewById<TextView>(R.id.tv_score_rectify)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onViewClick(it)
            }
        )

        view?.findViewById<TextView>(R.id.tv_score_debug)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                onViewClick(it)
            }
        )

        val bundle = arguments
        if (bundle != null) {
            // Each argument is cast as nullable, so a missing key leaves its field null instead of
            // failing.
            val modelInfo = bundle.getSerializable("modelInfo") as ModuleInfo?
            moduleInfo = modelInfo
            val rangeLogic = bundle.getSerializable("logicRange") as TableComponentWithSerializable?
            logicRangeComponent = rangeLogic
            val range = bundle.getSerializable("range") as TableComponentWithSerializable?
            rangeComponent = range
            val compareEssay = bundle.getSerializable("compare") as ModelEssay?
            this.compareEssay = compareEssay
            val score = bundle.getSerializable("score") as Socket?
            this.score = score
            val calligraphy = bundle.getSerializable("calligraphy") as Calligraphy?
            val pingYin = calligraphy?.spellName ?: ""
            val spellCode = calligraphy?.spellCode ?: ""

            // check is right wrong word
            val regWrong = if (!score?.candidate.isNullOrEmpty()) {
                score?.candidate?.get(0) ?: ""
            } else {
                score?.regWord ?: ""
            }
            // regWrong is the first candidate when the candidate list is non-empty, otherwise
            // regWord. For example, candidates ["A","B"] give "A". An empty result hides the
            // rectify prompt.
            if (regWrong.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.tv_score_rectify)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_score_rectify)?.text = "写的不是「" + regWrong + "」 字？"
            } else {
                view?.findViewById<TextView>(R.id.tv_score_rectify)?.visibility = View.GONE
            }

            // 流水号
            view?.findViewById<TextView>(R.id.tv_score_no)?.let {
                it.text = score?.serialNumber ?: ""
            }

            // 对比
            view?.findViewById<DoubleCompareView1>(R.id.compare)?.setComponents(rangeComponent, logicRangeComponent, compareEssay, score)

            // 开始计算结果
            score?.let { mScore ->
                // 分数
                val scoreInt = try {
                    // If converting the score throws, the trace is printed and 0 is shown.
                    mScore.score.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                // A difficulty of "1" shows the intermediate label, and any other value shows the
                // beginner label.
                view?.findViewById<TextView>(R.id.tv_score_difficulty)?.text = if (mScore.difficulty == "1") "中级" else "新手"
                // 笔顺结果
                val orderIsRight = isStrokeOrderRight(mScore)
                // 笔画偏差结果
                val offsetIsRight = isStrokeOffsetRight(mScore)
                // 笔画长短结果
                val lengthIsRight = isStrokeLengthRight(mScore)
                // 笔画数量结果
                val countIsRight = isStrokeCountRight(mScore)
                // 是否为拼写错误的字
                val isWordRight = isWordRight(mScore)
                // The word check is decided first. A wrong word gets only the error clip and the
                // wrong-word layout, and skips every later row.
                if (isWordRight) {
                    audioPaths.add("score_dialog_current.mp3")
                } else {
                    audioPaths.add("score_dialog_error.mp3")
                    showNextWord()
                    finishScoring()
                    // Because let is inline, this return leaves initData itself, not just the
                    // lambda.
                    return
                }

                val offsetPunish = score?.strokeOffsetPunish ?: 0.0f
                // Exactly 20 still gets the milder structure message, while 20.5 gets the stronger
                // one. The same > 20 split picks the offset audio below.
                val structureMsg = if (offsetPunish <= 20) {
                    "间架结构稍有偏差，请仔细观察老师的范本"
                } else {
                    "间架结构偏差较大，请仔细观察老师的范本"
                }
                // 笔画长短
                val charCount = score?.strokeLengthDiffResult?.size ?: 0
                // Stroke names and sound codes come from splitting on "-". Splitting an empty
                // string yields one empty element, so a one-stroke result still matches the name
                // count.
                val pinyinList = pingYin.split("-")
                val pinyinCodeList = spellCode.split("-")
                var lengthMsg = ""
                var isChangeLength = true
                val sounds = ArrayList<String>()
                // Per-stroke length messages are built only when the number of names equals the
                // number of length results. Otherwise the message stays empty.
                val lengthData = if (pinyinList.size == charCount) score?.strokeLengthDiffResult else null
                if (lengthData != null) {
                    lengthData.forEachIndexed { index, isRight ->
                        if (isRight) {
                            // The flag puts a separator before every reported stroke except the
                            // first.
                            lengthMsg += if (isChangeLength) "" else "、"
                            val diff = score?.strokeLengthDiff?.getOrNull(index) ?: 0.0f
                            // A positive diff means written too long. Zero, a negative diff or a
                            // missing entry all read as too short.
                            val isUp = diff > 0
                            lengthMsg += "第${index + 1}笔${pinyinList[index]}笔画${if (isUp) "写长了" else "写短了"}"

                            // For results [false,true,true] with diffs [0,3,-2], strokes 2 and 3
                            // are reported. This queues "2.mp3", the second code, "3.mp3" and the
                            // third code.
                            sounds.add("${index + 1}.mp3")
                            pinyinCodeList.getOrNull(index)?.let { sounds.add("$it.mp3") }
                            isChangeLength = false
                        }
                    }
                }
                // The closing advice is added only when at least one stroke was reported.
                if (lengthMsg.isNotBlank()) {
                    lengthMsg += "，请注意控制笔画长度"
                }

                // 笔画数量
                val count = buildStrokeCountError(score)
                // Only when the count is right are order, offset and length judged on their own.
                // With a wrong count they are all marked wrong and reuse the count message.
                if (countIsRight) {
                    if (!orderIsRight) {
                        audioPaths.add("score_dialog_order_error.mp3")
                    }
                    if (!offsetIsRight) {
                        if (offsetPunish > 20) {
                            audioPaths.add("score_dialog_offset_error_more.mp3")
                        } else {
                            audioPaths.add("score_dialog_offset_error_less.mp3")
                        }
                    }
                    if (!lengthIsRight) {
                        sounds.forEach {
                            audioPaths.add(it)
                        }
                        audioPaths.add("score_dialog_length_error1.mp3")
                    }

                    // Order matters here. The number is shown first, and a wrong order then
                    // replaces it with the order-error text, because the non-blank message makes
                    // showStrokeOrderResult call showScore.
                    showScore("", scoreInt)
                    showStrokeLengthResult(lengthIsRight, lengthMsg)
                    showStrokeOffsetResult(offsetIsRight, structureMsg)
                    showStrokeOrderResult(orderIsRight, "需要展示错误")
                    showStrokeCountResult(countIsRight, "")
                    if (scoreInt >= 90 && countIsRight && orderIsRight) {
                        // A score of 90 or more with right count and order drops every queued
                        // clip, including the word and length clips. Only the great clip is left,
                        // and the number is shown again. For example, 92 with a wrong offset plays
                        // just the great clip.
                        audioPaths.clear()
                        audioPaths.add("score_dialog_great.mp3")
                        showScore("", scoreInt)
                    }
                } else {
                    // The count message from buildStrokeCountError is reused as the prefix of the
                    // offset and length messages. The null order message gives the pending icon.
                    showStrokeCountResult(false, count)
                    showStrokeOrderResult(false, null)
                    showStrokeOffsetResult(false, count + "，无法准确计算间架结构得分")
                    showStrokeLengthResult(false, count + "，无法准确计算笔画长短得分，请仔细观察范本的笔画，再重新书写吧")
                    // If neither the more nor the less flag is set, no count clip is queued.
                    if (mScore.isCountMore) {
                        audioPaths.add("score_dialog_count_more.mp3")
                    } else if (mScore.isCountLess) {
                        audioPaths.add("score_dialog_count_less.mp3")
                    }
                }
                finishScoring()
            }
        }
    }

    private fun finishScoring() {
    }

    override fun resetState() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the comparison view's drawing when the fragment's view is torn down.
        view?.findViewById<DoubleCompareView1>(R.id.compare)?.stopDrawing()
    }

    override fun getLayoutId(): Int {
        // The IDs looked up in this class are resolved against this layout. An ID the layout lacks
        // makes its lookup null, and the safe calls then skip that step.
        return R.layout.layout_dialog_single_score_4
    }
}
