/*
 * Runs a pen-driven practice screen for one character, loaded from the launching intent. The base
 * write activity delivers table data, pen touches, Bluetooth and submit events through the
 * overridden callbacks, and this class turns them into scrolling, progress updates, scoring calls
 * and dialogs in one frame container. A view model supplies difficulty and video data through
 * LiveData observed in subscribeToNavigationChanges. A difficulty change is applied locally only
 * after the view model reports success, and that success reloads the scores. Destroying the screen
 * tells the server the writing session has ended.
 */
package com.melnora.app.writepro

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import androidx.databinding.DataBindingUtil
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.zenlenix.BaseApplication
import com.zenlenix.bean.GuideVideoConfig
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.response.Calligraphy
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineTaskActivity
import com.melnora.app.write.WriteLibraryHistoryActivity
import com.dalrivan.basewrite.BaseWriteProActivity
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.core.BaseRequest
import com.melnora.app.utils.WriteUtils
import lib.core.ViewModelHost
import com.zenlenix.dialog.ResultCallback
import com.zenlenix.dialog.BaseCustomEmotionDialog as TipDialog
import app.device.DensityUtil as DensityUtils
import app.device.SpUtil as SharedPreferencesUtil
import ext.pen.app.dialog.CreditDialog
import app.dialog2.WritePoseDialog as PoseDialog
import com.dalrivan.basewrite.dialog.GuideDialog as PromptDialog
import app.routing.intent.IntentRouter as ActivityRouter
import com.melnora.app.databinding.ActivityWriteLibraryProBinding
import app.dialog2.PenSearchFragment as BluetoothConnectDialog
import app.dialog2.DifficultyDialog
import com.melnora.app.dialog.PenDisconnectDialog as DisconnectDialog
import com.melnora.app.dialog.WriteVideoDialog as VideoDialog
import com.melnora.app.utils.CustomUtils as AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Ties the practice flow to the base write activity, a view model host and the screen-size
 * adapter; most state it reads (handwriting, moduleInfo, pendingComponent, sockets, tableId,
 * wordId) is inherited from BaseWriteProActivity.
 */
@ExperimentalCoroutinesApi
class WriteLibraryProActivity : BaseWriteProActivity(), ViewModelHost<WriteLibraryProViewModel>, CustomAdapt {

    /**
     * Created on first use in leaveWriteSession and kept for any later call.
     */
    private var apiService: AsyncApiService? = null

    private lateinit var binding: ActivityWriteLibraryProBinding


    /**
     * Height of the scroll band in pixels, set in onCreate from 314 dp; onComponentTouched
     * subtracts half of it so the touched row ends up mid-band.
     */
    private var pixelHeight: Int = 0

    /**
     * Set while a disconnect dialog is on screen so repeated disconnect events do not stack more
     * dialogs; the dialog's callback clears it.
     */
    private var dialogShowing = false
    private var deviceDialog: BluetoothConnectDialog? = null
    private var promptDialog: DisconnectDialog? = null

    /**
     * Maps table drawing coordinates onto the review view's display rect; built on the first touch
     * and reused for every later touch.
     */
    private var displayMatrix: Matrix? = null

    /**
     * Reused two-element buffer (x, y) that mapPoints overwrites in place, so a touch does not
     * allocate a new array.
     */
    private val mappedPoint: FloatArray = FloatArray(2)

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks the id up in the map first and calls findViewById only on a miss, storing the result;
     * clearViewCache empties the map so later lookups start fresh.
     */
    override fun findViewCached(resId: Int): View? {
        var view: View? = viewCache?.get(resId)
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }


    /**
     * Image name from the intent; an empty value means no model picture is loaded.
     */
    private var modelImage: String = ""


    /**
     * Difficulty the view model has confirmed, which the picker compares against and the label
     * shows.
     */
    private var difficulty: String = "1"

    /**
     * Choice made in the picker that is still waiting for the view model's update result; it is
     * copied into difficulty only when updateResult is true.
     */
    private var selectedDifficulty: String = "1"

    companion object {
        /**
         * Compared with the inherited requestCode when video info arrives, to pick the guide video
         * instead of the teaching video.
         */
        const val REQUEST_CODE_VIDEO = 10001
    }

