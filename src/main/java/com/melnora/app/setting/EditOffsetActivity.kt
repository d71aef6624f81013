/*
 * Calibrates the pen-to-screen offset. The first pen dot starts two background requests that load
 * the page's table layout and pick the cell write type; after that, dots from that same page are
 * drawn in a single writing view. Finished strokes are kept both in one overall list and per
 * component id, so an offset change can replay every stroke and the submit button can package the
 * strokes of the last-written component. The redrawing flag, the pending-request flag and
 * moduleInfo together decide whether an incoming dot is ignored, starts loading, or is drawn.
 */
package com.melnora.app.setting

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import app.device.DensityUtil
import app.dialog.BaseDialogFragment
import app.dialog2.PenSearchFragment
import app.log.Logger
import app.practice.LocalStroke
import app.ui.binding.ActivityEditOffsetBinding
import com.zenlenix.BaseApplication
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModelEssayComponents
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.melnora.app.request.ReqGetPageWord
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.melnora.app.widget.SingleWordWriteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import pen.agent.PenDot

@ExperimentalCoroutinesApi
class EditOffsetActivity : XCStateActivity(), SingleWordWriteView.OnWriteListener {
    private lateinit var binding: ActivityEditOffsetBinding

    /**
     * Strokes keyed by the component id reported in onStrokeFinished; cleared together with
     * allStrokes.
     */
    private val strokesByComponent = SparseArray<MutableList<LocalStroke>>()
    /**
     * Component of the most recent finished stroke. It is -1 until a stroke arrives and again
     * after clearing, and in that case submitOffset finds no component and does nothing.
     */
    private var currentComponentId = -1

    /**
     * Cell style taken from the page word data: 2 for white-write pages and by default, otherwise
     * whatever WriteUtils maps the server type to. updateWordView handles 1, 3 and any other
     * value.
     */
    private var writeType = 2

    private var densityPx = -1

    /**
     * Table layout of the page. It stays null until the first dot's requests succeed, and while it
     * is null every dot is treated as a request to load it.
     */
    private var moduleInfo: ModuleInfo? = null
    /**
     * Makes showHelpText run its body only once.
     */
    private var called = false

    /**
     * Set while the table requests are in flight so further dots don't start more. It is reset
     * only on failure, since success sets moduleInfo instead.
     */
    private var dotRequestPending = false

    /**
     * Page address of the first dot drawn after loading, stored from sectionId, ownerId, bookId
     * and pageId in that order. A value of -1 in lastDotTime means no dot has been accepted yet.
     * clearStrokes leaves these untouched, so the page stays fixed.
     */
    private var lastDotX = -1
    private var lastDotY = -1
    private var lastDotForce = -1
    private var lastDotTime = -1

    /**
     * The same list instance is handed to the writing view with every dot event.
     */
    private val handWritingList = ArrayList<String>()

    @JvmField
    var count = 0

    /**
     * Refreshes the displayed offset after calibration.
     */
    override fun onCalibrationResult(offsetX: Int, x: Boolean) {
        super.onCalibrationResult(offsetX, x)
        updateCoordinateText()
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditOffsetBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        keepScreenOn()
        binding.singleWriteView.setListener(this)
        bindBatteryView(binding.batteryView)
        initLoadingViews()
    }
    private fun initLoadingViews() {
        // For example, if 64dp converts to 128px, wordViewSizePx becomes 128 * 3 / 2 = 192.
        this.densityPx = DensityUtil.dp2px(this, 64.0f)
        this.wordViewSizePx = (densityPx.toFloat() * 3.0f / 2.0f).toInt()
        // All four buttons share onClick, which tells them apart by view id.
        binding.imageIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.defaultText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.editText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.clearText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        updateCoordinateText()
    }

    /**
     * On an offset change the text is refreshed and all recorded strokes are replayed, so the user
     * sees them at the new position.
     */
    override fun onOffsetChanged() {
        Logger.e("refreshViewAfterEditOffset")
        updateCoordinateText()

        redrawStrokes()
    }

    fun onPenIdle() {
    }


