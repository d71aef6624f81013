/*
 * The activity base turns pen dots into strokes on a DictationView and collects the content
 * returned for each component. init() must run first: it builds the views, gives the view the user
 * id and this activity as listener, and requests the table once. onPenDown asks for the table
 * again when a dot's section, owner, book or code changes. It drops dots that are off the expected
 * book and shows a tip for them. Other dots are added as formatted points to strokeCodes until a
 * pen-up ends the stroke, and recognised content comes back through onStrokeFinished into
 * strokeMap.
 */
package com.melnora.app

import android.os.Bundle
import com.zenlenix.BaseApplication
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.request.ModuleInfo
import com.melnora.app.request.ReqFromTable
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.core.BaseResponse
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.widget.DictationView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import pen.agent.PenDot
import app.ui.SoundEffects
import app.dialog2.WriteBookDialog

@ExperimentalCoroutinesApi
abstract class BaseDictationActivity : BasePenStateActivity(), BaseResponse<ReqFromTable.Data>, DictationView.DictationListener {

    var dictationView: DictationView? = null
    var penDownX = 0f
    var penDownY = 0f
    private var strokeCodes: ArrayList<String>? = null
    var moduleInfo: ModuleInfo? = null
    var calligraphy: Calligraphy? = null
    var table: Table? = null
    private var reqTable: ReqFromTable? = null
    var tableData: ReqFromTable.Data? = null
    var tipDialog: WriteBookDialog? = null

    var sheetId = -1
    private var lastDotPageId = -1
    private var lastDotBookId = -1
    private var lastDotCardId = -1

    var dotGroupId = -1
    var dotCardId = -1
    var currentText = ""
    /**
     * Keyed by component id; each list holds that component's non-empty stroke content strings in
     * arrival order.
     */
    var strokeMap = mutableMapOf<Int, MutableList<String>>()

    var minCount = 2
    var maxCount = 3
    var sockets: List<Socket> = ArrayList()
    var requestCode: Int = 10536
    var textContent: String = ""
    var characterIds: MutableList<Int> = mutableListOf()
    private var listening = true
    private fun initDictationView() {

        dictationView?.setUserId(UserDbModel.getUserId())
        dictationView?.setOnListener(this)

    }

    fun init() {
        initViews()
        initDictationView()
        requestTable()
    }

    abstract fun onWriteStart()
    abstract override fun initViews()

    private fun requestTable() {
        // A request is sent only when there is neither a pending request nor loaded data;
        // onPenDown clears both to force a new one.
        if (reqTable == null && tableData == null) {
            reqTable = ReqFromTable(ReqFromTable.Params(requestCode, "sign"), this, null)
            reqTable?.request()
        }
    }

    /**
     * 显示一字一练的Tip
     */
    private fun showWriteTipDialog() {
        // A new dialog is built only while none is held; the result listener sets tipDialog back
        // to null so a later off-book dot can show it again.
        if (tipDialog == null && !(tipDialog?.isAdded == true)) {
            WriteSoundUtil.getInstance()?.play(SoundEffects.Item.sound)
            tipDialog = WriteBookDialog.builder().setData(image = moduleInfo?.formCover ?: "",
                    title = "写错练习册了",
                    content = "请使用封面是左边的图片的一字一练田字格本进行书写练习哦",
                    button = "好的"
            ).build()
            tipDialog?.setResultListener {
                tipDialog = null
                WriteSoundUtil.getInstance()?.stop()
            }?.showIn(getContainerId(), supportFragmentManager)

        }

    }

    override fun onStrokeFinished(
        componentId: Int,
        pinyinContent: String?,
        pageIndex: Long,
    ) {
        // Null or empty content is ignored, so such a result creates no entry in strokeMap.
        if (pinyinContent.isNullOrEmpty()) return
        addStrokeCode(componentId, pinyinContent)
    }

    private fun addStrokeCode(
        componentId: Int,
        strokeCode: String,
    ) {
        if (strokeMap.containsKey(componentId)) {
            strokeMap[componentId]?.add(strokeCode)
            strokeMap[componentId]?.let { strokeMap.set(componentId, it) }
        } else {
            val strokeCodes = arrayListOf<String>()
            strokeCodes.add(strokeCode)
            strokeMap.set(componentId, strokeCodes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn()


    }

    abstract fun showMessage(msg: String)

    override fun onStrokeRejected() {
    }

    override fun onPenDown(dot: PenDot) {
        if (dictationView == null) return

        if (!listening) return
        // The stored ids start at -1, so the first dot with other ids also takes this branch;
        // clearing strokeCodes makes the dot start a new stroke.
        if (lastDotPageId != dot.sectionId ||
            lastDotBookId != dot.ownerId ||
            lastDotCardId != dot.bookId || dotGroupId != dot.bookCode
        ) {
            reqTable = null
            tableData = null
            requestTable()
            if (strokeCodes != null) {
                strokeCodes = null
            }

        }
        // 点不在当前本子上时提示
        if (dotCardId != dot.bookId || dotGroupId != dot.bookCode) {
            if (CustomUtils.isFastClick()) return
            strokeCodes = null
            showWriteTipDialog()
            return
        }
        val x: Float
        val y: Float
        // With platformFlag "1" the coordinates come from getDotX/getDotY; otherwise the dot's own
        // screen coordinates are used.
        if (BaseApplication.platformFlag == "1") {
            x = getDotX(dot)
            y = getDotY(dot)
        } else {
            x = dot.screenX
            y = dot.screenY
        }

        lastDotPageId = dot.sectionId
        lastDotBookId = dot.ownerId
        lastDotCardId = dot.bookId
        dotGroupId = dot.bookCode

        // The first dot of a stroke records the pen-down position and is retyped as PEN_DOWN, so
        // the view sees where the stroke begins.
        if (strokeCodes == null) {
            strokeCodes = arrayListOf()
            penDownX = x
            penDownY = y
            dot.type = PenDot.DotType.PEN_DOWN
        }

        strokeCodes?.add(formatPoint(x, y, dot.force))

        // The event carries the stroke's list after this point has been added, so it covers the
        // stroke so far.
        dictationView?.setEvent(Events.ReceiveDot(
            x, y, dot,
            strokeCodes
        ))
        // Pen-up clears the list, so the next dot starts a fresh stroke.
        if (dot.type == PenDot.DotType.PEN_UP) {
            strokeCodes = null
        }
    }

    override fun onComponentTapped(componentId: Int) {


    }

    override fun onAllWritten() {
        // Throttling keeps rapid completion callbacks from showing the toast repeatedly.
        if (CustomUtils.isFastClick()) return
        showToast("本题已经书写完成")
    }

    override fun onNoComponentAtPoint() {

    }

    fun onStrokeCleared() {

    }
}