    /**
     * Screen-adaptation hooks for the AutoSize library: which side the sizing is based on and the
     * design size in dp.
     */
    override fun isBaseOnWidth(): Boolean = isScreenBasedOnWidth()

    override fun getSizeInDp(): Float {
        return AppUtils.getSizeInDp(this)
    }

    override fun getViewModel(): WriteLibraryProViewModel {
        return ViewModelUtils.obtainViewModel(this, WriteLibraryProViewModel::class.java)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated detached and set as content later, so the click handler and view
        // model are attached before the views are shown.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_write_library_pro, null, false)
        binding.clickHandler = ClickHandler()

        pageType = 1

        val viewModel = getViewModel()
        binding.viewModel = viewModel
        // Observers are registered before refreshData, so the first difficulty value from the view
        // model reaches the label.
        subscribeToNavigationChanges(viewModel)


        setContentView(binding.root)

        bindBatteryView(binding.batteryView)

        bindDialogFrame(binding.frameContainer)

        hideNavigateBar()
        setFitSystemWindow(true)

        // A missing or wrong-typed extra leaves calligraphy null, and the check below shows a
        // toast and finishes before any other setup runs.
        calligraphy = intent.getSerializableExtra("calligraphy") as Calligraphy?
        modelImage = intent.getStringExtra("modelImage") ?: ""

        if (calligraphy == null) {
            showToast("数据异常，请稍后重拾")
            finish()
            return
        }

        // Table id comes from preferences, with a fixed fallback when none is stored.
        tableId = SharedPreferencesUtil.get(this, "pro_table_id", 10462)

        pixelHeight = DensityUtils.dp2px(this, 314f)

        calligraphy?.let {
            // A missing wordId becomes -1; the same word text seeds both pendingText and remark.
            wordId = it.wordId ?: -1
            pendingText = it.word ?: ""
            remark = it.word ?: ""
        }

        refreshData()

        bindCalligraphyInfo()

        // initialize and onViewsReady are base-class steps; they run after the fields above are
        // set.
        initialize()

        onViewsReady()

    }

    private fun refreshData() {
        binding.viewModel?.loadDifficulty()
    }



    override fun onResume() {
        super.onResume()
        hideNavigateBar()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown so the server is told the session ended each time the
        // screen is destroyed.
        leaveWriteSession()
    }



    override fun initContent() {
        reviewView = binding.reviewView
    }

    override fun initData() {
        val user = UserDbModel.getUser()
        this.user = user
    }

    override fun initDialogContainer() {
        dialogFrame = binding.frameContainer
    }

    @SuppressLint("SetTextI18n")
    private fun bindCalligraphyInfo() {
        binding.tvPinyin.text = calligraphy?.phoneticize ?: ""
        // The stroke count is put straight into the string, so a null stroke shows as the text
        // null.
        binding.tvBihua.text = "${calligraphy?.stroke} 笔"

        if (modelImage.isNotEmpty()) {
            val url = AppUtils.getImageUrl(modelImage)
            Glide.with(this).load(url).into(binding.ivModel)
        }
    }

    /**
     * Called from onResponse once the table data has arrived: loads the module into the review
     * view at the current pen position and origin, then starts the start and pose dialog chain and
     * loads history.
     */
    private fun bindModuleInfo(moduleInfo: ReqFromTable.ModuleInfo) {


        reviewView?.setWriteType(writeType)
        reviewView?.load2(moduleInfo, currentPenPoints(), originX(), originY())

        showStartDialog()

        loadHistory()
    }


