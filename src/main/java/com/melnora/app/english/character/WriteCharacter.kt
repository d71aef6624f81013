/*
 * Runs a lesson of character-writing practice for a smart pen, where each entry of the course
 * config's content list is one character to write. On start it restores the saved position for the
 * lesson and shows a ReviewFragment. For the selected content it requests table data, then sets up
 * the module info, start point, component ids and the prev/next arrows from the response. Touches
 * on type-2 components track a focused component and call recognition on the previous one when
 * focus moves. Finishing a character moves to the next, and finishing the last clears the saved
 * progress. Progress is kept as one JSON list of (lesson id, content id) pairs under the
 * "write_progress" preference key.
 */
package com.melnora.app.english.character

import android.bluetooth.BluetoothDevice
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactory
import com.zenlenix.WriteCallbacks
import com.zenlenix.bean.WriteCourseConfig
import com.zenlenix.bean.WriteProgress
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.dialog.BaseCustomTextDialog as DialogBuilder
import com.zenlenix.dialog.ResultCallback
import app.device.SpUtil as SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R
import com.melnora.app.databinding.ActivityWriteCharacterBinding as CharacterBinding
import app.dialog2.PenSearchFragment as BluetoothFragment
import com.melnora.app.dialog.PencilFragment
import com.melnora.app.utils.CustomUtils as ClickGuard
import com.melnora.app.write.CharacterFragment
import com.melnora.app.write.ReviewFragment
import com.melnora.app.write.WriteLibraryHistoryActivity
import com.melnora.app.write.WriteLibraryViewModel
import com.dalrivan.basewrite.BaseWriteCourseActivity
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.core.BaseRequest
import com.melnora.app.utils.WriteUtils
import com.yuri.activity.lib.ActivityStarter

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Activity for the character-writing lesson; most of its state (selected index, contents, table
 * data, scores) is held and reached through BaseWriteCourseActivity accessors.
 */
@ExperimentalCoroutinesApi
class WriteCharacter : BaseWriteCourseActivity(), WriteCallbacks<WriteLibraryViewModel> {

    private lateinit var dataBinding: CharacterBinding
    private var bluetoothFragment: BluetoothFragment? = null
    private var pencilFragment: PencilFragment? = null
    private var characterFragment: CharacterFragment? = null
    private var reviewFragment: ReviewFragment? = null
    /**
     * Lesson id read from the intent's config in onCreate; it stays -1 until then and is the key
     * used to save, find and remove this lesson's progress entry.
     */
    private var lessonId = -1

    override fun onPenMessage(message: String?) { }

    override fun onPenData(data: String?) { }

    override fun onResponse(request: BaseRequest<*, *>?, data: ReqFromTable.Data?) {
        super.onResponse(request, data)
        // Everything below runs only for a non-null response whose message is exactly "success";
        // other responses change nothing here.
        if (data != null && data.message == "success") {
            setTableData(data)
            val moduleInfo = data.data
            setModuleInfo(moduleInfo)

            // codeN and codeP fall back to 0 when the response carries no module info.
            setCodeN((if (moduleInfo == null) 0 else moduleInfo.codeN))
            setCodeP((if (moduleInfo == null) 0 else moduleInfo.codeP))

            // The first table in the list becomes the current one only when the list is non-empty;
            // otherwise the table and start point set earlier are kept.
            if (moduleInfo != null && moduleInfo.tableList != null && moduleInfo.tableList.size > 0) {
                setTable(moduleInfo.tableList[0])
                val table = getTable()
                // The start point is the centre of the table's rectF, or 0 when there is no table
                // or rectF; for a rectF from (10,20) to (30,60) it would be (20,40).
                setStartX(if (table == null || null == table.rectF) 0.0f else table.rectF.centerX())
                val table2 = getTable()
                setStartY(if (table2 == null || null == table2.rectF) 0.0f else table2.rectF.centerY())
            }
            reviewFragment?.onDataLoaded(200f)

            // The list is cleared before refilling so ids from the previous character do not carry
            // over; only components with componentsType 2 are kept.
            getComponentIds().clear()
            val table3 = getTable()
            if (table3 != null) {
                val list = table3.tableComponentsList
                if (list != null) {
                    for (component in list) {
                        if (component.componentsType == 2) {
                            getComponentIds().add(component.componentsId)
                        }
                    }
                }
            }
            // Runs last, once the table, start point and component ids above are in place.
            applyModuleInfo(moduleInfo)
        }
    }