    /**
     * True while redrawStrokes replays strokes; onPenDown and toggleOffsetPanel return at once
     * during that time.
     */
    private var redrawing = false
    /**
     * 收到笔点：首次按点阵地址请求表格信息，之后转交给书写控件
     */
    override fun onPenDown(dot: PenDot) {
        if (redrawing) {
            return
        }
        if (moduleInfo != null) {
            if (lastDotTime != -1) {
                // A dot whose page address differs from the stored one is dropped. The warning
                // toast shows only when CustomUtils.isFastClick() returns false.
                if (lastDotX != dot.sectionId || lastDotY != dot.ownerId || lastDotForce != dot.bookId || lastDotTime != dot.pageId) {
                    if (!CustomUtils.isFastClick()) {
                        showToast("请在同一张纸上书写")
                    }
                    return
                }
            }
            lastDotX = dot.sectionId
            lastDotY = dot.ownerId
            lastDotForce = dot.bookId
            lastDotTime = dot.pageId

            var x: Float
            var y: Float
            // Platform "1" maps the dot through getDotX/getDotY; other platforms use the screen
            // coordinates already on the dot.
            if (BaseApplication.getPlatform() == "1") {
                x = getDotX(dot)
                y = getDotY(dot)
            } else {
                x = dot.screenX
                y = dot.screenY
            }
            binding.singleWriteView.setEvent(Events.ReceiveDot(x, y, dot, handWritingList))
            return
        }
        if (dotRequestPending) {
            return
        }
        // The coroutine runs on Dispatchers.Default, so UI work below is posted with
        // runOnUiThread. Both requests use the dot's page address. A null response or null data
        // from either one clears the pending flag and dismisses the loading dialog, leaving
        // moduleInfo null so the next dot retries.
        synchronized(dot) {
            dotRequestPending = true
            CoroutineScope(Dispatchers.Default).launch {
                val fromTable = ReqFromTable(ReqFromTable.Params(1, ""), dot.pageId, dot.bookId, dot.ownerId, dot.sectionId).requestAsync()
                val m = fromTable?.data
                if (m == null) {
                    dotRequestPending = false
                    runOnUiThread { dismissLoadingDialog() }
                    return@launch
                }
                val pageWord = ReqGetPageWord(ReqGetPageWord.Params(dot.pageId, dot.bookId, dot.ownerId, dot.sectionId)).requestAsync()
                val pageWordData = pageWord?.data
                if (pageWordData == null) {
                    dotRequestPending = false
                    runOnUiThread { dismissLoadingDialog() }
                    return@launch
                }
                // If formPageCourseWordResList is null, writeType keeps its value. If the list is
                // empty or its first entry lacks a type, null is still passed to the mapping,
                // because plain let also runs on null.
                if (pageWordData.isWhiteWrite()) {
                    writeType = 2
                } else {
                    pageWordData.formPageCourseWordResList?.let { list ->
                        list.getOrNull(0)?.wordRes?.type.let {
                            Logger.e("mComponentWriteType??? $it")
                            writeType = WriteUtils.getComponentWriteTypeFromServerStr(it)
                        }
                    }
                }
                Logger.e("mComponentWriteType... $writeType")

                // Setting moduleInfo here switches later dots to the drawing path in onPenDown.
                this@EditOffsetActivity.moduleInfo = m
                Logger.e("getTableData...")
                runOnUiThread {
                    showHelpText()
                }

                // updateWordView and the page-info setup both post to the UI thread, so the
                // background and size are applied before the view gets the page info.
                updateWordView()
                runOnUiThread {
                    binding.singleWriteView.let {
                        it.setPageInfo(m)
                        it.setWordNum(1)
                        it.setStrokeColor(Color.parseColor("#000000"))
                        it.setStrokeScale(2f)
                    }
                }
            }
        }
    }

    override fun onTableNotFound() {}

    override fun onInvalidArea() {}

    override fun onCellLimitExceeded() {
        showToast("请清空后再在新的格子上书写")
    }


    /**
     * Each stroke is stored as two separate LocalStroke objects: one in allStrokes and one in the
     * component's list, which is created on that component's first stroke.
     */
    private fun addStroke(componentId: Int, handWriting: String, timestamp: Long) {
        allStrokes.add(LocalStroke(timestamp, handWriting))
        if (strokesByComponent.indexOfKey(componentId) >= 0) {
            val list = strokesByComponent.get(componentId)
            list.add(LocalStroke(timestamp, handWriting))
            list?.let {
                strokesByComponent.put(componentId, it)
            }
        } else {
            val list = mutableListOf<LocalStroke>()
            list.add(LocalStroke(timestamp, handWriting))
            strokesByComponent.put(componentId, list)
        }
    }

    /**
     * Resets the view and both stroke stores; the page address kept by onPenDown is left
     * unchanged.
     */
    private fun clearStrokes() {
        binding.singleWriteView.let {
            it.setWordNum(1)
            it.resetAndRedraw()
        }
        strokesByComponent.clear()
        allStrokes.clear()
        currentComponentId = -1
    }

    /**
     * 重绘已有笔迹
     */

    private fun redrawStrokes() {
        // Strokes are replayed in the order they finished. Each handwriting string is split into
        // dot strings, and each dot is drawn with its index within that stroke.
        redrawing = true
        binding.singleWriteView.resetAndRedraw()
        Logger.trace()
        for (lg in allStrokes) {
            val dotStrList = WriteUtils.handWriting2StrokeList(lg.stroke)
            dotStrList.forEachIndexed { index, dotStr ->
                Logger.e("dotStrArr $index $dotStr")
                val simpleDot = WriteUtils.dotStr2SimpleDot(dotStr)
                binding.singleWriteView.drawDot(index, simpleDot.x, simpleDot.y, simpleDot.force)
            }
        }
        binding.singleWriteView.postInvalidate()
        redrawing = false
    }

