/*
 * Shows one word's detail page with its model image, pinyin, stroke count, structure and guide
 * video cover, plus buttons for writing, history, the essay picker and the guide video. Intent
 * extras go through loadFromIntent into fields, which then drive view binding, the theme and the
 * view model requests. Replies come back through the observers set up in observeViewModel, which
 * fill essayList, select the first essay and cache video covers. Writing starts in launchWriteFlow
 * only once a pen is connected; otherwise it sets pendingRestart and opens the pen scanner, and
 * startScanAndConnect resumes it. The channel id held in BaseApplication is shared global state,
 * and each route sets it before opening another screen.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zenlenix.BaseApplication
import com.zenlenix.bean.ModelEssayItem
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.response.Calligraphy
import com.bumptech.glide.Glide
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.preprimary.PrePrimaryWriteActivity
import com.melnora.app.preprimary.PrePrimaryWriteHistoryActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.ui.binding.CommonWordDetailBinding
import app.wordmodel.EssayDataSource
import app.wordmodel.WordModelEssayFragment
import app.ui.provider.ViewModelFactoryProvider
import app.dialog2.PenSearchFragment
import app.writing.viewmodel.WritingViewModel
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo

/**
 * 通用的词语视频详情页
 */
@ExperimentalCoroutinesApi
class CommonWordDetailActivity : XCStateActivity() , EssayDataSource {

    /**
     * Inflated in onCreate before anything else reads it, so getContainerId and every view access
     * depend on onCreate having run first.
     */
    private lateinit var mBinding: CommonWordDetailBinding

    /**
     * Read from the "calligraphy" extra and null when the extra is absent; launchWriteFlow then
     * returns early and initLoadingViews binds no word fields.
     */
    private var calligraphy: Calligraphy? = null

    /**
     * Kept while the scanner is shown so connectDevice can forward found devices to it;
     * startScanAndConnect restarts its scan and then drops the reference.
     */
    private var bluetoothScanner: PenSearchFragment? = null

    /**
     * Created in onCreate; the ?. calls elsewhere skip any request made while it is still null.
     */
    private var viewModel: WritingViewModel? = null
    /**
     * Essay last passed to addEssay; for bookType "1" and "5" its image goes to the writing
     * screen, and for bookType "1" its guide video is the one the video button opens.
     */
    private var currentItem: ModelEssayItem? = null

    /**
     * Created on the first launchWriteFlow that gets past the pen check, then reused.
     */
    private var asyncApi: AsyncApiService? = null

    /**
     * Set when writing was requested without a connected pen; startScanAndConnect clears it and
     * retries launchWriteFlow once.
     */
    private var pendingRestart = false

    @JvmField
    var currentIndex = 0

    /**
     * Stays -1 when the intent or the "id" extra is missing, and onContentCreated then skips the
     * word detail request.
     */
    private var calligraphyId = -1

    /**
     * Selects the theme, whether word detail is fetched and which writing screen opens; values
     * other than "0", "1", "2" and "5" keep the layout defaults, and tvNext then opens nothing.
     */
    private var bookType = ""

    /**
     * Filled only by the word detail observer and exposed to EssayDataSource readers through
     * essays.
     */
    private var essayList: List<ModelEssayItem> = listOf()

    /**
     * Starts from the global channel in loadFromIntent and then follows each essay chosen in
     * addEssay.
     */
    private var modelEssayType = ""
    /**
     * Maps guide video id to cover URL, so choosing an essay again shows its cover without another
     * request.
     */
    private var videoCoverUrls: HashMap<String, String> = hashMapOf()

    override val essays get() = essayList

    override val title: String get() = modelEssayType

    override fun initViews() {

    }

    override fun disconnectPen() {

    }

    fun onRetry() {
    }

    /**
     * The pen scanner and the essay picker are both placed in this container.
     */
    override fun getContainerId() = mBinding.frameContainer.id

    /**
     * Runs from onCreate and from every onNewIntent. essayList is not reset here, so a new intent
     * without an "id" extra keeps the essays loaded earlier.
     */
    fun loadFromIntent(intent: Intent?) {
        calligraphy = intent?.getSerializableExtra("calligraphy") as Calligraphy?
        calligraphyId = intent?.getIntExtra("id", -1) ?: -1
        bookType = intent?.getStringExtra("bookType") ?: ""
        //从全局变量中获取范本类型 (the pen's platform is a global of its own)
        modelEssayType = BaseApplication.getChannelOrDefault()
        initLoadingViews()
        applyTheme()
        onContentCreated()
        refreshGuideVideo()
    }