    private fun applyModuleInfo(moduleInfo: ReqFromTable.ModuleInfo?) {
        // The write type is passed to the review view before the module is bound to it.
        getReviewView()?.setWriteType(getWriteType())
        getReviewView()?.bindModule(moduleInfo, getStrokeDots(), getInitialX(), getInitialY())
        showGuideDialog()
        loadWriteHistory()
    }

    /**
     * Going back from index 0 gives -1, which is reset to 0 and returns without reloading, so
     * tapping back on the first character does nothing.
     */
    private fun triggerPrevious() {
        setSelectedIndex(getSelectedIndex() - 1)
        if (getSelectedIndex() < 0) {
            setSelectedIndex(0)
            return
        }
        resetCharacter()
    }

    private fun startCourse() {
        // Chooses the saved position first, so the ReviewFragment and initAll start from the
        // restored character.
        setSelectedIndex(collectRecognitionVos())
        dismissProgress()
        initAll()
    }

    override fun onPencilReady() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated without a parent and only becomes the content view once the
        // presenter and view model are attached.
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_write_character, null, false)
        dataBinding.setPresenter(Presenter())
        val model = configureReviewView()
        dataBinding.setViewModel(model)
        bindViewModel(model)
        setWriteStyle(1)
        setContentView(dataBinding.root)

        setBatteryView(dataBinding.batteryView)
        setFrameLayout(dataBinding.frameContainer)

        // A missing config ends the activity with a toast before any content is set or loaded.
        val config =
            intent.getSerializableExtra("english_config") as WriteCourseConfig?
        if (config == null) {
            showToast("数据异常")
            finish()
            return
        }
        setContents(config.list)
        lessonId = config.lessonId
        startCourse()
    }

    private fun showProgressDialog() {
        // Swaps the frame container's fragment for a CharacterFragment built from the course name
        // and module info, with empty strings and page 0 when module info is null.
        characterFragment =
            CharacterFragment.newInstance(getCourseName(), getModuleInfo()?.formName ?: "",
                getModuleInfo()?.formCover ?: "", getModuleInfo()?.pageNum ?: 0)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameContainer, characterFragment!!)
            .commit()
    }

    private fun dismissProgress() {
        // A new ReviewFragment replaces whatever the frame container holds; onResponse later
        // passes loaded data to it.
        reviewFragment = ReviewFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameContainer, reviewFragment!!)
            .commit()
    }

    override fun showWritePage() =
        showProgressDialog()

    override fun hideWritePage() {
        // Removes the CharacterFragment if present with commitAllowingStateLoss, then drops both
        // fragment references, so later onResponse calls skip the ReviewFragment update until
        // dismissProgress makes a new one.
        resumeRecording()
        if (null != characterFragment) {
            supportFragmentManager
                .beginTransaction()
                .remove(characterFragment!!)
                .commitAllowingStateLoss()
        }
        reviewFragment = null
        characterFragment = null
    }

    override fun checkConnectState(): Boolean {
        // When the base check fails, the pen search fragment is shown and scanning is flagged; the
        // call still returns false.
        if (super.checkConnectState()) return true
        return showBleDialog()
    }

    private fun showBleDialog(): Boolean {
        bluetoothFragment = BluetoothFragment.newBuilder().build()
        // Found devices and the end of the scan are forwarded to this fragment by onDeviceFound
        // and onPenScanFinished.
        bluetoothFragment!!.show(R.id.frameContainer, supportFragmentManager)
        setScanning(true)
        return false
    }

    // Index of the last content matching the saved progress of this lesson
    private fun collectRecognitionVos() : Int {
        // With no saved entry for this lesson the first content (index 0) is used; for content ids
        // [5, 8, 9] and a saved uId of 8 the result is 1.
        val progress = loadProgressList().find { it.id == lessonId } ?: return 0
        var result = 0
        getContents().forEachIndexed { index, content ->
            if (content.contentId == progress.uId) result = index
        }
        return result
    }

    override fun loadCurrentContent() {
        // An index outside the contents list, such as one past the end after triggerNext, leaves
        // everything unchanged.
        val content = getContents().getOrNull(getSelectedIndex()) ?: return
        setTableId(content.detail.tableId)
        setCurrentTableId(content.contentId)
        setWriteType(2)
        setSubject(content.subject)
        setConfigType(2)
        setSignature(content.detail.text)
        setCourseName(content.detail.text)

        // runOnUiThread posts the title update to the UI thread when called from another thread.
        runOnUiThread { findViewById<TextView>(R.id.tv_title_text)?.text = getCourseName() }
        // Each character that gets loaded is saved as the lesson's progress, so reopening the
        // lesson resumes here.
        saveProgress(lessonId, content.contentId)

        // A request is sent only when neither a request nor data is held; resetCharacter clears
        // both, so each newly selected character triggers one table request whose reply reaches
        // onResponse.
        if (getTableRequest() == null && getTableData() == null) {
            setTableRequest(ReqFromTable(ReqFromTable.Params(getTableId(), "sign"), this, null))
            getTableRequest()?.request()
        }
    }

    /**
     * Clears the per-character state (component texts, written flag, focus, table request and
     * data) before loading the content at the current index.
     */
    private fun resetCharacter() {
        hideNavigation()
        setProcessing(false)
        getComponentTexts().clear()
        setWritten(false)
        setFocusedComponent(-1)
        setTableRequest(null)
        setTableData(null)
        setPendingRecheck(false)
        loadCurrentContent()
    }

    private fun hideNavigation() {
        runOnUiThread {
            findViewById<ImageView>(R.id.iv_prev)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_next)?.visibility = View.GONE
        }
    }


    private fun showGuideDialog() {
        runOnUiThread {
            findViewById<ImageView>(R.id.iv_prev)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_next)?.visibility = View.GONE
            // The prev arrow stays hidden on the first character and next stays hidden on the
            // last; with 3 contents and index 2, only prev is shown.
            if (!scoreAllComponents()) findViewById<ImageView>(R.id.iv_prev)?.visibility = View.VISIBLE
            if (!isLastCharacter()) findViewById<ImageView>(R.id.iv_next)?.visibility = View.VISIBLE
        }
    }

    private fun scoreAllComponents(): Boolean {
        return getSelectedIndex() == 0
    }

    private fun isLastCharacter(): Boolean {
        // True when the selected index is the final position; for 4 contents this is index 3.
        return getSelectedIndex() + 1 == getContents().size
    }

    override fun configureReviewView(): WriteLibraryViewModel{
        return ViewModelFactory.get(this, WriteLibraryViewModel::class.java) }

    override fun bindViewModel(viewModel: WriteLibraryViewModel) { }

    override fun onResponseError(request: BaseRequest<*, *>?) {
        showToast("获取数据失败")
        finish()
    }

    override fun initUser() {
        setUser(UserDbModel.getUser())
    }

    override fun useFrameContainer() {
        setDialogFrameLayout(dataBinding.frameContainer)
    }

    override fun useDialogContainer() {
        setDialogFrameLayout(dataBinding.dialogContainer)
    }

    override fun showHistory() {
        openHistoryPage()
    }

    private fun openHistoryPage() {
        // Does nothing until module info has been loaded by onResponse.
        getModuleInfo()?.let {
            ActivityStarter.with(this)
                .target(WriteLibraryHistoryActivity::class.java)
                .putExtra("tableId", getTableId())
                .putExtra("pageInfo", WriteUtils.serialize2Parcelize(it))
                .putExtra("writeType", getWriteType())
                .putExtra("writeBgType", getConfigType())
                .putExtra("isSmallView", true)
                .putExtra("word", getCalligraphy()?.word ?: "")
                .putExtra("guideVideoId", getCalligraphy()?.guideVideoId2 ?: "")
                .putExtra("guideVideo", getCalligraphy()?.guideVideo2 ?: "")
                .start()
        }
    }

    override fun onWordSelected(wordId: String) {
        dataBinding.viewModel?.setWordId(wordId)
        postEvent(10001)
    }

    override fun onComponentTouched(
            component: ReqFromTable.TableComponent,
            averageValue: Float,
            lastCharacterScore: Float
    ) {
        val componentId = component.componentsId
        if (component.componentsType != 2) return
        // -2f is both the score stored for the touched component and the value compared against
        // the focused socket's totalScore below.
        var scored = -2f
        getScoredComponents().add(componentId)
        setComponentScore(component.componentsId, scored)
        // The first touch after a reset (focus -1) only records focus and triggers no recognition.
        if (getFocusedComponent() == -1) {
            setFocusedComponent(componentId)
            return
        }
        if (getFocusedComponent() != componentId) {
            val socket = getSockets().find { it.componentsId == getFocusedComponent() }
            // Moving focus from component A to B runs recognition for A when A has no socket or
            // A's socket total is still -2; the focus then moves to B either way.
            if (socket == null || socket.totalScore == scored) {
                recognizeComponent(getFocusedComponent())
            }
            setFocusedComponent(componentId)
        }
    }

    override fun initPencilAuth() {
        // The auth string is read from preferences and must be non-empty, or the activity ends
        // with a toast.
        val auth = SpHelper.getString(this, "pencil_auth", "")
        if (auth.isNullOrEmpty()) {
            showToast("请稍后重试")
            finish()
            return
        }
        // Base64.decode throws IllegalArgumentException on bad input; that failure and any thrown
        // by initEngine both remove the stored auth and finish the activity.
        try {
            val auth_ = Base64.decode(auth, Base64.DEFAULT)
            initEngine(auth_)
        } catch (ex: Exception) {
            runOnUiThread {
                showToast(ex.message)
            }
            SpHelper.remove(this, "pencil_auth")
            finish()
            ex.printStackTrace()
        }
    }

    override fun showTipPage() {
        // The tip fragment is not shown while it is already added or while the pen search fragment
        // is on screen.
        if (pencilFragment != null && pencilFragment!!.isAdded) return
        if (bluetoothFragment != null && bluetoothFragment!!.isAdded) {
            return
        }
        pencilFragment =
            PencilFragment.newBuilder().build()
        pencilFragment!!.show(R.id.frameContainer, supportFragmentManager)
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        bluetoothFragment?.addDevice(device)
    }

    override fun onPenScanFinished() {
        bluetoothFragment?.onScanFinished()
    }

    override fun onWriteCompleted() {
        // On the last character the lesson's saved progress is removed and the completion dialog
        // finishes the activity on any result; otherwise the next character is loaded.
        if (isLastCharacter()) {
            removeProgress(lessonId)
            DialogBuilder.newBuilder().setContent("", "本次练习已经完成", "",
                    getString(R.string.ok)).build().setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    finish()
                }
            }).show(R.id.frameContainer, supportFragmentManager)
        } else {
            triggerNext()
        }
    }

    private fun saveProgress(lessonId: Int, recocId: Int) {
        val list = loadProgressList()
        // Updates this lesson's entry in place or appends one, then rewrites the whole list;
        // saving (3, 12) over [(3, 7), (4, 2)] stores [(3, 12), (4, 2)].
        val index = list.indexOfFirst { it.id == lessonId }
        if (index == -1) {
            list.add(WriteProgress(lessonId, recocId))
        } else {
            list[index] = WriteProgress(lessonId, recocId)
        }
        val json  = Gson().toJson(list)
        SpHelper.putString(this, "write_progress", json)
    }

    private fun removeProgress(lessonId: Int) {
        val list = loadProgressList()
        // When no entry exists for the lesson, nothing is written.
        val index = list.indexOfFirst { it.id == lessonId }
        if (index == -1) {
            return
        }
        list.removeAt(index)
        val json  = Gson().toJson(list)
        SpHelper.putString(this, "write_progress", json)
    }

    /**
     * An empty stored string yields a new empty list; otherwise the JSON is parsed with Gson and
     * copied to a mutable list so callers can edit it and write it back.
     */
    private fun loadProgressList() : MutableList<WriteProgress>  {
        val json = SpHelper.getString(this, "write_progress", "")
        val t = object : TypeToken<List<WriteProgress>>() {}.type
        var list2: MutableList<WriteProgress>
        if (json.isEmpty()) {
            list2 = arrayListOf()
        } else {
            val list: List<WriteProgress> = Gson().fromJson<Any>(json, t) as List<WriteProgress>
            list2 = list.toMutableList()
        }
        return list2
    }

    inner class Presenter {

        fun onClick(view: View) {
            // Taps that ClickGuard reports as too quick are dropped before dispatch by view id.
            if (ClickGuard.isFastClick()) return
            when (view.id) {
                R.id.iv_prev -> triggerPrevious()
                R.id.iv_next -> triggerNext()
                R.id.iv_title_back -> finish()
                R.id.button_history -> openHistoryPage()
            }
        }

    }



    private fun triggerNext() {
        // The index is incremented even past the end, but a reload happens only when the new index
        // is still within the contents list.
        setSelectedIndex(getSelectedIndex() + 1)
        if (getContents().size > getSelectedIndex()) {
            resetCharacter()
        }

    }
}
