/*
 * Plays back a single score as a timed run over cursor entries. When the DoubleCompareView2 finish
 * callback passed to startCompare runs, it builds indexList and calls showItem(0). For each index,
 * showItem highlights and scrolls to the text row, starts that index's graph and plays its audio
 * list from assets one clip at a time. Completion or a missing file moves on through playNextAudio
 * to the next clip, then to the next index, and past the last index resetCompare ends the run. All
 * of these steps share selectedIndex, indexList, the inherited mediaPlayer and the paused flag.
 * initData must run first.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.net.bean.Socket.ScoreAudio
import com.zenlenix.net.bean.Socket.ScoreGraph
import com.zenlenix.net.bean.Socket.ScoreText
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.widget.DoubleCompareView2
import app.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.io.FileNotFoundException

@ExperimentalCoroutinesApi
class SingleScoreFragment : StrokeScoreFragment() {
    /**
     * 游标索引
     */
    @JvmField
    var scoreIndex = 0

    /**
     * Holds 0 to textItems.size - 1 once the compare callback has run. While it is empty, any
     * showItem call goes straight to resetCompare.
     */
    private var indexList: List<Int> = emptyList()
    private var textAdapter: ScoreAdapter2? = null
    /**
     * A value of -1 means no cursor is active. A text click on the active index is ignored.
     */
    private var selectedIndex = -1

    private var textItems: List<ScoreText> = emptyList()
    private var audioItems: List<ScoreAudio> = emptyList()
    private var graphItems: List<ScoreGraph> = emptyList()

    override fun setDialogStyle(i: Int) {
        //nothing
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_single_score_7
    }

    /**
     * Drawing stops and the cached lists are emptied, so nothing from a previous score carries
     * over.
     */
    override fun onDetach() {
        super.onDetach()
        view?.findViewById<DoubleCompareView2>(R.id.compare)?.stopDraw()
        audioItems = emptyList()
        graphItems = emptyList()

        resultItems.clear()
        feedbackItems.clear()
        indexList = emptyList()
        textAdapter = null
    }

    override fun onStop() {
        super.onStop()
        // After a restart the first click on any item is not mistaken for the active index.
        selectedIndex = -1
    }

    override fun resetState() {

    }


    /**
     * Ends the playback run. It clears the compare drawers and marks no cursor as active.
     */
    private fun resetCompare() {
        Logger.clear()
        val compare = view?.findViewById<DoubleCompareView2>(R.id.compare)
        compare?.clearDrawers()
        selectedIndex = -1
    }



    private fun onTextItemClick(item: ScoreText, position: Int) {
        if (CustomUtils.isFastClick()) {
            return
        }
        // item.index is the item's position in the full textItems, set in initData. It is not the
        // adapter position, because the adapter holds only the non-empty items.
        val index = item.index
        if (index == selectedIndex) {
            return
        }
        selectedIndex = index
        showItem(index)
    }

    private fun onCloseClick(view: View) {
        onButtonClick(view)
    }

    private fun onAgainClick(view: View) {
        onButtonClick(view)
    }

    private fun onFeedbackClick(view: View) {
        onButtonClick(view)

    }

    private fun onButtonClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        // Closing reports -11 to notifyResult and "again" reports -1. Both then dismiss the
        // dialog.
        when (v.id) {
            R.id.iv_close -> {
                notifyResult(-11)
                dismissDialog()
            }

            R.id.tv_again -> {
                notifyResult(-1)
                dismissDialog()
            }

            R.id.tv_replay_all -> {
                replayAll()
            }

        }
    }


    /**
     *
     * 播放游标n开始
     **/

    @SuppressLint("NotifyDataSetChanged")
    private fun showItem(i: Int) {
        try {
            // An index past the last cursor ends the run.
            if (i >= indexList.size) {
                resetCompare()
                return
            }
            selectedIndex = i
            textAdapter?.setSelectedIndex(i)
            //设置当前条目 tab
            var textIndex = -1

            // The text list is filtered the same way initData fills the adapter. That lets
            // textIndex become a row of the adapter. Example: items with index 0 to 3, where item
            // 1 is empty, give rows [0, 2, 3]. For i = 2 the key is 1, so the list scrolls to row
            // 1.
            val items: MutableList<ScoreText> = ArrayList()
            for (item in textItems) {
                if (!item.empty) {
                    items.add(item)
                }
            }

            items.forEachIndexed { key, it ->
                if (i == it.index )
                {
                    // A row titled "DEBUG" leaves textIndex at -1, so the list does not scroll for
                    // it.
                    if (it.title?.text == "DEBUG")
                    {
                        //nothing ,is debug type,filter
                    }else
                    {
                        textIndex=key
                    }
                }
            }

            if (textIndex != -1) {
                val recyclerView =
                    view?.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView?.scrollToPosition(textIndex)
            }

            // getOrNull lets a cursor with no graph pass null to playGraph.
            val graphItem =
                graphItems.getOrNull(i)

            //启动绘画
            val compare =
                view?.findViewById<DoubleCompareView2>(R.id.compare)
            compare?.playGraph(
                i,
                graphItem
            )

            // Every cursor starts at the first clip of its audio list.
            playAudio(i, 0)


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放一条游标
     * i: 游标id
     * audioIndex: 某一条游标中音频列表索引ID ,某游标对应的音频的索引 ID
     *
     */
    private fun playAudio(i : Int , audioIndex: Int) {
        // A missing or empty ScoreAudio skips straight to showItem(i + 1), without the paused
        // check in playNextAudio.
        val item: ScoreAudio? = this.audioItems.getOrNull(i) //该游标的音频
        if (item != null && !item.empty) {
            //游标不为空
            val audio = item.audioList?.getOrNull(audioIndex) //该游标条目下游标音频ID
            // A blank or missing clip name is skipped like a finished clip.
            if (audio == null || audio.isEmpty()) {
                //对应的游标的音频id 为空
                advanceAudio(i, audioIndex, item.audioList!!.size)
                return
            }
            try {
                // Without a host activity the run stops here silently.
                val assetManager = hostActivity?.assets ?: return
                //获取描摹对应的字级mp3 音频资源，
                val descriptor = assetManager.openFd(buildAudioPath(audio))
                // The shared player is reset before each clip. Its listeners are replaced so that
                // they carry this clip's i and audioIndex.
                mediaPlayer?.reset()
                mediaPlayer?.setOnCompletionListener { mediaPlayer ->
                    onAudioCompleted(i, audioIndex, item, mediaPlayer)
                }
                mediaPlayer?.setOnPreparedListener { mediaPlayer -> onAudioPrepared(mediaPlayer) }
                mediaPlayer?.setDataSource(
                    descriptor.fileDescriptor, descriptor.startOffset, descriptor.length
                )
                // Preparing asynchronously leads to onAudioPrepared, which starts playback.
                // Completion then calls advanceAudio.
                mediaPlayer?.prepareAsync()
            } catch (e2: FileNotFoundException) {
                //异常抓住了
                playNextAudio(i, audioIndex, item.audioList!!.size, e2.toString())
            } catch (e3: java.lang.Exception) {
                e3.printStackTrace()
            }
            return
        }
        showItem(i + 1)
    }

    private fun onAudioCompleted(
        i: Int,
        audioIndex: Int,
        audio: ScoreAudio,
        player: MediaPlayer,
    ) {
        advanceAudio(i, audioIndex, audio.audioList!!.size)
    }

    private fun onAudioPrepared(player: MediaPlayer) {
        mediaPlayer?.start()
    }

    private fun playNextAudio(i: Int, audioIndex: Int, count: Int, msg: String) {

        // While paused the chain stops, and no further clip or cursor is started from here.
        if (paused) {
            return
        }
        // Example: with count 3 and audioIndex 2, nextIndex is 3 and fails the check, so cursor i
        // + 1 comes next. If i + 1 equals indexList.size, resetCompare ends the run.
        val nextIndex = audioIndex + 1
        if (nextIndex < count) {
            playAudio(i, nextIndex)
            return
        }
        val showIndex =  i + 1
        if ( showIndex < indexList.size) {
            showItem(showIndex)
        } else {
            resetCompare()
        }
    }

    private fun advanceAudio(i: Int, audioIndex: Int, count: Int, msg: String = "default") {
        playNextAudio(i, audioIndex, count, msg)
    }

    private fun replayAll() {
        try {
            val compare = view?.findViewById<DoubleCompareView2>(R.id.compare)
            // Replay happens only when the view reports canReplay. It scrolls to the top, stops
            // the current replay and restarts from cursor 0.
            if (compare?.canReplay == true) {
                val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView?.scrollToPosition(0)
                view?.findViewById<DoubleCompareView2>(R.id.compare)?.stopReplay()
                selectedIndex = 0
                showItem(0)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun buildAudioPath(s: String): String {
        // Maps a clip name to an asset file name, so "abc" becomes "2_abc.mp3".
        return "2_$s.mp3"
    }


    /**
     * 初始化数据
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        // This throws if the fragment has no host activity.
        val context = hostActivity!!
        textAdapter = ScoreAdapter2(context)
        textAdapter?.setOnItemClickListener { item: ScoreText, position: Int ->
            onTextItemClick(
                item,
                position
            )
        }

        val linearLayoutManager  = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(linearLayoutManager)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setAdapter(textAdapter)//ScoreHintText

        textItems = score?.textList ?: emptyList() //游标数据
        // Each text item gets its position as its cursor index. The same number then selects the
        // matching audioItems and graphItems entries.
        for ((index, item1) in textItems.withIndex()) {
            item1?.index = index
        }
        audioItems = score?.audioList ?: emptyList()  //音频数据
        graphItems = score?.graphList ?: emptyList()   //如意图数据

        //只要拿到的数据头部不为空列表，都有一个a_empty
        if (!audioItems.isEmpty()) {
            val list = (audioItems.get(0).audioList ?: listOf<String>()).toMutableList()
            if (list.isNullOrEmpty()) {
                audioItems.get(0).audioList = listOf("a_empty")
            } else {
                list.add(0, "a_empty")
                audioItems.get(0).audioList = list.toList()
            }
        }

        //滤镜游标
        val items: MutableList<ScoreText> = ArrayList()
        for (item1 in textItems) {
            if (!item1.empty) {  //不是滤镜类型
                items.add(item1)
            }
        }
        textAdapter?.setItems(items)
        textAdapter?.notifyDataSetChanged()

        // A correct word shows the score cut to a whole number, so 87.6 shows "87". Otherwise the
        // score shows "/" and a different background.
        if (score?.isWordRight == true) {
            view?.findViewById<TextView>(R.id.tv_score)
                ?.setText((score?.score ?: 0f).toInt().toString())
            view?.findViewById<ImageView>(R.id.bg_score)
                ?.setImageResource(com.zenlenix.R.drawable.bg_score_dialog_score_great)
        } else {
            view?.findViewById<TextView>(R.id.tv_score)?.setText("/")
            view?.findViewById<ImageView>(R.id.bg_score)
                ?.setImageResource(com.zenlenix.R.drawable.bg_score_dialog_score_good)
        }
        view?.findViewById<ImageView>(R.id.iv_close)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener({ v: View -> onCloseClick(v) }))

        view?.findViewById<TextView>(R.id.tv_again)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener({ v: View -> onAgainClick(v) }))
        view?.findViewById<TextView>(R.id.tv_score_no)?.setText(score?.serialNumber)
        // The feedback icon is shown and clickable only when showFeedback is set.
        if (showFeedback) {
            // 精批开启
            view?.findViewById<ImageView>(R.id.iv_feedback_word)
                ?.setVisibility(View.VISIBLE)
            view?.findViewById<ImageView>(R.id.iv_feedback_word)
                ?.setOnClickListener(DotOnclickListener.getDotOnclickListener({ v: View -> onFeedbackClick(v) }))
        } else {
            view?.findViewById<ImageView>(R.id.iv_feedback_word)
                ?.setVisibility(View.GONE)
        }
        try {
            //启动绘画
            view?.findViewById<DoubleCompareView2>(R.id.compare)?.startCompare(
                rangeComponent,
                logicRangeComponent,
                compareEssay,
                score,
                calligraphy,
                strokeIndexes,
                {
                    // The player is created on first use. indexList covers every text item, so 3
                    // items give [0, 1, 2]. Playback starts at cursor 0 only when there is at
                    // least one item.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer()
                    }
                    var size = textItems.size
                    indexList = Array(size){ k-> k }.toList()
                    if (indexList.isNotEmpty()) {
                        selectedIndex = 0
                        showItem(0)
                    }
                }
            )

        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }

    override fun showStrokeOrderResult(z: Boolean, msg: String?) {

    }

    override fun showStrokeCountResult(z: Boolean, msg: String?) {
    }

    override fun showStrokeOffsetResult(z: Boolean, msg: String?) {
    }

    override fun showStrokeLengthResult(z: Boolean, msg: String?) {
    }

    override fun showNextWord() {
    }

    companion object {
        fun newInstance(): SingleScoreFragment {
            val fragment = SingleScoreFragment()
            return fragment
        }
    }
}
