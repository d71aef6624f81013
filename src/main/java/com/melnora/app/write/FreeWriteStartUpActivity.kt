/*
 * Runs the start screen for free writing. onCreate inflates the layout, wires the click handlers
 * and asks HomeViewModel for the app config. The config observers load a video cover and build the
 * essay model list from a JSON config entry, and the first model is applied through addEssay. The
 * next button starts free writing when a pen is connected. Otherwise it sets pendingFreeWrite and
 * shows a PenSearchFragment, and startScanAndConnect later replays the request while connectDevice
 * feeds scanned devices into that fragment on the UI thread.
 */
package com.melnora.app.write

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.zenlenix.BaseApplication
import com.zenlenix.bean.ModelEssayItem
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.bean.ModelTypeItem
import com.melnora.app.course.VideoActivity
import com.melnora.app.offline.OffLineListActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.dialog2.PenSearchFragment
import app.home.HomeViewModel
import app.ui.binding.ActivityFreeWriteStartUpBinding
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.EssayDataSource
import app.wordmodel.WriteModelEssayFragment
import app.routing.intent.IntentRouter
import app.log.Logger

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class FreeWriteStartUpActivity : XCStateActivity(), EssayDataSource {

    companion object {
        fun start(context: Context) {

            IntentRouter.instance.forContext(context)
                    .target(FreeWriteStartUpActivity::class.java)
                    .start()
        }
    }

    private lateinit var mBinding: ActivityFreeWriteStartUpBinding
    /**
     * Set when free writing was requested without a connected pen; startScanAndConnect clears it
     * and retries goToFreeWrite once.
     */
    private var pendingFreeWrite: Boolean = false
    /**
     * Non-null only between connectPen creating the search fragment and startScanAndConnect
     * dropping it, so connectDevice ignores devices outside that window.
     */
    private var deviceScanner: PenSearchFragment? = null

    private var viewModel: HomeViewModel? = null

    private var expandPopup: WriteModelEssayFragment? = null

    /**
     * Filled by handleConfig from the config JSON and exposed read-only through EssayDataSource.
     */
    override var essays: List<ModelEssayItem> = emptyList()
        private set

    @JvmField
    var position: Int = 0

    /**
     * Holds the modelEssayType of the essay last passed to addEssay, or an empty string when that
     * type is null.
     */
    override var title: String = ""
        private set

    override fun shouldFinish(): Boolean
        = true

    /**
     * Reads mBinding, so it may only be called after onCreate has inflated the layout, or the
     * lateinit access throws.
     */
    override fun getContainerId(): Int
        = mBinding.frameContainer.id

    override fun initViews() {

    }

    override fun disconnectPen() {
    }

    fun onHook() {
    }

    private fun openOfflineList() {
        IntentRouter.instance.forAppCompatActivity(this)
                .target(OffLineListActivity::class.java)
                .putExtra("is_free_write", true)
                .start()
    }

    private fun goToFreeWrite() {
        // Remember the request so it resumes once the pen flow reaches startScanAndConnect.
        if (!isPenConnected()) {
            pendingFreeWrite = true
            connectPen()
            return
        }
        FreeWriteActivity.launch(this)
    }

    /**
     * Runs on every appConfig emission; a null map leaves the previous video id and essay list
     * untouched.
     */
    private fun handleConfig(map: Map<String, String>?) {
        if (map == null) {
            return
        }
        // A missing key gives an empty id, which makes the video tile in onClick do nothing.
        videoId = map["config.video.id.ziyoulian"] ?: ""
        if (!videoId.isBlank()) {
            viewModel?.loadVideo(videoId)
        }

        var typeStr = map["config.writing.word.model.type"]
        if (typeStr != null && typeStr.isNotBlank()) {
            val type = object : TypeToken<List<ModelTypeItem?>?>() {}.type
            // Each ModelTypeItem becomes an essay with only its name and type set.
            val list: List<ModelTypeItem> = Gson().fromJson(typeStr, type)
            essays = list.map {
                ModelEssayItem(modelEssayName = it.name, modelEssayType = it.type)
            }
        } else {
            essays = emptyList()
        }

        // The first model becomes the default selection; an empty list leaves the current label as
        // it is.
        essays.getOrNull(0)?.let {
            addEssay(it)
        }
    }

    private fun observeViewModel(viewModel: HomeViewModel) {
        viewModel.appConfig.observe(this) {
            handleConfig(it)
        }

        viewModel.video.observe(this) {
            // A null video or cover URL falls back to an empty string before it is passed to
            // Glide.
            loadCover(it?.coverUrl ?: "")
        }
    }

    private fun showExpandPopup() {
        WriteSoundUtil.getInstance()?.playClickExpand()
        expandPopup = WriteModelEssayFragment()
        expandPopup?.showIn(getContainerId(), supportFragmentManager)
    }

    private var videoId = ""

    private fun loadCover(imgUrl: String) {
        Glide.with(this).load(
                CustomUtils.getImageUrlWithQuality(imgUrl)
        ).placeholder(
                R.drawable.ic_default_169
        ).into(mBinding.courseImage)
    }

    private fun  initLoadingViews() {
        mBinding.coverImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })

        mBinding.nextText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        mBinding.historyText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        mBinding.modelLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        mBinding.leftView.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
    }

    private fun onClick(v: View) {
        // Rapid repeat taps are dropped before any sound or action.
        if (CustomUtils.isFastClick()) return

        // the model picker plays its own expand sound
        if (v.id != mBinding.modelLayout.id) {
            WriteSoundUtil.getInstance()?.playClickButton()
        }

        when {
            v.id == mBinding.coverImage.id -> {
                finish()
            }
            v.id == mBinding.nextText.id -> {
                goToFreeWrite()
            }
            v.id == mBinding.historyText.id -> {
                openOfflineList()
            }

            v.id == mBinding.modelLayout.id -> {
                showExpandPopup()
            }

            v.id == mBinding.leftView.id -> {
                if (videoId.isBlank()) return

                // goToFreeWrite is passed as the callback, so the video can lead on to the same
                // pen check as the next button.
                VideoActivity.Companion.launch(this, videoId,
                        "default") { goToFreeWrite() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityFreeWriteStartUpBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        // The observers are attached before loadAppConfig is called, so the config result reaches
        // handleConfig.
        viewModel = ViewModelFactoryProvider.of(application).create(HomeViewModel::class.java)
        observeViewModel(viewModel!!)
        initLoadingViews()

        viewModel?.loadAppConfig()
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // Scan results arrive through this callback and the fragment is touched only on the UI
        // thread.
        runOnUiThread {
            deviceScanner?.addDevice(device)
        }
    }

    override fun connectPen(): Boolean {
        // When the base class handles the connection, no search fragment is shown.
        if (super.connectPen()) return true
        deviceScanner = PenSearchFragment()
        deviceScanner!!.setResultListener {
            // Result code 10001 ends the guide; other codes are ignored.
            if (it == 10001) {
                onFinishGuide()
            }
        }!!.showIn(getContainerId(), supportFragmentManager)
        // Returns true in both branches.
        return true
    }

    override fun startScanAndConnect() {
        // Restarts the scan on the current fragment, then drops the reference; a pending
        // free-write request is replayed once.
        deviceScanner?.restartScan()
        deviceScanner = null
        if (pendingFreeWrite) {
            pendingFreeWrite = false
            goToFreeWrite()
        }
    }

    override fun addEssay(essay: ModelEssayItem) {
        Logger.e("setModelEssay.. ${essay.modelEssayType}")
        title = essay.modelEssayType ?: ""
        // The channel id follows the selected model type, which may be null.
        BaseApplication.setChannelId(essay.modelEssayType)
        mBinding.modelText.text = essay.modelEssayName
    }
}