    /**
     * Leaves at once when nothing is written or every component is scored; otherwise it asks first
     * and finishes only when the dialog reports -1.
     */
    private fun confirmExit() {
        if (handwriting.isEmpty() || allScored()) {
            finish()
        } else {
            TipDialog.builder()
                .setContent(R.drawable.icon_emotion_curious, getString(R.string.write_pro_exit_tip), getString(R.string.cancel), getString(R.string.ok))
                .build().setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        if (result == -1) {
                            finish()
                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
        }

    }

    /**
     * Does nothing until onResponse has set moduleInfo; passes the module as serialized JSON with
     * the ids and the character's video and spelling data, and sends scoreMode under the key
     * writeBgType.
     */
    private fun startHistoryActivity() {
        moduleInfo?.let {
            val json = WriteUtils.serialize2Parcelize(it)
            ActivityRouter.with(this)
                    .to(WriteLibraryHistoryActivity::class.java)
                    .putInt("tableId", tableId)
                    .putInt("wordId", wordId)
                    .putSerializable("pageInfo", json)
                    .putInt("writeType", writeType)
                    .putInt("writeBgType", scoreMode)
                    .putString("word", calligraphy?.word ?: "")
                    .putString("guideVideoId", calligraphy?.guideVideoId ?: "")
                    .putString("guideVideo", calligraphy?.guideVideo ?: "")
                    .putString("spellName", calligraphy?.spellName ?: "")
                    .putString("spellCode", calligraphy?.spellCode ?: "")
                    .start()
        }
    }

    /**
     * With no handwriting nothing happens; a complete page is submitted directly, while an
     * incomplete one needs a -1 result from the dialog.
     */
    private fun confirmSubmit() {
        if (handwriting.isEmpty()) {
            return
        }

        if (isComplete()) {
            submitWriting()
        }else {
            TipDialog.builder()
                    .setContent(R.drawable.icon_emotion_curious, getString(R.string.write_pro_submit_unfinish_tip), getString(R.string.cancel), getString(R.string.confirm))
                    .build().setCallback(object : ResultCallback<Int> {
                        override fun onResult(result: Int?) {
                            if (result == -1) {
                                submitWriting()
                            }
                        }
                    })
                    .show(R.id.frameContainer, supportFragmentManager)
        }

    }

    /**
     * Shows the module's cover, and any result from this dialog moves on to the pose dialog.
     */
    private fun showStartDialog() {
        PromptDialog.builder()
                .setContent(moduleInfo?.formCover ?: "", "书写练习要开始了", "请使用封面是左边的图片的一字一练田字格本进行书写练习哦", "准备好了")
                .build().setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        showPoseDialog()
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun showPoseDialog() {
        // Once the pose dialog closes with -1 this preference is stored as true, and the dialog is
        // skipped on every later visit.
        val doNotShow = SharedPreferencesUtil.get(this, "write_pose_dialog", false)
        if (doNotShow) {
            return
        }

        PoseDialog.builder().build()
                .setCallback(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        if (result == -1) {
                            SharedPreferencesUtil.put(this@WriteLibraryProActivity, "write_pose_dialog", true)
                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * Opens on the confirmed difficulty; picking the same value again sends no update.
     */
    private fun showDifficultyPicker() {
        DifficultyDialog.builder()
                .setDifficulty(difficulty)
                .build().setCallback(object : ResultCallback<String> {
                    override fun onResult(result: String?) {
                        if (result != difficulty) {
                            updateDifficulty(result!!)
                        }
                    }
                })
                .show(R.id.frameContainer, supportFragmentManager)
    }

    private fun updateDifficulty(value: String) {
        selectedDifficulty = value
        binding.viewModel?.updateDifficulty(value)
    }

    /**
     * "0" gives the beginner label; "1" and every other value give the intermediate label.
     */
    private fun getDifficultyLabel(value: String): String {
        if (value == "0") {
            return "新手"
        }
        if (value == "1") {
            return "中级"
        }
        return "中级"
    }

    /**
     * Flips the calibration overlay from the current calibrationPending value and then inverts
     * that flag, so each call undoes the previous one.
     */
    private fun toggleEditOffsetMode() {
        if (calibrationPending) {
            //退出编辑模式
            findViewCached(R.id.custom_edit_offset_mask_2)?.visibility = View.GONE
            findViewCached(R.id.custom_edit_offset_mask_1)?.visibility = View.GONE
            findViewCached(R.id.tv_edit_offset_title)?.visibility = View.GONE
            findViewCached(R.id.tv_edit_offset)?.let {
                (it as TextView).text = "笔迹校准"
            }
        } else {
            //进入编辑模式
            findViewCached(R.id.tv_edit_offset_title)?.visibility = View.VISIBLE
            findViewCached(R.id.custom_edit_offset_mask_2)?.visibility = View.VISIBLE
            // While the overlay is shown, tapping either mask leaves calibration mode; isFastClick
            // drops taps that come too quickly.
            findViewCached(R.id.custom_edit_offset_mask_1)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (AppUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    toggleEditOffsetMode()
                }
            }
            findViewCached(R.id.custom_edit_offset_mask_2)?.apply {
                setOnClickListener {
                    if (AppUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    toggleEditOffsetMode()
                }
            }
            findViewCached(R.id.tv_edit_offset)?.let {
                (it as TextView).visibility = View.VISIBLE
                it.text = "取消校准"
            }
        }

        calibrationPending = !calibrationPending
    }

    /**
     * Opens the offline task screen with the pending count; for a non-manual sync (refresh false)
     * this screen also finishes.
     */
    override fun gotoOffLineSync(refresh: Boolean, pendingCount: Int) {
        super.gotoOffLineSync(refresh, pendingCount)
        ActivityRouter.with(this)
                .to(OffLineTaskActivity::class.java)
                .putBoolean("isManual", refresh)
                .putInt("totalSize",pendingCount)
                .start()
        if (!refresh) {
            finish()
        }
    }

    override fun onConnectSuccess() {
        deviceDialog?.dismiss()
    }

    /**
     * Skips showing a dialog when one is already up or the device search dialog is attached; the
     * UI work is posted with runOnUiThread.
     */
    override fun onDisconnected() {
        if (dialogShowing) {
            return
        }

        if (deviceDialog?.isAdded == true) {
            return
        }
        dialogShowing = true
        runOnUiThread {
            promptDialog = DisconnectDialog.builder().build()
            promptDialog!!.setCallback(object :
                ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    dialogShowing = false
                    promptDialog = null
                }
            }).show(R.id.frameContainer, supportFragmentManager)
        }
    }

    /**
     * When the base class cannot handle the connection it opens the device search dialog and still
     * returns true; result 10001 from that dialog leads to onPenStateChanged.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) {
            return true
        }
        deviceDialog = BluetoothConnectDialog()
        deviceDialog!!.setCallback(object :
            ResultCallback<Int> {
            override fun onResult(result: Int?) {
                if (result == 10001) {
                    onPenStateChanged()
                }
            }
        }).show(R.id.frameContainer, supportFragmentManager)

        return true
    }

    /**
     * Uses the device id string as guide video config JSON when it is not blank, otherwise the
     * built-in JSON below, and opens the kqznb video without a submit step.
     */
    override fun onPenStateChanged() {
        // Built-in guide video ids are used when no config has been loaded
        val codes = BaseApplication.getDeviceId().takeIf { it.isNotBlank() } ?: "{\"azbx\":\"f3b13bd794b842c5933f6f9b2fec1d47\",\"bhwqbtb\":\"f84da6d147b64f2ba258abe288c9ac11\",\"bjpy\":\"0d4f4c84be954e8ba76dbf2e69daca83\",\"bhbfbtb\":\"dfcad49f60154df4a396837e89667913\",\"kqznb\":\"7012e23b50ac47009594159cc6cffcf6\",\"bjnl\":\"dd283225eb5e4a65b9fd5a833b558505\",\"wbzs\":\"e9371d4bf40041768ab60a92b82afc0b\",\"pfjs\":\"a8a772add52942fd85128549d314d770\"}"
        // The type token subclass keeps the generic type for Gson's parsing.
        val configs = Gson().fromJson<GuideVideoConfig>(codes, GuideVideoConfigTypeToken().type) as GuideVideoConfig
        ActivityRouter.with(this)
                .to(VideoActivity::class.java)
                .putBoolean("need_submit", false)
                .putString("video_id", configs.kqznb)
                .start()
    }

    /**
     * With is_show_credit at 0 the finish tip shows whatever success is; otherwise the credit
     * dialog shows only on success, with the stored credit or 1 by default.
     */
    override fun onSubmitResult(success: Boolean) {
        super.onSubmitResult(success)
        if (SharedPreferencesUtil.get(this, "is_show_credit", 0) == 0) {
            TipDialog.builder()
                    .setContent(R.drawable.icon_emotion_smiling, getString(R.string.write_pro_submit_finish_tip), "", getString(R.string.ok))
                    .build().setCallback(object : ResultCallback<Int> {
                        override fun onResult(result: Int?) {
                        }
                    })
                    .show(R.id.frameContainer, supportFragmentManager)
        } else {
            if (!success) {
                return
            }
            val credit = SharedPreferencesUtil.get(this, "homework_credit", 1)
            runOnUiThread {
                CreditDialog.builder()
                        .setCredit(credit)
                        .build()
                        .show(dialogFrame.id, supportFragmentManager)
            }
        }
    }


    override fun subscribeToNavigationChanges(viewModel: WriteLibraryProViewModel) {


        // Hides the progress dialog on every emission, null included; busy keeps a second video
        // dialog from opening until the first reports a result.
        viewModel.videoInfo.observe(this, object : Observer<ContentVideo> {

            override fun onChanged(value: ContentVideo?) {
                dismissProgressDialog()
                value?.let {
                    if (busy) {
                        return
                    }

                    // A request code of REQUEST_CODE_VIDEO shows the guide video, any other shows
                    // the teaching video; both paths hide the navigation bar again on close.
                    if (requestCode == REQUEST_CODE_VIDEO) {
                        busy = true
                        VideoDialog.builder()
                                .setVideo("${calligraphy?.guideVideo ?: ""}", value)
                                .build()
                                .setResultCallback(object : ResultCallback<Int> {
                                    override fun onResult(result: Int?) {
                                        hideNavigateBar()
                                        busy = false
                                    }
                                }).showIn(R.id.frameContainer, supportFragmentManager)
                    } else {
                        busy = true
                        VideoDialog.builder()
                                .setVideo("${calligraphy?.teachVideo ?: ""}", value)
                                .build()
                                .setResultCallback(object : ResultCallback<Int> {
                                    override fun onResult(result: Int?) {
                                        hideNavigateBar()
                                        busy = false
                                    }
                                }).showIn(R.id.frameContainer, supportFragmentManager)
                    }
                }

            }
        })

        // Confirmed difficulty from the view model: stored and shown as its label.
        viewModel.difficulty.observe(this, object : Observer<String> {
            override fun onChanged(value: String?) {
                value?.let {
                    //更新UI并保存
                    difficulty = value
                    findViewCached(R.id.tv_difficulty)?.let {
                        (it as TextView).text = getDifficultyLabel(difficulty)
                    }
                }
            }
        })

        // Only a true result commits selectedDifficulty; a false or null result leaves the old
        // difficulty and label unchanged.
        viewModel.updateResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (value == true) {
                    findViewCached(R.id.tv_difficulty)?.let {
                        (it as TextView).text = getDifficultyLabel(selectedDifficulty)
                    }
                    difficulty = selectedDifficulty
                    showProgressDialog("切换难度后重新评分", false)
                    // A progress dialog that cannot be cancelled covers the rescoring run by
                    // loadScores.
                    loadScores()
                }
            }

        })
    }

