/*
 * Runs the pen guide in two phases, switched by moduleInfo. While moduleInfo is null, onPenDown
 * passes each dot to XCStateActivity, whose page lookup calls findWordAtDot. For a guide-type
 * page, the layout is then fetched on the IO scope, and showGuidePage prepares the write view with
 * every box open before it sets moduleInfo. From then on, each dot goes to the write view. The
 * WriteListener callbacks collect finished strokes per box and update the state text. On a box
 * switch, the box just left is scored through ProReqScore.
 */
package com.melnora.app.start

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.practice.NewHandLearnMoreDialog
import app.ui.binding.ActivityNewHandGuideBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.AppLogicComponent
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.HandWritingUpload
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.RecognitionVo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ReqGetPageWord
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.melnora.app.widget.NewHandTestView
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import pen.agent.PenDot
import java.util.concurrent.ConcurrentHashMap

/**
 * Beginner guide with the pen (activity_new_hand_guide): the child writes on the guide page (the page
 * whose page/word lookup answers the new-guide type), the write area (NewHandTestView) shows the strokes
 * and, once the pen moves on to another box, the score the write service gives the box left; the state
 * text follows what the write area reports. Opened from Home's start button (fromHome) or by a dot on
 * the guide page (from_any_dot).
 */
@ExperimentalCoroutinesApi
class NewHandGuideActivity : XCStateActivity(), NewHandTestView.WriteListener {

    private lateinit var binding: ActivityNewHandGuideBinding

    var fromHome = false
    var fromAnyDot = false

    /** The guide page's layout, once a dot on it has been looked up. */
    var moduleInfo: ModuleInfo? = null
    /**
     * Set by showGuidePage. Until the guide page has loaded, -1 and the empty word stand, and
     * score sends them as they are.
     */
    private var tableId = -1
    private var wordId = -1
    private var word = ""
    private var userId = -1
    /**
     * Stops dots that arrive while the layout request is in flight from starting another request;
     * it is cleared on the UI thread when the request ends.
     */
    private var loadingPage = false
    /**
     * Points of the stroke being written, as formatPoint strings. It is null between strokes, so
     * the next dot starts a new list.
     */
    private var pendingDots: ArrayList<String>? = null
    private var offsetEditing = false

