/*
 * Shows one character's scoring result in a dialog. initData registers the click listeners, sizes
 * the background images and the compare view by the calligraphy component type, and then, only if
 * a score exists, fills the correction prompt, difficulty and serial number, the comparison
 * drawing, both result lists and the score box before starting audio. showResultLists always ends
 * in showScore, even when setting up the lists fails. Every tap goes through onViewClick, which
 * drops fast repeats and reports a result code before dismissing. All view lookups use view?, so
 * nothing is changed until the fragment's view exists.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.log.Logger
import com.zenlenix.net.bean.Socket
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.widget.DoubleCompareView1
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SingleScoreDialog2 : StrokeScoreFragment() {

    var currentIndex = 0

    /**
     * The five per-view handlers only forward to onViewClick, which picks the branch by view id.
     */
    private fun onCloseClick(view: View?) {
        onViewClick(view)
    }

    private fun onFeedbackClick(view: View?) {
        onViewClick(view)
    }

    private fun onRectifyClick(view: View?) {
        onViewClick(view)
    }

    private fun onDebugClick(view: View?) {
        onViewClick(view)
    }

    private fun onScoreClick(view: View?) {
        onViewClick(view)
    }

    // 更多的View点击事件回调在这里处理
    private fun onViewClick(view: View?) {
        // When isFastClick() reports true the tap is ignored, so no result is sent and the dialog
        // stays open.
        if (CustomUtils.isFastClick()) {
            return
        }
        // Each dismissing view sets its own result code (close -1, feedback and debug -10,
        // rectify and score box -11), so the caller can tell which one closed the dialog.
        when (view!!.id) {
            R.id.iv_close -> {
                notifyResult(-1)
                dismissDialog()
            }
            R.id.tv_score_debug, R.id.tv_feedback -> {
                notifyResult(-10)
                dismissDialog()
            }
            R.id.view_score, R.id.tv_score_rectify -> {
                notifyResult(-11)
                dismissDialog()
            }
        }
    }

    /**
     * 播放.
     */
    private fun initMediaPlayer() {
        // Any earlier player in mediaPlayer is replaced by a new one. initData fills audioPaths
        // with buildAudioQueue just before calling this.
        mediaPlayer = MediaPlayer()
        Logger.logObject(audioPaths)
        playAudio()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showResultLists(socket: Socket?) {
        try {
            // An empty feedbackItems hides the right-hand list. Otherwise each call builds a fresh
            // ScoreAdapter in a two-column grid.
            if (feedbackItems.isEmpty()) {
                view?.findViewById<RecyclerView>(R.id.recyclerViewRight)?.visibility = View.GONE
            } else {
                val adapter1 = ScoreAdapter(requireActivity())
                val manager1 = GridLayoutManager(requireActivity(), 2)
                view?.findViewById<RecyclerView>(R.id.recyclerViewRight)?.layoutManager = manager1
                view?.findViewById<RecyclerView>(R.id.recyclerViewRight)?.adapter = adapter1
                adapter1.setItems(feedbackItems)
                adapter1.notifyDataSetChanged()
            }
            // resultItems go into a single vertical list with a new SingleScoreErrorAdapter, or
            // the list is hidden when empty.
            if (resultItems.isEmpty()) {
                view?.findViewById<RecyclerView>(R.id.recyclerViewError)?.visibility = View.GONE
            } else {
                val adapter = SingleScoreErrorAdapter(requireActivity())
                val linearLayoutManager = LinearLayoutManager(requireActivity())
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                view?.findViewById<RecyclerView>(R.id.recyclerViewError)?.layoutManager = linearLayoutManager
                view?.findViewById<RecyclerView>(R.id.recyclerViewError)?.adapter = adapter
                adapter.setItems(resultItems)
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showScore(socket)
    }

    @SuppressLint("SetTextI18n")
    private fun showScore(socket: Socket?) {
        // socket!! throws on null; initData passes a checked score. The score is banded after
        // toInt(), so the band matches the shown number: 85 is great, 72 is good and 59 is well.
        if (socket!!.isWordRight()) {
            val score = socket.getScore().toInt()
            view?.findViewById<TextView>(R.id.tv_score)?.textSize = 36f
            view?.findViewById<TextView>(R.id.tv_score)?.text = score.toString()
            if (score >= 80) {
                view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_great)
            } else if (score >= 60) {
                view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_good)
            } else {
                view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_well)
            }
        } else {
            // For a wrong character no number is shown. Smaller text carries the wrong-character
            // message and the error background is used.
            view?.findViewById<TextView>(R.id.tv_score)?.textSize = 18f
            view?.findViewById<TextView>(R.id.tv_score)?.text = "写错字了"
            view?.findViewById<LinearLayout>(R.id.view_score)?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_error)
        }
        // -1 means there is no average, and the label keeps its layout text.
        if (avgScore != -1) {
            view?.findViewById<TextView>(R.id.tv_score_label)?.text = "本次平均分：${avgScore}"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Each listener is wrapped by DotOnclickListener and ends in onViewClick.
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> onCloseClick(view) }
        )
        view?.findViewById<TextView>(R.id.tv_feedback)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> onFeedbackClick(view) }
        )
        view?.findViewById<TextView>(R.id.tv_score_rectify)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> onRectifyClick(view) }
        )
        view?.findViewById<TextView>(R.id.tv_score_debug)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> onDebugClick(view) }
        )
        view?.findViewById<LinearLayout>(R.id.view_score)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> onScoreClick(view) }
        )

        // dip20 is the pixel value for 20 dp and serves as the sizing unit. Pinyin components get
        // images 6 units wide and a 12-unit compare view; empty and normal components get 4 and 8.
        val dip20 = DensityUtil.dp2px(requireActivity(), 20f)
        val bgParams = view?.findViewById<ImageView>(R.id.bg_image)?.getLayoutParams()
        val bgParams2 = view?.findViewById<ImageView>(R.id.bg_image_2)?.getLayoutParams()
        val compareParams = view?.findViewById<DoubleCompareView1>(R.id.compare)?.getLayoutParams()
        // calligraphy!! throws if it is null. Pinyin is tested before empty, so a component
        // matching both uses the pinyin sizes.
        if (calligraphy!!.isPinyinComponent()) {
            view?.findViewById<ImageView>(R.id.bg_image)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
            view?.findViewById<ImageView>(R.id.bg_image_2)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
            bgParams?.width = dip20 * 6
            bgParams2?.width = dip20 * 6
            compareParams?.width = dip20 * 12
        } else if (calligraphy!!.isEmptyComponent()) {
            view?.findViewById<ImageView>(R.id.bg_image)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_empty)
            view?.findViewById<ImageView>(R.id.bg_image_2)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_empty)
            bgParams?.width = dip20 * 4
            bgParams2?.width = dip20 * 4
            compareParams?.width = dip20 * 8
        } else {
            view?.findViewById<ImageView>(R.id.bg_image)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_normal)
            view?.findViewById<ImageView>(R.id.bg_image_2)?.setImageResource(com.zenlenix.R.drawable.bg_image_component_normal)
            bgParams?.width = dip20 * 4
            bgParams2?.width = dip20 * 4
            compareParams?.width = dip20 * 8
        }
        // The changed params are set back so the new widths are laid out.
        view?.findViewById<ImageView>(R.id.bg_image)?.setLayoutParams(bgParams)
        view?.findViewById<ImageView>(R.id.bg_image_2)?.setLayoutParams(bgParams2)
        view?.findViewById<DoubleCompareView1>(R.id.compare)?.setLayoutParams(compareParams)

        // Without a score, only the listeners and sizes are applied: no texts, lists, drawing or
        // audio.
        if (score == null) {
            return
        }
        // Uses regWord when it is non-empty, else the first candidate cast to String (which throws
        // if it is not a String), else an empty word.
        val word = if (score!!.regWord.isNullOrEmpty()) {
            if (score!!.candidate != null && score!!.candidate.isNotEmpty()) {
                score!!.candidate.first() as String
            } else {
                ""
            }
        } else {
            score!!.regWord
        }
        Logger.e("regWord: $word ${score!!.candidate} ${score!!.regWord}")
        // The correction prompt appears only when a word was found and offline is true.
        if (word.isNotEmpty() && offline) {
            view?.findViewById<TextView>(R.id.tv_score_rectify)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_score_rectify)?.text = "写的不是「$word」字？"
        } else {
            view?.findViewById<TextView>(R.id.tv_score_rectify)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_score_difficulty)?.text = score!!.getScoreDifficultyStr()
        // A null serial number clears the field rather than keeping the layout text.
        view?.findViewById<TextView>(R.id.tv_score_no)?.text = score!!.serialNumber ?: ""
        feedbackText = score!!.log ?: ""
        // rangeComponent!! throws if it is null; the score and component data drive the comparison
        // drawing.
        view?.findViewById<DoubleCompareView1>(R.id.compare)?.setDiffIndexes(rangeComponent!!, logicRangeComponent, compareEssay, score, calligraphy, strokeIndexes)
        showResultLists(score)

        // 							播放音频CODE
        buildAudioQueue()
        initMediaPlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drawing in the compare view is stopped as the view is torn down.
        view?.findViewById<DoubleCompareView1>(R.id.compare)?.stopDrawing()
    }

    /**
     * The stroke-result callbacks, resetState, showNextWord and setDialogStyle are empty
     * overrides; this dialog shows everything from the score in initData.
     */
    override fun showStrokeCountResult(isRight: Boolean, feedback: String?) {
    }

    override fun showStrokeLengthResult(isLong: Boolean, feedback: String?) {
    }

    override fun showStrokeOrderResult(isRight: Boolean, feedback: String?) {
    }

    override fun showStrokeOffsetResult(isRight: Boolean, feedback: String?) {
    }

    override fun resetState() {
    }

    /**
     * Chooses the layout that supplies every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_single_score_5
    }

    override fun showNextWord() {
    }

    override fun setDialogStyle(style: Int) {
    }

    companion object {
        /**
         * Takes no arguments; the dialog's data are held in its inherited fields.
         */
        fun newInstance(): SingleScoreDialog2 {
            return SingleScoreDialog2()
        }
    }
}