    /**
     * For bookType "1" the cover follows the selected essay through addEssay, so only the other
     * types use the word's own guide video here; for example, bookType "0" with no guide video
     * hides the video entry.
     */
    private fun refreshGuideVideo() {
        if (bookType != "1") {
            if (calligraphy?.guideVideoId.isNullOrEmpty()) {
                mBinding.leftView.visibility = View.GONE
            } else {
                // The reply arrives in the getVideoInfo observer, which caches it and shows the
                // cover.
                viewModel?.loadVideoInfo(calligraphy?.guideVideoId!!)
            }
        }
    }

    /**
     * Posted to the UI thread because the scanner fragment updates its views.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            bluetoothScanner?.onDeviceFound(device)
        }
    }

    /**
     * When the base class does not handle the connection, the scanner fragment is shown and true
     * is still returned. Result code 10001 calls onFinishGuide and every other code is ignored.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) {
            return true
        }
        bluetoothScanner = PenSearchFragment()
        bluetoothScanner!!.setResultListener {
            when(it) {
                10001 -> {
                    onFinishGuide()
                }
            }
        }.showIn(mBinding.frameContainer.id, supportFragmentManager)
        return true
    }

    /**
     * Word detail is fetched only for bookType "1" or "5" and only with a real id. The reply
     * reaches the getWordDetail observer, which fills essayList and selects the first essay.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        if (calligraphyId == -1) {
            return
        }
        if (bookType == "1" || bookType == "5") {
            viewModel?.loadWordDetail(calligraphyId)
        }
    }

    /**
     * A write attempt deferred by launchWriteFlow is resumed here, and pendingRestart is cleared
     * first so it runs only once.
     */
    override fun startScanAndConnect() {
        bluetoothScanner?.restartScan()
        bluetoothScanner = null
        if (pendingRestart) {
            pendingRestart = false
            launchWriteFlow()
        }
    }

    /**
     * Makes item the current essay: shows or hides the video entry, loads its image and name, and
     * moves the global channel and title to its type.
     */
    override fun addEssay(item: ModelEssayItem) {
        currentItem = item
        if (item.guideVideoId.isNullOrEmpty()) {
            mBinding.leftView.visibility = View.GONE
        } else {
            mBinding.leftView.visibility = View.VISIBLE
        }
        Glide.with(this)
            .load(CustomUtils.getImageUrlWithQuality(item.modelImage))
            .into(mBinding.ivWord)
        mBinding.tvModel.text = item.modelEssayName
        // The essay type is global. The local copy keeps title in step with the selected
        // essay.
        BaseApplication.setChannelId(item.modelEssayType)
        modelEssayType = item.modelEssayType ?: ""
        // A null guideVideoId finds nothing in the cache, and the let below then skips the
        // request, so the previous cover stays. For a cached id such as "v1", the cover loads at
        // once with no request.
        val videoCoverUrl = videoCoverUrls[item.guideVideoId]
        if (videoCoverUrl.isNullOrEmpty()) {
            item.guideVideoId?.let { viewModel?.loadVideoInfo(it) }
        } else {
            loadCover(videoCoverUrl)
        }
    }