    /** Strokes written per box (paper componentsId), each a JSON array of "x,y,force". */
    val handwritingMap: MutableMap<Int, MutableList<String>> = ConcurrentHashMap()
    /**
     * Holds at most one score per box, because score removes any earlier entry for the same
     * componentsId before it adds the new one.
     */
    val scores: MutableList<Socket> = ArrayList()
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewHandGuideBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        fromHome = intent.getBooleanExtra("fromHome", false)
        fromAnyDot = intent.getBooleanExtra("from_any_dot", false)
        userId = UserDbModel.getUserId()
        keepScreenOn()
        bindBatteryView(binding.batteryView)
        binding.writeView.setOnListener(this)
        binding.backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // isFastClick drops taps that follow each other too closely, here and in the other
            // click handlers.
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        })
        binding.nextText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            setResult(RESULT_OK)
            finish()
        })
        binding.editOffsetText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            toggleEditOffsetMask()
        })
        binding.editOffsetMask.setOnClickListener {
            if (CustomUtils.isFastClick()) return@setOnClickListener
            toggleEditOffsetMask()
        }
        binding.learnMoreText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
            NewHandLearnMoreDialog().showIn(binding.frameContainer1.id, supportFragmentManager)
        })
    }

    /** The mask and its tip follow the mode, as on the write-library screens; a tap on the mask leaves it. */
    private fun toggleEditOffsetMask() {
        if (offsetEditing) {
            binding.editOffsetMask.visibility = View.GONE
            binding.editOffsetTipText.visibility = View.GONE
            binding.editOffsetText.text = getString(R.string.new_hand_guide_edit_offset)
        } else {
            binding.editOffsetMask.visibility = View.VISIBLE
            binding.editOffsetTipText.visibility = View.VISIBLE
            binding.editOffsetText.text = getString(R.string.new_hand_guide_edit_offset_cancel)
        }
        // The flag flips after the views change, so the branch above always acts on the mode being
        // left.
        offsetEditing = !offsetEditing
    }

    /** Until the guide page is known, a dot is looked up as on any screen (XCStateActivity); then the write area takes every dot. */
    override fun onPenDown(dot: PenDot) {
        if (moduleInfo == null) {
            super.onPenDown(dot)
            return
        }
        // platform "1" dots are in page units already; the SPP pen's are converted into screenX/screenY
        val x = if (BaseApplication.getPlatform() == "1") getDotX(dot) else dot.screenX
        val y = if (BaseApplication.getPlatform() == "1") getDotY(dot) else dot.screenY
        // The first dot after a pen-up, or the first dot after the page loads, is forced to
        // PEN_DOWN. The write view then opens a stroke even when the pen's own down dot went to
        // super.onPenDown.
        if (pendingDots == null) {
            pendingDots = ArrayList()
            dot.type = PenDot.DotType.PEN_DOWN
        }
        pendingDots?.add(formatPoint(x, y, dot.force))
        binding.writeView.setEvent(Events.ReceiveDot(x, y, dot, pendingDots))
        if (dot.type == PenDot.DotType.PEN_UP) pendingDots = null
    }

    /** A dot on the guide page loads its layout into the write area; a dot on another page is offered as on any screen. */
    override fun findWordAtDot(data: ReqGetPageWord.PageWordData, dot: PenDot) {
        if (!data.isNewGuide()) {
            super.findWordAtDot(data, dot)
            return
        }
        if (loadingPage) return
        loadingPage = true
        scope.launch {
            val info = try {
                // The layout is requested with the four page codes of the dot that was looked up,
                // so it matches the page the child is writing on.
                ReqFromTable(ReqFromTable.Params(1, ""), dot.pageId, dot.bookId, dot.ownerId, dot.sectionId).requestAsync()?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                loadingPage = false
                // On failure moduleInfo stays null and loadingPage is cleared, so the next dot on
                // the page runs the lookup again.
                if (info == null) {
                    showToast("获取数据异常，请稍后重试")
                    return@runOnUiThread
                }
                showGuidePage(info, data)
            }
        }
    }

    private fun showGuidePage(info: ModuleInfo, data: ReqGetPageWord.PageWordData) {
        // Only the first box entry and the first table are used; if either is missing, tableId and
        // wordId stay -1 and word stays empty.
        val res = data.formPageCourseWordResList?.firstOrNull()
        val table = info.tableList?.firstOrNull()
        tableId = table?.tableId ?: -1
        wordId = res?.wordRes?.id ?: -1
        word = res?.wordRes?.word ?: ""
        binding.writeView.setPageInfo(info)
        binding.writeView.setUserId(userId)
        // The box count is the number of type 2 components in that table, or 0 when there is no
        // table.
        binding.writeView.prepare(table?.tableComponentsList?.count { it.componentsType == 2 } ?: 0,
            WriteUtils.getComponentWriteTypeFromServerStr(res?.wordRes?.type))
        // the view lays its cells out locked; the guide opens every box to the pen
        binding.writeView.mAppCanWriteList.forEach { it.canWrite = true }
        // moduleInfo is set last, once the view is ready, because onPenDown sends dots to the
        // write area as soon as it is non-null.
        moduleInfo = info
        binding.currentStateText.text = getString(R.string.new_hand_guide_state_write)
    }

    private fun showState(textId: Int) {
        // Going through runOnUiThread lets showState be called from any thread, as score does from
        // the IO scope.
        runOnUiThread { binding.currentStateText.text = getString(textId) }
    }

    override fun onBlank() = showState(R.string.new_hand_guide_state_blank)

    override fun onWriteEnd() = showState(R.string.new_hand_guide_state_write_end)

    override fun onComponentSelected(logicId: Int) {}

    override fun onSpecialComponent(logicId: Int) {}

    override fun onDot(dot: PenDot) {
        showState(R.string.new_hand_guide_state_writing)
        if (isCalibrating()) return
        playWrongPoseSound(dot.angle)
    }

    /** Leaving a box for another scores the box just left. */
    override fun onComponentSwitch(newComponent: Int, oldComponent: Int) {
        // oldComponent is a logicId. It is mapped to the writable box so that the box's paper
        // component id can be scored; if no box has that logicId, nothing is scored.
        val last = binding.writeView.mAppCanWriteList.firstOrNull { it.logicId == oldComponent } ?: return
        scope.launch { score(last) }
    }

    override fun onStrokeSubmit(logicId: Int, handWrite: String?, time: Long) {
        // Empty stroke data is dropped, so a box with only empty strokes never gets a map entry
        // and score returns at once for it.
        if (handWrite.isNullOrEmpty()) return
        val box = binding.writeView.mAppCanWriteList.firstOrNull { it.logicId == logicId } ?: return
        // Strokes are keyed by paperComponentId, the id that the score request and its reply use,
        // not by the view's logicId.
        handwritingMap.getOrPut(box.paperComponentId) { ArrayList() }.add(handWrite)
    }

    override fun onComponentTap(logicId: Int) {}

    /** Scores one box through the write service and shows the score above it. */
    private fun score(box: AppLogicComponent) {
        val componentsId = box.paperComponentId
        // toList takes a snapshot, so the upload is built from a fixed list while new strokes can
        // still be added. A box with no strokes is not scored.
        val strokes = handwritingMap[componentsId]?.toList() ?: return
        showState(R.string.new_hand_guide_state_scoring)
        val upload = HandWritingUpload().apply {
            this.componentsId = componentsId
            handWritingVoList = strokes.map { s -> HandWritingUpload.HandWrite().apply { handwriting = s } }
        }
        val result = try {
            // Every stroke of the box so far is sent each time, so a box scored again is scored as
            // a whole, not only on its new strokes.
            ProReqScore(
                ProReqScore.Params("2", "1", tableId, userId, wordId, componentsId,
                    listOf(RecognitionVo().apply { setComponentsId(componentsId) }), listOf(upload), word,
                    moduleInfo?.formPageId ?: -1, false)
            ).requestAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Only the score for this box is taken from the reply. A failed request or a missing entry
        // shows the reply's message, or a fixed toast when there is no reply.
        val s = result?.data?.firstOrNull { it.componentsId == componentsId }
        runOnUiThread {
            if (s == null) {
                showToast(result?.message ?: "获取评分异常，请稍后再试")
                return@runOnUiThread
            }
            scores.removeAll { it.componentsId == componentsId }
            scores.add(s)
            binding.writeView.drawScore(box.logicId, s)
            // toInt drops the fraction, so a score of 87.6 shows as 87.
            binding.currentStateText.text = getString(R.string.new_hand_guide_state_score, s.score.toInt())
        }
    }

    override fun getFrameContainerId(): Int = binding.frameContainer.id

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {}

    override fun startScanAndConnect() {}

    override fun disconnectPen() {}
}
