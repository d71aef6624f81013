/*
 * Shows the score for one written character as a dialog built on StrokeScoreFragment. initData
 * sends every clickable view to one dispatcher, onViewClick, and sizes the background images and
 * the compare view by component kind. It then fills the score texts, builds the tab lists,
 * collects audio paths and starts playback, in that order. selectedTab is the state that switchTab
 * and refreshLists share: a tab switch restyles both labels and rebuilds the lists. Close, rectify
 * and feedback each pass a negative result code to the host and then dismiss.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.DensityUtil
import app.log.Logger
import com.zenlenix.net.bean.Socket
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.android.synthetic.main.layout_dialog_single_score_6.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SingleScoreDialog3 : StrokeScoreFragment() {

    companion object {
        fun create(): SingleScoreDialog3 {
            return SingleScoreDialog3()
        }

        const val COMMENT_TYPE = "comment"
        const val DETAIL_TYPE = "detail"
    }

    var pageIndex: Int = 0

    /**
     * Starts on the comment tab, so the first refreshLists shows the comment row. A first tap on
     * the comment label is then a no-op in switchTab.
     */
    private var selectedTab = COMMENT_TYPE

    /**
     * Built once and swapped between the two tab labels by switchTab.
     */
    private val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
    private val normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    override fun showStrokeCountResult(flag: Boolean, message: String?) {

    }

    override fun showStrokeOrderResult(flag: Boolean, message: String?) {

    }

    override fun showStrokeLengthResult(flag: Boolean, message: String?) {
    }

    override fun showStrokeOffsetResult(flag: Boolean, message: String?) {
    }

    override fun showNextWord() {
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_single_score_6
    }

    override fun resetState() {
    }

    override fun setDialogStyle(style: Int) {
    }

    /**
     * Stops the compare view's drawing once the view hierarchy is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        compare?.stopDrawing()
    }

    override fun initData() {
        super.initData()

        // All seven listeners forward to onViewClick. tv_score_no, view_score and
        // tv_score_detail's twin tv_score_comment only act where onViewClick has a branch;
        // tv_score_no and view_score have none, so their taps end after the fast-click check.
        iv_close?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onCloseClick(it) })
        tv_feedback?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onFeedbackClick(it) })
        tv_score_rectify?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onRectifyClick(it) })
        tv_score_no?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onNoClick(it) })
        tv_score_detail?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onDetailClick(it) })
        tv_score_comment?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onCommentClick(it) })
        view_score?.setOnClickListener(DotOnclickListener.getDotOnclickListener{ onScoreClick(it) })

        // dp20 is 20dp in pixels, and hostActivity!! throws if the fragment is detached. For
        // example, at density 2 a pinyin component gets 240px for both background images and 480px
        // for compare. Empty and normal components get 160px and 320px.
        val dp20 = DensityUtil.dip2px(hostActivity!!, 20f)
        val lp = bg_image?.layoutParams
        val lp2 = bg_image_2?.layoutParams
        val lp3 = compare?.layoutParams
        val cal = calligraphy
        cal?.let {
            if (it.isPinyinComponent()) {
                bg_image?.setImageResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
                bg_image_2?.setImageResource(com.zenlenix.R.drawable.bg_image_component_pinyin)
                lp?.width = dp20 * 6
                lp2?.width = dp20 * 6
                lp3?.width = dp20 * 12
            } else if (it.isEmptyComponent()) {
                bg_image?.setImageResource(com.zenlenix.R.drawable.bg_image_component_empty)
                bg_image_2?.setImageResource(com.zenlenix.R.drawable.bg_image_component_empty)
                lp?.width = dp20 * 4
                lp2?.width = dp20 * 4
                lp3?.width = dp20 * 8
            } else {
                bg_image?.setImageResource(com.zenlenix.R.drawable.bg_image_component_normal)
                bg_image_2?.setImageResource(com.zenlenix.R.drawable.bg_image_component_normal)
                lp?.width = dp20 * 4
                lp2?.width = dp20 * 4
                lp3?.width = dp20 * 8
            }
        }
        // Reassigning the params applies the new widths. When calligraphy is null, the params go
        // back unchanged.
        bg_image?.layoutParams = lp
        bg_image_2?.layoutParams = lp2
        compare?.layoutParams = lp3


        // Without a score nothing below runs: no texts, no lists, no audio and no player.
        val score = score ?: return


        // The rectify prompt with the recognized word appears only when that word is non-empty and
        // offline is true; otherwise it is removed from layout.
        if (!score.regWord.isNullOrEmpty()
            && offline
        ) {
            tv_score_rectify?.visibility = View.VISIBLE
            tv_score_rectify?.text = "写的不是「${score.regWord}」字？"
        } else {
            tv_score_rectify?.visibility = View.GONE
        }

        tv_score_difficulty?.text = score.scoreDifficultyStr
        tv_score_no?.text = score.serialNumber ?: ""

        // A null log becomes an empty feedbackText.
        feedbackText = score.log ?: ""

        compare?.setDiffIndexes(
            rangeComponent, logicRangeComponent, compareEssay, score, calligraphy, strokeIndexes
        )

        // loadAudios must run before initPlayer, since initPlayer logs and plays whatever
        // audioPaths holds at that moment.
        refreshLists()

        showScore(score)

        loadAudios()

        initPlayer()
    }

    /**
     * Each audio id is appended as "2_<id>.mp3"; for example, id 7 gives "2_7.mp3". Entries are
     * added, not replaced, so a second call would add duplicates.
     */
    private fun loadAudios() {
        score?.audios?.forEach {
            audioPaths.add("2_$it.mp3")
        }
    }

    private fun onCloseClick(v: View) {
        onViewClick(v)
    }

    private fun onFeedbackClick(v: View) {
        onViewClick(v)
    }

    private fun onRectifyClick(v: View) {
        onViewClick(v)
    }

    private fun onNoClick(v: View) {
        onViewClick(v)
    }

    private fun onDetailClick(v: View) {
        onViewClick(v)
    }

    private fun onCommentClick(v: View) {
        onViewClick(v)
    }

    private fun onScoreClick(v: View) {
        onViewClick(v)
    }

    /**
     * isFastClick drops rapid repeat taps before any branch runs. The codes are -1 for close, -11
     * for rectify and -10 for feedback, and only the tab labels leave the dialog open.
     */
    private fun onViewClick(v: View) {
        if (CustomUtils.isFastClick()) return
        // result codes are handed to the host before the dialog closes
        when (v.id) {
            R.id.iv_close -> {
                notifyResult(-1)
                dismissDialog()
            }
            R.id.tv_score_detail -> {
                switchTab(DETAIL_TYPE)
            }
            R.id.tv_score_comment -> {
                switchTab(COMMENT_TYPE)
            }
            R.id.tv_score_rectify -> {
                notifyResult(-11)
                dismissDialog()
            }
            R.id.tv_feedback -> {
                notifyResult(-10)
                dismissDialog()
            }
        }
    }

    private fun initPlayer() {
        // A new MediaPlayer is created on each call and stored in the inherited field.
        mediaPlayer = MediaPlayer()

        Logger.log(audioPaths)

        playAudio()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshLists() {
        try {

            // The comment tab shows a single row holding score.message, or an empty string when it
            // is null. It hides the grid and returns before the detail lists are built.
            if (selectedTab == COMMENT_TYPE) {

                val items = listOf(SingleScoreData(score?.message ?: "", "", 0, ""))

                recyclerViewRight?.visibility = View.GONE

                val mErrorAdapter = SingleScoreErrorAdapter(hostActivity!!)
                val linearLayoutManager = LinearLayoutManager(hostActivity)
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                recyclerViewError?.layoutManager = (linearLayoutManager)
                recyclerViewError?.adapter = (mErrorAdapter)
                recyclerViewError?.visibility = View.VISIBLE

                mErrorAdapter.items = items
                mErrorAdapter.notifyDataSetChanged()
                return

            }

            // On the detail tab, feedbackItems fill a two-column grid that is hidden when the list
            // is empty.
            if (feedbackItems.isEmpty()) {
                recyclerViewRight?.visibility = View.GONE
            } else {
                recyclerViewRight?.visibility = View.VISIBLE
                val mAdapter = ScoreAdapter(hostActivity!!)
                val gridLayoutManager = GridLayoutManager(hostActivity, 2)
                recyclerViewRight?.layoutManager = (gridLayoutManager)
                recyclerViewRight?.adapter = (mAdapter)
                mAdapter.items = feedbackItems
                mAdapter.notifyDataSetChanged()
            }

            // resultItems go into a vertical list. When the list is non-empty, its visibility is
            // not changed here, so it keeps whatever state it last had.
            if (resultItems.isEmpty()) {
                recyclerViewError?.visibility = View.GONE
            } else {

                val mErrorAdapter = SingleScoreErrorAdapter(hostActivity!!)
                val linearLayoutManager = LinearLayoutManager(hostActivity)
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                recyclerViewError?.layoutManager = (linearLayoutManager)
                recyclerViewError?.adapter = (mErrorAdapter)

                mErrorAdapter.items = resultItems
                mErrorAdapter.notifyDataSetChanged()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showScore(score: Socket) {

        // The score is truncated by toInt, so 79.9 becomes 79 and gets the good background. The
        // bands are 80 and up, 60 to 79, and below 60. A wrong character instead gets smaller text
        // and the error background.
        if (score.isWordRight()) {
            val sc = score.score.toInt()
            tv_score?.setTextSize(36f)
            tv_score?.text = "$sc"

            when {
                sc >= 80 -> {
                    view_score?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_great)
                }
                sc >= 60 -> {
                    view_score?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_good)
                }
                else -> {
                    view_score?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_well)
                }
            }

        } else {
            tv_score?.setTextSize(18f)
            tv_score?.text = "写错字了"
            view_score?.setBackgroundResource(com.zenlenix.R.drawable.bg_single_score_dialog_error)
        }

        // An avgScore of -1 leaves the label as the layout set it.
        if (avgScore != -1) {
            tv_score_label?.text = "本次平均分：$avgScore"
        }

    }

    /**
     * Returning early for the current tab avoids rebuilding the lists. The chosen label becomes
     * black and bold, the other #333333 and normal.
     */
    private fun switchTab(type: String) {
        if (type == selectedTab) return
        selectedTab = type


        if (type == COMMENT_TYPE) {
            tv_score_comment?.setTextColor(Color.BLACK)
            tv_score_comment?.typeface = boldTypeface
            tv_score_detail?.setTextColor(Color.parseColor("#333333"))
            tv_score_detail?.typeface = normalTypeface
        } else {
            tv_score_comment?.setTextColor(Color.parseColor("#333333"))
            tv_score_detail?.setTextColor(Color.BLACK)
            tv_score_comment?.typeface = normalTypeface
            tv_score_detail?.typeface = boldTypeface
        }


        refreshLists()
    }
}