    /**
     * Maps the pen position onto the view to scroll there, then for writable components (type 2)
     * marks the touched one pending and scores the one the pen has just left.
     */
    override fun onComponentTouched(range: ReqFromTable.TableComponent, eventX: Float, eventY: Float) {
        val id = range.componentsId
        // Convert table coordinates into pixels before mapping them onto the view
        mappedPoint[0] = eventX * 1.524f / 25.4f * 300f
        mappedPoint[1] = eventY * 1.524f / 25.4f * 300f

        if (displayMatrix == null) {
            displayMatrix = Matrix()
            val src: RectF? = reviewView?.getDisplayRectF()
            val dst = reviewView?.drawRectF
            if (src != null && dst != null) {
                // The mapping runs from drawRectF to the display rect; if either rect is null the
                // matrix stays identity.
                displayMatrix?.setRectToRect(dst, src, Matrix.ScaleToFit.FILL)
            }
        }

        displayMatrix?.mapPoints(mappedPoint)


        // Example: mapped y 1200 with pixelHeight 942 scrolls to 1200 − 471 = 729, placing the
        // point mid-band.
        val posY = mappedPoint[1].toInt() - pixelHeight / 2

        // Scrolls only when the pen moves to a component other than the pending one, so strokes
        // inside one component do not keep scrolling.
        if (pendingComponent != id) {
            //滚动到起笔的位置
            (findViewCached(R.id.scrollView) as ScrollView?)?.smoothScrollTo(0, posY)
        }

        if (range.componentsType != 2) {
            return
        }

        completedIds.add(id)

        // -2f marks a component as written but not yet scored; the check below reads the same
        // marker.
        setComponentScore(range.componentsId,-2f)

        if (pendingComponent == -1) {
            pendingComponent = id
        } else if (pendingComponent != id) {
            // When the pen moves on, the previous component is scored if it has no socket entry or
            // still holds the -2f marker, so an already scored component is not scored again.
            val socket = sockets.firstOrNull { it.componentsId == pendingComponent }
            if (socket == null || socket.totalScore == -2f) {
                scoreComponent(pendingComponent)
            }

            pendingComponent = id
        }


    }

