/*
 * Runs one smart-pen handwriting session for a single calligraphy character. It reads the task
 * from the Intent, then gets the character either straight from the Intent or through the view
 * model. A loading fragment advances as the character and the page layout (delivered by the base
 * class through onResponse) arrive. setupWriteArea keeps only the writing cells inside the chosen
 * area and hands them to the write view. Pen callbacks record which cells were started, ask for a
 * score when the pen moves to another cell, and submit the shown score. The view model's LiveData
 * results then drive the completion, skip and difficulty flows, and all dialogs share
 * R.id.frameContainer.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenlenix.BaseApplication
import com.zenlenix.bean.GuideVideoConfig
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineTaskActivity
import com.dalrivan.basewrite.BaseDayWriteActivity
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.core.BaseRequest
import com.dalrivan.basewrite.utils.CustomUtils
import com.melnora.app.utils.WriteUtils
import com.dalrivan.basewrite.widget.WriteProgressView1
import lib.core.ViewModelHost as ViewModelOwner
import com.zenlenix.dialog.BaseCustomEmotionDialog as DialogHelper
import com.zenlenix.dialog.ResultCallback
import app.device.SpUtil as SharedPrefs
import com.melnora.app.write.WriteLibraryLoadingFragment as WriteFragment
import com.melnora.app.databinding.ActivityWriteLibraryBinding
import com.melnora.app.dialog.PenDisconnectDialog as BleHelper
import app.dialog2.PenSearchFragment as BluetoothConnectDialog
import com.zenlenix.dialog.BaseCustomTextDialog as ConfirmDialog
import app.dialog2.DifficultyDialog as DifficultyPicker
import com.melnora.app.utils.obtainViewModel
import com.zenlenix.dialog.BaseCustomTextDialog as CompleteDialog
import ext.pen.app.dialog.CreditDialog
import app.dialog2.WritePoseDialog as PoseDialog
import com.dalrivan.basewrite.dialog.GuideDialog as PromptDialog
import app.routing.intent.IntentRouter as ActivityRouter
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt

/**
 * CustomAdapt makes screen adaptation use height (isBaseOnWidth returns false), with the design
 * size taken from CustomUtils.getSizeInDp.
 */
