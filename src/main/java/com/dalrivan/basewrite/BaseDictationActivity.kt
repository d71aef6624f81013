/*
 * Base screen for dictation: it takes pen dots, accepts only those at the expected row and column,
 * builds coordinate strings for each stroke, and forwards them to `DictationView`. A dot in any
 * other cell discards the stroke in progress and shows a one-at-a-time "wrong book" prompt. A
 * change of page, book, row or column drops the cached table data and fires a fresh "sign"
 * request. Subclasses supply the init hooks, which `initAll` runs in a fixed order before binding
 * the view and requesting data.
 */
package com.dalrivan.basewrite

import android.os.Bundle
import android.widget.FrameLayout

import com.zenlenix.db.User
import com.zenlenix.net.response.Calligraphy
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.Socket
import com.dalrivan.basewrite.request.core.BaseResponse
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.Events
import com.dalrivan.basewrite.utils.WriteSoundUtil
import com.dalrivan.basewrite.widget.DictationView

import com.zenlenix.dialog.ResultCallback
import pen.agent.PenDot
import lib.writing.resource.SoundConfig
import lib.writing.resource.dialog.PromptDialog

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * describe  基础听写活动
 */
@ExperimentalCoroutinesApi
abstract class BaseDictationActivity : BaseTSRecognizeActivity(),
    BaseResponse<ReqFromTable.Data>, DictationView.Listener {


    /**
     * `bindDictationView` reads `mUser.id`, so this must be assigned before `initAll` reaches that
     * step, or access throws.
     */
    lateinit var mUser: User

    var dictationView: DictationView? = null

    var dialog: PromptDialog? = null


    var itemIndex: Int = -1

    /**
     * Its id is the container that `showWrongBookDialog` passes to `show`, so it must be
     * initialized before any dot can fall outside the expected cell.
     */
    lateinit var mDialogFrameLayout: FrameLayout

    var startX: Float = 0f
    var startY: Float = 0f

    var data: ReqFromTable.Data? = null


    private var request: ReqFromTable? = null

    var table: ReqFromTable.Table? = null

    var moduleInfo: ReqFromTable.ModuleInfo? = null

    var calligraphy: Calligraphy? = null

    /**
     * Together with `lastDotPage`, `lastDotRow` and `expectedCol`, this records where the last
     * accepted dot fell; a mismatch on the next dot triggers a data refresh.
     */
    private var lastDotBook = -1

    private var lastDotPage = -1

    private var lastDotRow = -1

    var expectedCol = -1

    var expectedRow = -1

    var recognizedText: String = ""


    var pendingIds: MutableList<Int> = ArrayList()

    var rowCount = 2

    var columnCount = 3

    private var enabled : Boolean=true

    abstract fun onRecognizeResult(result: String)

    private fun showWrongBookDialog() {
        // The guard returns whenever a dialog exists, so only one prompt is shown; the result
        // callback sets `dialog` to null so a later stray dot can prompt again.
        if (dialog != null || dialog?.isAdded == true) {
            return
        }
        WriteSoundUtil.instance?.play(SoundConfig.RADICAL.writeSuccess)
        dialog = PromptDialog.builder()
            .setContent(
                moduleInfo?.formCover ?: "", "写错练习册了",
                "请使用封面是左边的图片的一字一练田字格本进行书写练习哦", "好的"
            ).build()
        dialog?.setOnResult(object : ResultCallback<Int> {
            override fun onResult(t: Int?) {
                dialog = null
                WriteSoundUtil.instance?.stop()
            }

        })?.show(mDialogFrameLayout.id, supportFragmentManager)

    }

    override fun onStrokeFinished(index:Int,word: String?, totalTime: Long) {
        if (word.isNullOrEmpty()){
            return
        }
        addCharacter(index,word!!)
    }

    /**
     * Maps an index to its words in arrival order; the first word for an index creates the list,
     * and later ones append to it.
     */
    var strokeMap: MutableMap<Int, MutableList<String>> = mutableMapOf()
    private fun addCharacter(index:Int,word: String) {
        if (strokeMap.containsKey(index)) {
            val s = strokeMap[index]
            s?.add(word)
            s?.let {
                strokeMap.put(index, it)
            }

        } else {
            val s: ArrayList<String> = arrayListOf()
            s.add(word)
            strokeMap.put(index, s)
        }
    }


    /**
     * Holds the coordinate strings of the stroke being drawn; null means the next accepted dot
     * starts a new stroke.
     */
    private var currentStroke: ArrayList<String>? = null

    override fun onReceiveDot(dot: PenDot) {
        if (dictationView == null) return

        if (!enabled) return

        // Example: the last accepted dot was on page 3 and this one is on page 4. `request` and
        // `data` are cleared so `requestSignData` can fire again, and the open stroke is dropped.
        if (lastDotPage != dot.page || lastDotBook != dot.book || lastDotRow != dot.row || expectedCol != dot.column) {
            request = null
            data = null
            requestSignData()
            if (currentStroke != null) {
                currentStroke = null
            }
        }
        if (expectedRow == dot.row && expectedCol == dot.column) {
            var x = getDotX(dot)
            var y = getDotY(dot)
            lastDotPage = dot.page
            lastDotBook = dot.book
            lastDotRow = dot.row
            expectedCol = dot.column
            // On a stroke's first dot, the start point is recorded and the dot is marked
            // `PEN_DOWN` so the view sees where the stroke begins.
            if (currentStroke == null) {
                currentStroke = ArrayList()
                startX = x
                startY = y
                dot.type = PenDot.DotType.PEN_DOWN
            }
            currentStroke?.add(formatCoordinates(x, y,dot.force))
            // The same list object is passed on each event, so the view sees the stroke grow until
            // it ends.
            dictationView?.setEvent(Events.ReceiveDot(x, y, dot, currentStroke))

            // 如果笔抬起，清空当前笔画
            if (dot.type == PenDot.DotType.PEN_UP) {
                currentStroke = null
            }

        } else {
            // The throttle stops a burst of stray dots from each reopening the prompt; throttled
            // dots return before the stroke is discarded.
            if (CustomUtils.isFastClick()) {
                return
            }
            currentStroke = null
            showWrongBookDialog()

        }
    }

    override fun onItemFinished() {
        if (CustomUtils.isFastClick()) {
            return
        }
        showToast("本题已经书写完成")
    }


    override fun onItemSelected(index: Int) {
    }
    override fun onNoComponent() {
    }

    override  fun onInvalidTouch() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn()
    }

    /**
     * Views, data and listeners are set up first so that `bindDictationView` and the request can
     * use the fields they assign.
     */
    fun initAll() {
        initViews()
        initData()
        initListeners()
        bindDictationView()
        requestSignData()
        if (CustomUtils.isEmulator()) {
        }
    }

    abstract fun refreshData()

    abstract fun initData()

    abstract fun initListeners()

    abstract fun initViews()


    var sockets: List<Socket> = ArrayList()


    private fun bindDictationView() {
        dictationView?.setUserId(mUser.id)
        dictationView?.setOnListener(this)
    }

    var requestCode = 10536
    var resultText=""

    private fun requestSignData() {
        // A second request is blocked while one is pending or data is cached; `onReceiveDot`
        // clears both when the dot's position changes, to force a refresh.
        if (request != null || data != null) {
            return
        }

        request = ReqFromTable(ReqFromTable.Params(requestCode, "sign"), this, null)
        request?.request()
    }

}