    override fun onResponse(request: BaseRequest<*, *>?, response: ReqFromTable.Data?) {
        super.onResponse(request, response)
        // Only a response whose message is exactly "success" is applied; other responses change
        // nothing here.
        if (response != null && response.message == "success") {
            tableData = response
            val moduleInfo = response.data
            this.moduleInfo = moduleInfo

            penGroup = moduleInfo.codeN
            penSerial = moduleInfo?.codeP ?: 0

            val tableList = moduleInfo.tableList
            if (tableList != null && tableList.size > 0) {
                // Only the first table is used, and the pen start point is set to the centre of
                // its rect (0 when the rect is missing).
                table = tableList[0]
                startX = table?.rectF?.centerX() ?: 0f
                startY = table?.rectF?.centerY() ?: 0f
            }

            // Cleared first so a repeated response does not add ids twice; only type-2 components
            // count toward progress.
            componentIds.clear()

            table?.tableComponentsList?.forEach {
                if (it.componentsType == 2) {
                    componentIds.add(it.componentsId)
                }
            }

            bindModuleInfo(moduleInfo)

            // Drawing is enabled only after the module is bound to the review view.
            enableDrawing()

            // For example, 4 type-2 components give a range of 0 to 4. The progress value comes
            // from handwriting.size in onHandwritingChanged.
            binding.writeProgress.setRange(0, componentIds.size)
        }

    }