    private fun toggleOffsetPanel() {
        if (redrawing) {
            return
        }
        // Passes fixed arguments to the inherited saveOffsetConfig; the redrawing check above
        // keeps this from running during a replay.
        saveOffsetConfig(0f, 0.2f, true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCoordinateText() {
        // Offsets are read on the calling thread and only the text update is posted, so this can
        // be called from any thread.
        val offsetX = BaseApplication.getScreenOffsetX()
        val offsetY = BaseApplication.getScreenOffsetY()
        runOnUiThread {
            binding.currentOffsetText.text = "x: $offsetX , y: $offsetY"
        }
    }

    private fun showHelpText() {
        // Called from the request coroutine, so the flag check runs off the UI thread before the
        // texts are posted.
        if (called) {
            return
        }
        called = true
        runOnUiThread {
            binding.tipText1.text = "如何使用？"
            binding.tipText2.text = "在纸上的格子中写下任意笔迹后点击校准按钮，根据偏移情况点击上下左右的按钮调整笔迹位置，直至满意为止"
            binding.actionLayout.visibility = View.VISIBLE
        }
    }

    private var wordViewSizePx = -1

    private fun updateWordView() {
        runOnUiThread {
            binding.singleWriteView.layoutParams.let {
                // Type 1 widens the cell view by half, e.g. width 200 becomes 300. Type 3 uses a
                // transparent background, and any other type uses the normal one.
                when(writeType) {
                    1 -> { // 特殊格子
                        binding.singleWriteView.expandCellWidth()
                        binding.singleWriteView.setBackgroundResource(R.drawable.bg_image_component_pinyin)
                        it.width = (it.width.toFloat() * 3.0f / 2.0f).toInt()
                    }
                    3 -> { // 特殊格子，区域全透明
                        binding.singleWriteView.setBackgroundResource(R.drawable.bg_image_component_empty)
                    }
                    else -> {
                        binding.singleWriteView.setBackgroundResource(R.drawable.bg_image_component_normal)
                    }
                }
                // Reassigning layoutParams makes the width change take effect.
                binding.singleWriteView.layoutParams = it
                binding.singleWriteView.setWordNum(1)
                binding.leftView.setBackgroundResource(R.drawable.bg_edit_offset_wrap)
            }
        }
    }

    private val allStrokes = mutableListOf<LocalStroke>()

    /**
     * Callback from the writing view; remembers the component so submitOffset knows which cell's
     * strokes to send.
     */
    override fun onStrokeFinished(componentId: Int, handWriting: String, timestamp: Long) {
        currentComponentId = componentId
        addStroke(componentId, handWriting, timestamp)
    }

    private fun onClick(view: View) {
        // Fast clicks are ignored before the click sound plays.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()

        if (view.id == binding.imageIcon.id) {
            finish()
            return
        }
        if (view.id == binding.defaultText.id) {
            toggleOffsetPanel()
        } else if (view.id == binding.clearText.id) {
            clearStrokes()
        } else if (view.id == binding.editText.id) {
            submitOffset()
        }
    }

    private fun submitOffset() {
        // Searches every table's components for the first one with currentComponentId; the nested
        // breaks stop at that match.
        val currentComponent = moduleInfo?.tableList?.let { tableList ->
            var component: TableComponent? = null
            for (table in tableList) {
                for (c in table.tableComponentsList) {
                    if (c.componentsId == currentComponentId) {
                        component = c
                        break
                    }
                }
                if (component != null) {
                    break
                }
            }
            return@let component
        }

        if (currentComponent == null) {
            return
        }

        // Only the current component's strokes are sent, together with its x0/x1/y0/y1 bounds and
        // an empty userHwList. Nothing happens if that component has no recorded strokes.
        strokesByComponent.get(currentComponentId)?.let {
            val essay = ModelEssay()
            val components = ModelEssayComponents()
            components.componentsId = currentComponentId
            components.y1 = currentComponent.y1
            components.y0 = currentComponent.y0
            components.x1 = currentComponent.x1
            components.x0 = currentComponent.x0
            essay.components = components
            essay.userHwList = listOf()
            val hwList = mutableListOf<ModelEssayStoke>()
            for (lg in it) {
                hwList.add(ModelEssayStoke(currentComponentId, lg.stroke))
            }
            essay.hwList = hwList
            showCustomEditOffsetDialog(essay, WriteUtils.tableComponentSerializable(currentComponent), writeType)
        }
    }

    override fun disconnectPen() {
    }

    override fun getFragmentContainerId() = binding.frameContainer.id

    private var recognizer: PenSearchFragment? = null

    override fun connectPen(): Boolean {
        // The search fragment is shown only when the inherited connection attempt returns false; a
        // result code of 10001 then calls onFinishGuide.
        if (super.connectPen()) {
            return true
        }
        recognizer = PenSearchFragment()
        recognizer!!.setResultListener { code ->
                if (code != null && code == 10001) {
                    onFinishGuide()
                }
        }!!.showIn(getFragmentContainerId(), supportFragmentManager)
        return true
    }

    fun onWriteStarted() {
        Logger.trace()
    }

    fun penMac() {
        Logger.trace()
    }

    /**
     * Restarts scanning in the search fragment, if one was shown, and drops the reference to it.
     */
    override fun startScanAndConnect() {
        recognizer?.restartScan()
        recognizer = null
    }


    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

}
