/*
 * Shows one course entry received in the intent extra "data": its title, model image, stroke
 * count, structure, phonetic text and a guide-video cover loaded through WritingViewModel.
 * onCreate builds the binding and view model and attaches the observers, then loadCourseFromIntent
 * fills the views and starts the word-detail and video-info loads. Tapping next starts practice.
 * If no pen is connected, the request is saved in pendingStartPractice and a PenSearchFragment is
 * shown in frameContainer, and startScanAndConnect replays the request later. A RESULT_OK from the
 * write screen is passed up to this screen's caller, and this screen then finishes.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer

import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.response.SystemCourseListResponse
import com.bumptech.glide.Glide
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.ui.binding.SystemCourseWordDetailBinding
import app.dialog2.PenSearchFragment
import app.ui.provider.ViewModelFactoryProvider
import app.writing.viewmodel.WritingViewModel
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SystemCourseWordDetailActivity : XCStateActivity() {
    private lateinit var mBinding: SystemCourseWordDetailBinding
    private var course: SystemCourseListResponse.Course? = null
    @JvmField
    var state = 0

    /**
     * Filled by the video-info observer and keyed by video id, so a repeated id replaces the
     * earlier cover URL.
     */
    private val coverUrls = HashMap<String, String>()
    /**
     * Created lazily the first time startPractice gets past the pen check.
     */
    private var asyncApiService: AsyncApiService? = null

    private var viewModel: WritingViewModel? = null
    // Set when practice was requested before the pen was connected
    private var pendingStartPractice = false
    /**
     * Set only when connectPen has to show its own search dialog, and cleared in
     * startScanAndConnect.
     */
    private var bluetoothHelper: PenSearchFragment? = null

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = SystemCourseWordDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        viewModel = ViewModelFactoryProvider.of(application).create(WritingViewModel::class.java)
        // Observers are attached here, before loadCourseFromIntent issues the word-detail and
        // video-info loads.
        bindViewModel(viewModel!!)

        loadCourseFromIntent(intent)
    }

    private fun loadGuideVideo() {
        val id = course?.guideVideoId
        // Without a guide video the leftView entry point is hidden, so the video screen cannot be
        // opened from here; otherwise the cover comes back through the getVideoInfo observer into
        // ivCourse.
        if (id.isNullOrEmpty()) {
            mBinding.leftView.visibility = View.GONE
        } else {
            viewModel?.loadVideoInfo(course?.guideVideoId!!)
        }
    }


    private fun startPractice() {
        if (course == null) {
            return
        }
        // The request is remembered so that startScanAndConnect can call this method again once a
        // pen is available.
        if (!isPenConnected()) {
            pendingStartPractice = true
            connectPen()
            return
        }

        if (asyncApiService == null) {
            asyncApiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }

        runOnUiThread {
            // A missing modelImage is passed on as an empty URL.
            val url = course?.modelImage ?: ""
            SystemCourseWriteActivity.launch(this, course!!, url, "5") {
                // Only RESULT_OK is forwarded to whoever started this screen through
                // startForResult; any other result keeps this screen open.
                if (it.resultCode == Activity.RESULT_OK) {
                    setResult(it.resultCode)
                    finish()
                }
            }
        }
    }

    private fun openWriteHistory() {
        // The non-null assertion throws if the intent carried no course.
        SystemCourseWriteHistoryActivity.start(this, course!!, "1")
    }


    fun loadCourseFromIntent(intent: Intent?) {
        // A missing extra gives a null course. A Serializable of another type makes the cast
        // throw. The later steps run in order: views and listeners, battery view, the word-detail
        // load via onContentCreated, then the guide video.
        course = intent?.getSerializableExtra("data") as SystemCourseListResponse.Course?

        initLoadingViews()
        setBatteryView(mBinding.batteryView)
        onContentCreated()
        loadGuideVideo()
    }

    private fun bindViewModel(viewModel: WritingViewModel) {
        viewModel.getVideoInfo().observe(this, Observer {
            // Null video info is ignored, so neither the cover map nor ivCourse changes.
            if (it == null) {
                return@Observer
            }
            coverUrls[it.videoId] = it.coverUrl
            loadModelImage(it.coverUrl)
        })
        viewModel.needLogin.observe(this, Observer<Void> {
            // Any needLogin emission sends the user to the login flow.
            CustomUtils.gotoLogin(this)
        })
    }

    private fun loadModelImage(modelImage: String?) {
        Glide.with(this).load(CustomUtils.getImageUrlWithQuality(modelImage))
            .placeholder(R.drawable.ic_default_169).into(mBinding.ivCourse)
    }

    @SuppressLint("SetTextI18n")
    private fun initLoadingViews() {
        val course = this.course
        val text =
            if (course == null) "" else course.label + " / " + course.grouping + " / " + course.word
        mBinding.tvTitle.text = text

        // All four clickable views share onClick, each wrapped by DotOnclickListener.
        mBinding.image.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvNext.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvHistory.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.leftView.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        if (course != null) {
            Glide.with(this)
                    .load(CustomUtils.getImageUrlWithQuality(course.modelImage))
                    .into(mBinding.ivWord)

            mBinding.tvInfo.text = "教学视频: " + course.word
            mBinding.tvPrompt.text = course.phoneticize

            // A zero or negative stroke count hides the label and clears the text; for example, 7
            // shows as "7 画".
            if (course.stroke <= 0) {
                mBinding.bihuaLabel.visibility = View.GONE
                mBinding.bihuaText.text = ""
            } else {
                mBinding.bihuaLabel.visibility = View.VISIBLE
                mBinding.bihuaText.text = course.stroke.toString() + " 画"
            }

            if (course.structure == null) {
                mBinding.tvStructureLabel.visibility = View.GONE
                mBinding.tvStructure.text = ""
            } else {
                mBinding.tvStructureLabel.visibility = View.VISIBLE
                mBinding.tvStructure.text = course.structure
            }

            // Pinyin components show the model image in ivPinyin instead of ivWord. Other
            // components use ivWord, with a background chosen by isEmptyComponent.
            if (course.isPinyinComponent()) {
                mBinding.ivWord.visibility = View.GONE
                mBinding.ivPinyin.visibility = View.VISIBLE

                Glide.with(this).load(CustomUtils.getImageUrlWithQuality(course.modelImage))
                        .into(mBinding.ivPinyin)
            } else {
                mBinding.ivWord.visibility = View.VISIBLE
                mBinding.ivPinyin.visibility = View.GONE

                Glide.with(this).load(CustomUtils.getImageUrlWithQuality(course.modelImage))
                        .into(mBinding.ivWord)

                if (course.isEmptyComponent()) {
                    mBinding.ivWord.setBackgroundResource(R.drawable.bg_image_component_empty)
                } else {
                    mBinding.ivWord.setBackgroundResource(R.drawable.bg_image_component_normal)
                }
            }
        }
    }

    private fun onClick(v: View) {
        // Rapid repeat taps are dropped before the click sound plays.
        if (CustomUtils.isFastClick()) {
            return
        }

        WriteSoundUtil.getInstance()?.playClickButton()
        // Views are matched by identity against the binding's own views.
        if (v === mBinding.image) {
            finish()
        } else if (v === mBinding.tvNext) {
            startPractice()
        } else if (v === mBinding.tvHistory) {
            openWriteHistory()
        } else if (v === mBinding.leftView) {
            val videoId = course?.guideVideoId ?: ""
            // An absent guide video id is passed as an empty string; when the video screen calls
            // back, practice starts.
            VideoActivity.launch(this, videoId, "write_study_video") { startPractice() }
        }
    }

    override fun getContainerId(): Int {
        // This container hosts the PenSearchFragment shown by connectPen.
        return mBinding.frameContainer.id
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            // Scan results go to the search dialog on the UI thread; they are dropped when no
            // dialog is showing.
            bluetoothHelper?.addDevice(device)
        }
    }

    override fun connectPen(): Boolean {
        // If the superclass handles the connection, no dialog is created. Otherwise the search
        // fragment is shown, and a result of 10001 runs onFinishGuide. Both paths return true.
        if (super.connectPen()) {
            return true
        }

        bluetoothHelper = PenSearchFragment()
        bluetoothHelper!!.setResultListener { value ->
            if (value == 10001) {
                onFinishGuide()
            }
        }!!.showIn(mBinding.frameContainer.id, supportFragmentManager)

        return true
    }

    override fun disconnectPen() {}

    override fun onScanStopped() {
    }

    override fun onContentCreated() {
        super.onContentCreated()
        // A course id of -1 means there is no word detail to load.
        if (course != null && course!!.id != -1) {
            viewModel?.loadWordDetail(course!!.id)
        }
    }

    override fun startScanAndConnect() {
        // The helper reference is dropped after the restart, and a pending practice request is
        // replayed only once because the flag is cleared first.
        bluetoothHelper?.restartScan()
        bluetoothHelper = null
        if (pendingStartPractice) {
            pendingStartPractice = false
            startPractice()
        }
    }

    override fun gotoOffLineSync(isAutoSync: Boolean, count: Int) {
        super.gotoOffLineSync(isAutoSync, count)
        // The superclass handling runs first; the auto-sync flag and count are then sent as extras
        // under the keys "isManual" and "totalSize".
        IntentRouter.forAppCompatActivity(this).target(OffLineSyncActivity::class.java)
            .withBoolean("isManual", isAutoSync).withInt("totalSize", count).start()
    }

    companion object {
        @SuppressLint("CheckResult")
        fun startForResult(context: Context, course: SystemCourseListResponse.Course, callback: (ActivityResultInfo) -> Unit) {
            // The course travels under the "data" key that loadCourseFromIntent reads, and the
            // callback receives the ActivityResultInfo emitted by the subscription.
            IntentRouter.forContext(context).target(SystemCourseWordDetailActivity::class.java)
                .withSerializable("data", course).startForResult().subscribe {
                    callback(it)
                }
        }
    }
}