    /**
     * Shows progress until the videoInfo observer receives the loaded video for this id.
     */
    override fun onReceiveMessage(id: String) {
        showProgressDialog()
        binding.viewModel?.loadVideoInfo(id)
    }



    override fun onWritingCleared() {
        startHistoryActivity()
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        deviceDialog?.dismiss()
    }


    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Leaves calibration mode after the base handling; when offset is true and the component given
     * by time has been scored, it clears the focus and rescores that component.
     */
    override fun onCalibrationResult(time: Int, offset: Boolean) {
        super.onCalibrationResult(time, offset)
        toggleEditOffsetMode()
        if (hasScoredComponent(time) && offset) {
            focusComponent = -1
            scoreComponent(time)
        }
    }

    override fun refreshContent() {

    }

    override fun onHandwritingChanged() {
        runOnUiThread {
            // Posted to the UI thread because pen callbacks can arrive off it; the value counts
            // against the componentIds range set in onResponse.
            binding.writeProgress.setProgress(handwriting.size)
        }
    }

    /**
     * Adds each found device to the search dialog, if one exists, on the UI thread.
     */
    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            deviceDialog?.addDevice(device)
        }
    }

    override fun onResults(ret: Array<String>) {

    }

    override fun onText(text: String) {}

    override fun initListeners() {}

    /**
     * Any failed request shows a toast and closes the screen.
     */
    override fun onResponseError(request: BaseRequest<*, *>?) {
        showToast("获取数据失败")
        finish()
    }


    /**
     * Fires the leave call on a new IO-dispatcher scope that is not tied to the activity, so it
     * can run after destroy.
     */
    private fun leaveWriteSession() {
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        CoroutineScope(Dispatchers.IO).launch {
            apiService?.leaveWrite(tableId, wordId)
        }
    }




    /**
     * Bound through data binding; one debounced entry point routes taps by view id, and other ids
     * are ignored.
     */
    inner class ClickHandler {
        fun onClick2(view: View) {
            if (AppUtils.isFastClick()) {
                return
            }

            when (view.id) {
                R.id.ivBack -> confirmExit()
                R.id.ll_history -> startHistoryActivity()
                R.id.ll_retry -> confirmSubmit()
                R.id.iv_edit_offset -> toggleEditOffsetMode()
                R.id.ll_set_difficulty -> showDifficultyPicker()
            }
        }
    }


    /**
     * Lets Gson keep the GuideVideoConfig type when parsing in onPenStateChanged.
     */
    class GuideVideoConfigTypeToken : TypeToken<GuideVideoConfig>() {}
}