@ExperimentalCoroutinesApi
class WriteLibraryActivity : BaseDayWriteActivity(), ViewModelOwner<WriteLibraryViewModel>,
    CustomAdapt {

    private lateinit var binding: ActivityWriteLibraryBinding
    /**
     * Created on the first call to notifyLeaveWrite and reused after that.
     */
    private var apiService: AsyncApiService? = null

    /**
     * Set only by checkPenAvailable when the base check fails. It is dismissed on connect success
     * or permission denial, and onDisconnect shows nothing while it is added.
     */
    private var scanDialog: BluetoothConnectDialog? = null
    private var bleHelper: BleHelper? = null
    /**
     * Goes up by 100 for each loaded part (the character in handleCalligraphy, the page in
     * onResponse), so it reads 200 once both have arrived.
     */
    private var progress = 0f

    private var isFinish = false

    private var writeFragment: WriteFragment? = null
    /**
     * 2 selects the lower rows, and any other value the upper rows. setupWriteArea turns 0 into 1.
     */
    private var writeArea = 1
    private var day = -1
    private var directionId = -1
    private var taskId = -1
    /**
     * Holds "0" or "1" as shown by toDifficultyText. tempDiffculty keeps a requested value until
     * updateResult confirms it.
     */
    private var difficulty = "1"
    private var tempDiffculty = "1"
    /**
     * Vertical bounds, in table coordinates, of the selected writing area, filled by
     * setupWriteArea.
     */
    private var minY = 0
    private var maxY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_write_library, null, false)
        // The binding and observers are set up before setContentView so the layout's click
        // presenter and view model are ready on first draw.
        binding.presenter = ViewClickHandler()
        val viewModel = getViewModel()
        binding.viewModel = viewModel
        subscribeToNavigationChanges(viewModel)
        setPenType(1)
        setContentView(binding.root)
        setBatteryView(binding.batteryView)
        bindDialogContainer(binding.frameContainer)
        hideNavigateBar()
        setFitSystemWindow(true)
        // The character may come serialized in the Intent. Otherwise only word_id is given and the
        // character is fetched by taskId.
        calligraphy = intent.getSerializableExtra("calligraphy") as Calligraphy?
        wordId = intent.getIntExtra("word_id", -1)
        writeArea = intent.getIntExtra("write_area_index", 1)
        taskId = intent.getIntExtra("id", -1)
        day = intent.getIntExtra("day", 1)
        directionId = intent.getIntExtra("direction_id", 1)
        isFinish = intent.getBooleanExtra("is_finish", false)

        // With neither a character nor a word id nothing can be loaded, so the activity shows an
        // error toast and closes before any fragment is added.
        if (calligraphy == null && wordId == -1) {
            showToast("数据异常，请稍后重试")
            finish()
            return
        }

        // 显示书写 Fragment
        showWriteFragment()

        // A fetched character arrives through the calligraphy LiveData, whose observer also calls
        // handleCalligraphy, so both paths end in the same setup.
        if (calligraphy == null) {
            requestCalligraphy()
        } else {
            handleCalligraphy(calligraphy!!)
        }
        // The stored difficulty comes back through writeDifficulty3.
        startLoading()
        refreshConnected()
    }

    override fun subscribeToNavigationChanges(viewModel: WriteLibraryViewModel) {
        // All observers use this activity as lifecycle owner, so they stop on destroy.
        viewModel.calligraphy.observe(this, { calligraphy ->
            calligraphy?.let { handleCalligraphy(it) }
        })
        // Only an explicit false counts as failure. True or null goes on to the completion dialog.
        viewModel.submitResult.observe(this, { success ->
            if (success == false) {
                showToast("提交失败，请稍后重试")
                return@observe
            }
            showCompletionDialog()
        })

        // A skip confirmed with true returns RESULT_OK to the caller and closes. False or null
        // leaves the session open.
        viewModel.skipResult.observe(this) { result ->
            if (result == true) {
                setResult(RESULT_OK)
                finish()
            }
        }

        viewModel.writeDifficulty3.observe(this) { difficulty ->
            if (difficulty != null) {
                this.difficulty = difficulty
                findViewById<TextView>(R.id.tv_difficulty)?.text =
                    toDifficultyText(this.difficulty)
            }
        }

        // The new difficulty is applied only after the server confirms it. The session is then
        // scored again through startSubmit under a non-cancelable progress dialog.
        viewModel.updateResult.observe(this) { result ->
            if (result == true) {
                findViewById<TextView>(R.id.tv_difficulty)?.text =
                    toDifficultyText(tempDiffculty)
                this.difficulty = tempDiffculty
                showProgressDialog("切换难度后重新评分", false)
                startSubmit()
            }
        }
    }

    /**
     * "0" maps to the novice label. "1" and any unknown value map to the intermediate label.
     */
    private fun toDifficultyText(difficulty: String): String {
        return when (difficulty) {
            "0" -> "新手"
            "1" -> "中级"
            else -> "中级"
        }
    }

    override fun getViewModel(): WriteLibraryViewModel {
        return obtainViewModel(WriteLibraryViewModel::class.java)
    }

    private fun startLoading() {
        binding.viewModel?.loadWriteDifficulty()
    }

    private fun showCompletionDialog() {
        // With is_show_credit at 0 (the default) a plain text dialog is shown. Any other value
        // shows CreditDialog with homework_credit, which defaults to 1. Either dialog closes the
        // activity whatever its result.
        val enableCredit = SharedPrefs.get(this, "is_show_credit", 0)
        if (enableCredit != null && enableCredit == 0) {
            val okText = getString(R.string.ok)
            CompleteDialog.newBuilder()
                .setContent("", "恭喜你，本次练习已经完成", "", okText)
                .build()
                .setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        finish()
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
        } else {
            val credit = SharedPrefs.get(this, "homework_credit", 1)
            CreditDialog.newBuilder()
                .setCredit(credit)
                .build()
                .setResultCallback(object : ResultCallback<Int?> {
                    override fun onResult(result: Int?) {
                        finish()

                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
        }
    }

    /**
     * Keeps disconnect dialogs from stacking and is cleared in the dialog's callback.
     */
    private var dialogShowing = false

    override fun onDisconnect() {
        //显示连接dialog
        if (dialogShowing) {
            return
        }
        if (scanDialog?.isAdded == true) {
            return
        }
        // The flag is set before posting to the UI thread, so a second disconnect that arrives in
        // between is dropped.
        dialogShowing = true

        runOnUiThread {
            bleHelper = BleHelper.with().build()
            bleHelper?.setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    dialogShowing = false
                    bleHelper = null
                }
            })?.show(R.id.frameContainer, supportFragmentManager)
        }
    }

    override fun onResponse(request: BaseRequest<*, *>?, data: ReqFromTable.Data?) {
        super.onResponse(request, data)
        // Responses that are null or whose message is not "success" are ignored and leave the
        // previous page state in place.
        if (data == null || data.message != "success") return
        tableData = data
        val moduleInfo = data.data
        this.moduleInfo = moduleInfo
        courseId = moduleInfo.codeN
        // Defaults to 0 when there is no module.
        val lastPage = moduleInfo?.codeP ?: 0
        lastPageNum = lastPage
        // The centre of the first table's rect becomes the start point handed to loadModule in
        // updateWriteView.
        if (moduleInfo?.tableList != null && moduleInfo?.tableList!!.size>0){
            table = moduleInfo?.tableList?.get(0)
            startX = table?.rectF?.centerX() ?:0f
            startY = table?.rectF?.centerY() ?:0f
        }
        if (moduleInfo != null) {
            val pageNum = moduleInfo!!.pageNum
            val tvPageNum = findViewById<TextView>(R.id.tv_page_num)
            if (tvPageNum != null) {
                tvPageNum.text = CustomUtils.getPageNumStr(pageNum)
            }
        }
        // Cleared before setupWriteArea refills it. If the page has no tables it stays empty.
        componentIds = mutableListOf()
        setupWriteArea(moduleInfo!!)
        progress += 100
        writeFragment?.setProgress(progress)


        // Must follow setupWriteArea so the write view receives the filtered cell ids.
        updateWriteView(moduleInfo!!)
    }

    private fun updateWriteView(module: ReqFromTable.ModuleInfo) {
        writeView?.setWriteType(writeType)
        // toList hands the view a separate copy of the current ids.
        writeView?.setWriteComponents(componentIds.toList())
        writeView?.loadModule(module, currentStrokeList(), writeArea, startX, startY)
        // History is loaded only after the module is in the view.
        loadHistory()
    }


    //设置书写区域

    private fun setupWriteArea(moduleInfo: ReqFromTable.ModuleInfo) {
        // With no tables, componentIds stays empty and minY/maxY keep their old values.
        if (moduleInfo.tableList == null || moduleInfo.tableList.isEmpty())
            return

        // Collects the distinct top and bottom edges of every type-2 (writing) cell in the first
        // table.
        val tableCoordinates = mutableListOf<Int>()
        val firstTable = moduleInfo.tableList[0]
        for (i in 0 until firstTable.tableComponentsList.size) {
            val tableComponent = firstTable.tableComponentsList[i]
            if (tableComponent.componentsType == 2) {
                if (!tableCoordinates.contains(tableComponent.y0)) {
                    tableCoordinates.add(tableComponent.y0)
                }

                if (!tableCoordinates.contains(tableComponent.y1)) {
                    tableCoordinates.add(tableComponent.y1)
                }
            }
        }

        //从上到下排序
        tableCoordinates.sort()

        val components = mutableListOf<Int>()


        if (writeArea == 0) {
            writeArea = 1
        }

        // The indexing expects at least four distinct edges for area 1 and six for the other area.
        if (writeArea == 1) {
            minY = tableCoordinates[0]
            maxY = tableCoordinates[3]
        } else {
            minY = tableCoordinates[4]
            maxY = tableCoordinates[5]
        }

        // Area 2 shows the top mask and every other area the bottom one, covering the rows not
        // being written.
        if (writeArea == 2) {
            findViewById<View>(R.id.top_mask)?.visibility = View.VISIBLE
            findViewById<View>(R.id.bottom_mask)?.visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.top_mask)?.visibility = View.INVISIBLE
            findViewById<View>(R.id.bottom_mask)?.visibility = View.VISIBLE
        }

        // 获取书写组件的id

        for (i in 0 until firstTable.tableComponentsList.size) {
            val tableComponent = firstTable.tableComponentsList[i]
            // A cell counts only if it lies fully inside [minY, maxY], edges included. With the
            // example above, 60–100 belongs to area 1 and 110–150 does not.
            if (tableComponent.componentsType == 2 && tableComponent.y0 >= minY && tableComponent.y1 <= maxY) {
                components.add(tableComponent.componentsId)
            }
        }

        this.componentIds = components

        // The progress bar restarts at 0 out of the number of selected cells.
        findViewById<WriteProgressView1>(R.id.writeProgress)?.updateProgress(
            0,
            this.componentIds.size
        )
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return CustomUtils.getSizeInDp(this)
    }


    @SuppressLint("SetTextI18n")
    private fun handleCalligraphy(calligraphy: Calligraphy) {
        Logger.debug("calligrapht $calligraphy")
        // tableId falls back to -1. The character text becomes both courseName and signature.
        bookId = calligraphy.tableId ?: -1
        courseName = calligraphy.word ?: ""
        signature = calligraphy.word ?: ""
        BaseApplication.saveModelEssayType(
            (calligraphy.modelEssayType ?: "")
        )
        this.calligraphy = calligraphy
        // initAll runs after this.calligraphy is set, so it sees the new character.
        initAll()

        progress += 100
        writeFragment?.setProgress(progress)
        // 更新 UI
        binding.tvPinyin.text = this.calligraphy?.phoneticize ?: ""
        binding.tvBihua.text = "${this.calligraphy?.stroke} 笔"

        // The model image is loaded only when its path is non-empty.
        if (!calligraphy.modelImage.isNullOrEmpty()) {
            Glide.with(this).load(CustomUtils.getImageUrl(calligraphy.modelImage ?: ""))
                .into(binding.modelIcon)
        }
    }

    private fun showWriteFragment() {
        // Stays in fl_view until onWriteCompleted removes it.
        writeFragment = WriteFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_view, writeFragment!!)
            .commit()
    }


    /**
     * Text comes from moduleInfo, with the page number defaulting to 0. Confirming the dialog goes
     * on to the pose dialog.
     */
    private fun showReadyDialog() {
        val builder = PromptDialog.newBuilder()
        val iconUrl = moduleInfo?.formCover ?: ""
        val leftText = "请根据左边的图片找出《 ${moduleInfo?.formName} 》，并翻到第 ${moduleInfo?.pageNum ?: 0} 页，然后开始接下来的练习吧"
        val rightText = "书写练习要开始了"
        val rightButtonText = "准备好了"

        builder.setContent(iconUrl, rightText, leftText, rightButtonText)
            .build()
            .setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    showPoseDialog()
                }
            })
            .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun showPoseDialog() {
        // Once the user confirms with RESULT_OK, "write_pose_dialog" is stored as true and the
        // dialog is not shown again.
        val not_show = SharedPrefs.get(this, "write_pose_dialog", false)
        if (not_show) {
            return
        }
        PoseDialog.newBuilder()
            .build()
            .setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result!=null && result == RESULT_OK) {
                        SharedPrefs.put(this@WriteLibraryActivity, "write_pose_dialog", true)
                    }
                }
            })
            .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun showExitDialog2() {
        // Leaving closes at once when nothing was written or everything was written. Only partial
        // work asks for confirmation, and only RESULT_OK then closes.
        if (finishedComponentIds.size == 0) {
            finish()
            return
        }
        if (isAllWritten()) {
            finish()
            return
        }
        val exitTip = getString(R.string.write_pro_exit_tip)
        val cancelText = getString(R.string.cancel)
        val okText = getString(R.string.ok)
        DialogHelper.newBuilder()
            .setContent(R.drawable.icon_emotion_curious, exitTip, cancelText, okText)
            .build()
            .setCallback(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result != null && result == RESULT_OK) {
                        finish()
                    }
                }
            })
            .show(R.id.frameContainer, supportFragmentManager)
    }

    override fun onContentOpen(id: String) {

    }

    override fun refreshContent() {

    }

    private fun showDifficultyPicker() {
        // The picker opens on the current difficulty. Only a non-null choice that differs from it
        // starts an update.
        DifficultyPicker.newBuilder()
            .setDifficulty(difficulty)
            .build()
            .setResultCallback(object : ResultCallback<String?> {
                override fun onResult(result: String?) {
                    if (result != difficulty && result != null) {
                        updateDifficulty(result)
                    }
                }
            })
            .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun updateDifficulty(difficulty: String) {
        // The label and difficulty are left as they are here and change only when updateResult
        // reports true.
        tempDiffculty = difficulty
        binding.viewModel?.updateWriteDifficulty(difficulty)
    }

    private fun requestCalligraphy() {
        binding.viewModel?.loadCalligraphy(taskId)
    }

    private fun notifyLeaveWrite() {
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        // Fire-and-forget: the response is ignored. The new scope is not tied to the activity, so
        // the call can still run after onDestroy.
        CoroutineScope(Dispatchers.IO).launch {
            val response = apiService?.leaveWrite(
                bookId,
                wordId
            )
        }
    }

    private fun submitWrite() {

        // When every cell is written the score is submitted directly. Otherwise a result of 0 from
        // the confirm dialog skips the task, and skipResult then closes the activity.
        if (isAllWritten()) {
            startSubmit()
        } else {
            ConfirmDialog.newBuilder()
                .build()
                .setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        if (result != null && result == 0) {
                            runOnUiThread {
                                showProgressDialog("加载中...", false)
                            }
                            binding.viewModel?.skipTask(wordId, day, directionId)
                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
        }
    }


    private fun openHistory() {
        // Does nothing until page data has set moduleInfo.
        this.moduleInfo?.let {
            val serialize = WriteUtils.serialize2Parcelize(it)
            ActivityRouter.with(this)
                .target(WriteLibraryHistoryActivity::class.java)
                .putSerializable("pageInfo", serialize)
                .putBoolean("isWriteCourse", true)
                .putInt("tableId", bookId)
                .putInt("wordId", wordId)
                .putString(
                    "spellName", calligraphy?.spellName ?: ""
                )
                .putString("spellCode", calligraphy?.spellCode ?: "")
                .start()
        }
    }

    override fun onComponentStart(path: ReqFromTable.TableComponent, rawX: Float, rawY: Float) {
        // Only writing cells (type 2) are tracked.
        if (path.componentsType != 2) {
            return
        }
        val currentId = path.componentsId
        finishedComponentIds.add(currentId)

        // Marks the started cell as being scored.
        setScoreFor(path.componentsId, Socket.ING_SCORE)

        // When the pen moves to another cell, the previous cell is scored if it has no score or
        // its score is still in progress. Example: writing in cell 5 then cell 7 sets pending to
        // 5, then requests 5's score and sets pending to 7.
        if (pendingComponentId == -1) {
            pendingComponentId = currentId
        } else if (pendingComponentId != currentId) {
            val bean = scores.firstOrNull { it.componentsId == pendingComponentId }
            if (bean == null || bean.totalScore == Socket.ING_SCORE) {
                requestScore(pendingComponentId)
            }
            pendingComponentId = currentId
        }
    }

    override fun showTitle(title: String) {
        
    }

    override fun onMediaOpen(url: String?) {

    }

    override fun onCalibrationResult(componentId: Int, result: Boolean) {
        super.onCalibrationResult(componentId, result)
        // Flips the calibration mask back after a calibration attempt.
        toggleEditOffsetMask()
        val socketExists = hasScoreFor(componentId)
        // A cell is scored again only when it already has a score entry and calibration succeeded.
        // currentComponentId is reset first.
        if (socketExists && result) {
            currentComponentId = -1
            requestScore(componentId)
        }
    }

    override fun refreshUi() {
        // The count is read on the UI thread and shown as the number of started cells.
        runOnUiThread {

            val writeProgress = findViewById<WriteProgressView1?>(R.id.writeProgress)
            writeProgress?.setProgress(this.finishedComponentIds.size)
        }
    }

    override fun onConnectSuccess() {
        scanDialog?.dismiss()
    }

    override fun onWriteResume() {
        resetWriting()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        finish()
    }

    /**
     * Loading is done: the fragment is removed and the ready dialog is shown.
     */
    override fun onLoadingComplete() {
        onWriteCompleted()
    }

    private fun onWriteCompleted() {
        resetWriting()

        writeFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }

        showReadyDialog()
    }

    override fun onScoreShown(score: Int) {
        // Strokes are cleared and writing is reset before the integer score is submitted as a
        // float. The outcome arrives through submitResult.
        clearStrokeRecords()
        removeDotStrokeByTable()
        resetWriting()
        binding.viewModel?.submitTask(wordId, score * 1f, day, directionId)
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        // Has no effect when no scan dialog is open.
        runOnUiThread {
            scanDialog?.addDevice(device)
        }
    }

    override fun onWriteDone() {
        openHistory()
    }

    override fun onIncomplete(text: String?) {

    }

    override fun onFirstDraw() {

    }

    override fun onSubmitStroke(componentsId: Int, userId: Int, paperCode: String?) {

    }

    override fun initDataLoader() {
        // Expects a stored user and throws if there is none.
        user = UserDbModel.getUser()!!
    }

    override fun setupRecognition() {
        dialogFrameLayout = binding.frameContainer
    }

    override fun setupListeners() {
        writeView = binding.review
    }

    override fun gotoOffLineSync(isFromPenState: Boolean, diff: Int) {
        ActivityRouter.with(this)
            .target(OffLineTaskActivity::class.java)
            .putInt("totalSize", diff)
            .start()
        // The activity stays open only when isFromPenState is true.
        if (!isFromPenState) {
            finish()
        }
    }

    inner class ViewClickHandler {
        /**
         * isFastClick drops rapid repeated taps before dispatching by view id.
         */
        fun onViewClick(view: View) {
            if (CustomUtils.isFastClick()) return
            when (view.id) {
                R.id.iv_back -> {
                    showExitDialog2()
                }

                R.id.iv_edit_offset -> {
                    toggleEditOffsetMask()

                }

                R.id.iv_history -> openHistory()

                R.id.ll_set_difficulty -> showDifficultyPicker()

                R.id.iv_submit -> {
                    submitWrite()
                }
            }
        }

    }

    fun toggleEditOffsetMask() {
        // calibrationPending holds the state before this call and is flipped at the end. True
        // hides the masks and restores the calibrate label. False shows both masks, each of which
        // toggles again when tapped, plus the cancel label.
        if (calibrationPending) {
            findViewById<View?>(R.id.custom_edit_offset_mask_2)?.visibility = View.GONE
            findViewById<View?>(R.id.custom_edit_offset_mask_1)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_edit_offset_title)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_edit_offset)?.text = "笔迹校准"
        } else {
            findViewById<TextView?>(R.id.tv_edit_offset_title)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.custom_edit_offset_mask_2)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.custom_edit_offset_mask_1)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.custom_edit_offset_mask_1)?.setOnClickListener {
                if (CustomUtils.isFastClick())
                    return@setOnClickListener
                toggleEditOffsetMask()
            }

            findViewById<View?>(R.id.custom_edit_offset_mask_2)?.setOnClickListener {
                if (CustomUtils.isFastClick())
                    return@setOnClickListener
                toggleEditOffsetMask()
            }
            findViewById<TextView?>(R.id.tv_edit_offset)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_edit_offset)?.text = "取消校准"
        }
        calibrationPending = !calibrationPending
    }

    override fun onPenStateChanged() {
        // The guide-video config (config.pen.show.video) is kept through setDeviceId; GuideVideos reads it the same way.
        var guideVideoConfig = BaseApplication.getDeviceId()
        // A blank stored value falls back to the built-in JSON.
        if (guideVideoConfig.isNullOrBlank()) {
            guideVideoConfig =
                "{\"azbx\":\"f3b13bd794b842c5933f6f9b2fec1d47\",\"bhwqbtb\":\"f84da6d147b64f2ba258abe288c9ac11\",\"bjpy\":\"0d4f4c84be954e8ba76dbf2e69daca83\",\"bhbfbtb\":\"dfcad49f60154df4a396837e89667913\",\"kqznb\":\"7012e23b50ac47009594159cc6cffcf6\",\"bjnl\":\"dd283225eb5e4a65b9fd5a833b558505\",\"wbzs\":\"e9371d4bf40041768ab60a92b82afc0b\",\"pfjs\":\"a8a772add52942fd85128549d314d770\"}"
        }
        // The parsed config supplies the kqznb video id, which is opened without submission.
        val videoConfig = Gson()
            .fromJson<GuideVideoConfig>(
                guideVideoConfig,
                object : TypeToken<GuideVideoConfig>() {}.type
            ) as GuideVideoConfig
        ActivityRouter.with(this)
            .target(VideoActivity::class.java)
            .putBoolean("need_submit", false)
            .putString("video_id", videoConfig.kqznb)
            .start()
    }

    override fun checkPenAvailable(): Boolean {
        // When the base check fails, the search dialog is shown and true is still returned. A
        // result of 10001 from the dialog opens the guide video.
        if (super.checkPenAvailable()) {
            return true
        }
        scanDialog = BluetoothConnectDialog()
        scanDialog?.setOnResultListener(object : ResultCallback<Int?> {
            override fun onResult(result: Int?) {
                if (result != null && result == 10001) {
                    onPenStateChanged()
                }
            }
        })
            ?.show(R.id.frameContainer, supportFragmentManager)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The leave notice is sent after the base teardown.
        notifyLeaveWrite()
    }

    override fun onResponseError(request: BaseRequest<*, *>?) {
        // Any request error shows a toast and closes the activity.
        showToast("获取数据失败")
        finish()
    }


    override fun onResume() {
        super.onResume()
        // The navigation bar is hidden again on every resume.
        hideNavigateBar()
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        // The scan dialog is closed when permission is denied, since scanning cannot go on.
        scanDialog?.dismiss()
    }

}