    /**
     * The view model must be created and observed before loadFromIntent, because that call starts
     * requests whose replies only arrive through those observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CommonWordDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        viewModel = ViewModelFactoryProvider.getInstance(application).create(WritingViewModel::class.java)
        observeViewModel(viewModel!!)
        loadFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadFromIntent(intent)
    }

    /**
     * The checks run in order: a word must be present, then a pen must be connected, and only then
     * does the screen for the bookType open.
     */
    private fun launchWriteFlow() {
        if (calligraphy == null) {
            return
        }
        if (!isPenConnected()) {
            pendingRestart = true
            connectPen()
            return
        }
        if (asyncApi == null) {
            asyncApi = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        runOnUiThread {
            // Each route passes the writing screen's result back as this page's result. For "1"
            // and "5" the image comes from currentItem, and it is empty if no essay has loaded
            // yet.
            when (bookType) {
                "0" -> {
                    BaseApplication.setChannelId(calligraphy?.modelEssayType)
                    StudyWriteActivity.launch(this, calligraphy!!, calligraphy?.modelImage ?: "") {
                        setResult(it.resultCode)
                    }
                }
                "2" -> {
                    BaseApplication.setChannelId(calligraphy?.modelEssayType)
                    PrePrimaryWriteActivity.launch(this, calligraphy!!, calligraphy?.modelImage ?: "") {
                        // Result code 9999 closes this page and reports RESULT_OK; a plain
                        // RESULT_OK is passed on but the page stays open.
                        if (it.resultCode == 9999) {
                            setResult(android.app.Activity.RESULT_OK)
                            finish()
                        }
                        if (it.resultCode == Activity.RESULT_OK) {
                            setResult(Activity.RESULT_OK)
                        }
                    }
                }
                "1",
                "5" -> {
                    WhiteWriteActivity.start(this, calligraphy!!, currentItem?.modelImage ?: "", bookType) {
                        setResult(it.resultCode)
                    }
                }
            }
        }
    }

    /**
     * Sets the global channel from the word before the history screen opens.
     */
    private fun openHistory() {
        BaseApplication.setChannelId(calligraphy?.modelEssayType)
        PrePrimaryWriteHistoryActivity.launch(this, calligraphy!!, bookType)
    }

    /**
     * llModel is shown only for "1" and "5", the only types that load essays to choose from.
     */
    private fun applyTheme() {
        when (bookType) {
            "1",
            "5" -> {
                mBinding.llModel.visibility = View.VISIBLE
                mBinding.ivFirst.setImageResource(R.drawable.icon_back4)
                mBinding.tvHistory.setBackgroundResource(R.drawable.bg_new_hand_course_skip)
                mBinding.root.setBackgroundColor(Color.parseColor("#CFE9FF"))
            }
            "0" -> {
                mBinding.ivFirst.setImageResource(R.drawable.icon_back5)
                mBinding.tvHistory.setBackgroundResource(R.drawable.bg_study_course_word_history_button)
                mBinding.root.setBackgroundColor(Color.parseColor("#FCF0C7"))
            }
            "2" -> {
                mBinding.ivFirst.setImageResource(R.drawable.icon_back6)
                mBinding.tvHistory.setBackgroundResource(R.drawable.bg_pre_primary_history_button)
                mBinding.root.setBackgroundResource(R.drawable.bg_image_activity_pre_primary_study_list)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initLoadingViews() {
        // Every button goes through the same onClick, which applies the fast-click guard and picks
        // the action by view.
        mBinding.ivFirst.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.tvNext.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.tvHistory.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.llModel.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.leftView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        calligraphy?.apply {
            Glide.with(this@CommonWordDetailActivity)
                .load(CustomUtils.getImageUrlWithQuality(modelImage))
                .into(mBinding.ivWord)
            mBinding.tvExtra1.text = "教学视频: $word"
            mBinding.tvPinyin.text = phoneticize
            // The stroke row is shown only for a positive count: stroke 8 shows "8 画", while 0 or
            // null hides the label and clears the text.
            if (stroke != null && stroke!! > 0) {
                mBinding.tvBihuaLabel.visibility = View.VISIBLE
                mBinding.tvBihua.text = "${this.stroke} 画"
            } else {
                mBinding.tvBihuaLabel.visibility = View.GONE
                mBinding.tvBihua.text = ""
            }
            if (structure == null) {
                mBinding.tvStructureLabel.visibility = View.GONE
                mBinding.tvStructure.text = ""
            } else {
                mBinding.tvStructureLabel.visibility = View.VISIBLE
                mBinding.tvStructure.text = structure
            }
            // Pinyin components use ivPinyin; other words use ivWord, whose background depends on
            // whether the component is empty.
            if (isPinyinComponent()) {
                mBinding.ivWord.visibility = View.GONE
                mBinding.ivPinyin.visibility = View.VISIBLE
                Glide.with(this@CommonWordDetailActivity)
                    .load(CustomUtils.getImageUrlWithQuality(modelImage))
                    .into(mBinding.ivPinyin)
            } else {
                mBinding.ivWord.visibility = View.VISIBLE
                mBinding.ivPinyin.visibility = View.GONE
                Glide.with(this@CommonWordDetailActivity)
                    .load(CustomUtils.getImageUrlWithQuality(modelImage))
                    .into(mBinding.ivWord)
                if (isEmptyComponent()) {
                    mBinding.ivWord.setBackgroundResource(R.drawable.bg_image_component_empty)
                } else {
                    mBinding.ivWord.setBackgroundResource(R.drawable.bg_image_component_normal)
                }
            }
        }
    }

    private fun showMoreMenu() {
        // Plays the expand sound itself, which is why onClick skips the button sound for llModel.
        WriteSoundUtil.getInstance()?.playClickExpand()
        WordModelEssayFragment().showIn(mBinding.frameContainer.id, supportFragmentManager)
    }

    private fun observeViewModel(viewModel: WritingViewModel) {
        viewModel.getWordDetail().observe(this) {
            dismissLoadingDialog()
            // A null reply becomes an empty list, and an empty list leaves the current essay as it
            // was.
            essayList = it?.modelEssayList ?: emptyList()
            if (essayList.isNotEmpty()) {
                addEssay(essayList[0])
            }
        }
        viewModel.getVideoInfo().observe(this) {
            // Null replies are ignored; others are cached by video id before the cover is shown.
            if (it == null) {
                return@observe
            }
            videoCoverUrls[it.videoId] = it.coverUrl
            loadCover(it.coverUrl)
        }
        // Any login event opens the login screen.
        viewModel.loginEvent.observe(this) {
            CustomUtils.gotoLogin(this)
        }
    }

    private fun loadCover(coverUrl: String) {
        Glide.with(this)
            .load(CustomUtils.getImageUrlWithQuality(coverUrl))
            .placeholder(R.drawable.ic_default_169)
            .into(mBinding.ivCourse)
    }

    /**
     * Fast repeated taps are dropped before any sound plays or any action runs.
     */
    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        if (view != mBinding.llModel) {
            WriteSoundUtil.getInstance()?.playClickButton()
        }
        when(view) {
            mBinding.ivFirst -> {
                finish()
            }
            mBinding.tvNext -> {
                launchWriteFlow()
            }
            mBinding.tvHistory -> {
                openHistory()
            }
            mBinding.llModel -> {
                showMoreMenu()
            }
            mBinding.leftView -> {
                // bookType "1" plays the selected essay's video and all other types play the
                // word's own video; when the video screen returns, writing starts.
                val videoId = if (bookType == "1") { currentItem?.guideVideoId } else { calligraphy?.guideVideoId }
                VideoActivity.launch(this, videoId ?: "", "write_study_video") {
                    launchWriteFlow()
                }
            }
        }
    }

    companion object {

        /**
         * Both routes put the same extras that loadFromIntent reads, with idx stored as "id". Only
         * with a callback is the page opened for a result, and the callback then receives that
         * result.
         */
        @SuppressLint("CheckResult")
        fun start(
            context: Context,
            calligraphy: Calligraphy,
            bookType: String,
            idx: Int,
            callback: ((ActivityResultInfo) -> Unit)?
        ) {
            if (callback != null) {
                IntentRouter.instance.forContext(context)
                    .target(CommonWordDetailActivity::class.java)
                    .putSerializable("calligraphy", calligraphy)
                    .putString("bookType", bookType)
                    .putInt("id", idx)
                    .startForResult()
                    .subscribe {
                        callback.invoke(it)
                    }
            } else {
                IntentRouter.instance.forContext(context)
                    .target(CommonWordDetailActivity::class.java)
                    .putSerializable("calligraphy", calligraphy)
                    .putString("bookType", bookType)
                    .putInt("id", idx)
                    .start()
            }
        }

    }

    /**
     * After the base handling runs, the offline sync screen opens with the manual flag and the
     * total size.
     */
    override fun gotoOffLineSync(isManual: Boolean, totalSize: Int) {
        super.gotoOffLineSync(isManual, totalSize)
        IntentRouter.instance.forAppCompatActivity(this)
            .target(OffLineSyncActivity::class.java)
            .putBoolean("isManual", isManual)
            .putInt("totalSize", totalSize)
            .start()
    }
}
