/*
 * Shows the detail page for one calligraphy word and leads on to writing it with a pen. onCreate
 * reads the word from the intent, fills its image, pinyin and stroke count, and loads the word
 * detail by id through the view model. The first model essay from that detail gets bound, and its
 * guide video cover is fetched once and then reused from a cache. Tapping next checks the pen
 * connection, opens a pen search dialog if no pen is connected, and otherwise asks the server
 * whether writing is allowed before routing to the writing page.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zenlenix.BaseApplication
import com.zenlenix.bean.ModelEssayItem
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.WordDetailResponse
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.course.VideoActivity
import com.melnora.app.writepro.WriteLibraryProActivity
import com.melnora.app.writepro.WriteLibraryProViewModel

import app.dialog2.PenSearchFragment as BluetoothConnectDialog
import lib.app.base.hint.WriteLibraryHintDialog
import com.image.select.utils.AppUtils
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.zenlenix.dialog.BaseCustomEmotionDialog as MessageDialog
import com.zenlenix.dialog.ResultCallback as OnResultListener
import pen.agent.PenDot
import app.routing.intent.IntentRouter as ActivityRouter
import activity.result.ActivityResultInfo as RouteResult
import activity.result.ActivityResultObserver as RouteResultObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class WriteDetailActivity : XCStateActivity() {

    /**
     * Read from the intent in onCreate; while null, initView skips filling the texts and
     * checkCanWrite does nothing.
     */
    private var calligraphy: Calligraphy? = null

    /**
     * Created anew by connectPen each time the pen is not connected; scanned devices are added to
     * it, and dismissLoadingDialog closes it.
     */
    private var hintDialog: BluetoothConnectDialog? = null

    /**
     * Last essay given to bindModelEssay; its modelImage goes to the writing page and its
     * guideVideoId to the video page.
     */
    private var modelItem: ModelEssayItem? = null

    /**
     * Stays -1 when the intent carries no "id", and getData then loads nothing.
     */
    private var workId = -1

    var modelEssayList: List<ModelEssayItem> = emptyList()

    var essayType = ""

    private var viewModel: WriteLibraryProViewModel? = null

    private var service: AsyncApiService? = null

    /**
     * Maps a guide video id to its cover URL, so binding the same essay again needs no new video
     * info request.
     */
    private var coverCache = HashMap<String, String>()

    override fun onDisconnected() {

    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Closing the loading dialog also closes the pen search dialog, if one is open.
        hintDialog?.dismiss()
    }


    private fun checkCanWrite() {

        calligraphy ?: return

        if (!isPenConnected()) {
            connectPen()
            return
        }

        // Built lazily on the first permitted check and reused afterwards.
        if (service == null) {
            service = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        }
        // 检测是否有权限进入写字页
        CoroutineScope(Dispatchers.Main).launch {
            // Any exception from canWrite becomes null, so a failed request falls into the else
            // branch like a refusal; only data == true opens the writing page.
            val response = try {
                service?.canWrite(calligraphy?.tableId ?: -1, calligraphy?.wordId ?: -1)
            } catch (e: Exception) {
                null
            }

            if (response?.data == true) {
                // The coroutine already runs on Dispatchers.Main, so this block runs right away on
                // the UI thread.
                runOnUiThread {
                    ActivityRouter.from(this@WriteDetailActivity)
                        .to(WriteLibraryProActivity::class.java)
                        .putSerializable("calligraphy", calligraphy!!)
                        .putString("modelImage", modelItem?.modelImage ?: "")
                        .startForResult().subscribe(object : RouteResultObserver() {
                            override fun onNext(t: RouteResult) {
                                // Only the writing page's result code is passed on as this
                                // activity's result, without its data.
                                setResult(t.resultCode())
                            }
                        })
                }
            } else {
                // Shows the server's errmsg, or the fixed text when the request failed or errmsg
                // is null.
                MessageDialog.builder()
                    .setContent(
                        R.drawable.icon_emotion_curious,
                        response?.errmsg ?: "最近五分钟在其他设备登陆过，暂不支持多设备同时练习",
                        "",
                        "好的"
                    )
                    .build()
                    .showInContainer(R.id.frameContainer, supportFragmentManager)
            }
        }


    }

    private fun openWriteHistory() {
        // Sends the current word's ids and spelling, falling back to -1 and "" when calligraphy is
        // null.
        ActivityRouter.from(this)
            .to(WriteLibraryHistoryActivity::class.java)
            .putBoolean("isWriteCourse", false)
            .putInt("tableId", calligraphy?.tableId ?: -1)
            .putInt("wordId", calligraphy?.wordId ?: -1)
            .putString("spellName", calligraphy?.spellName ?: "")
            .putString("spellCode", calligraphy?.spellCode ?: "")
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_detail)
        calligraphy = intent.getSerializableExtra("calligraphy") as Calligraphy?
        workId = intent.getIntExtra("id", -1)
        // Starts from the app-wide saved type; bindModelEssay replaces it once an essay is bound.
        essayType = BaseApplication.currentModelEssayType()

        viewModel = ViewModelFactoryHelper.getFactory(application)
            .create(WriteLibraryProViewModel::class.java)

        // Observers are set up before getData starts the word detail request.
        observeViewModel(viewModel!!)

        bindDialogContainer(findViewById<View>(R.id.frameContainer) as FrameLayout)

        initView()
        getData()
    }

    private fun observeViewModel(viewModel: WriteLibraryProViewModel) {
        // Hides the progress dialog shown by getData and binds the first essay; a null or empty
        // list leaves the current binding in place.
        viewModel.wordDetail.observe(this, object : Observer<WordDetailResponse> {
            override fun onChanged(t: WordDetailResponse?) {
                dismissProgressDialog()
                modelEssayList = t?.modelEssayList ?: emptyList()
                if (modelEssayList.isNotEmpty()) {
                    bindModelEssay(modelEssayList[0])
                }
            }
        })

        viewModel.videoInfo.observe(this, object : Observer<ContentVideo> {
            override fun onChanged(t: ContentVideo?) {
                // A null value is ignored; otherwise the cover is stored under its videoId and
                // then shown.
                t ?: return
                coverCache[t.videoId] = t.coverUrl
                loadCoverImage(t.coverUrl)
            }
        })

    }

    private fun showHintFragment() {
        WriteLibraryHintDialog()
            .showInContainer(R.id.frameContainer, supportFragmentManager)
    }

    override fun onDotReceived(dot: PenDot) {

    }

    override fun refreshContent() {

    }

    private fun loadCoverImage(coverUrl: String) {
        // Returns silently when the layout has no cover view.
        val icCourse = findViewById<NiceImageView>(R.id.iv_course) ?: return
        Glide.with(this).load(AppUtils.fullUrl(coverUrl))
            .placeholder(R.drawable.ic_default_169)
            .into(icCourse)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.tv_next)?.setOnClickListener { onClick(it) }
        findViewById<TextView>(R.id.tv_history)?.setOnClickListener { onClick(it) }
        findViewById<RelativeLayout>(R.id.ll_model)?.setOnClickListener { onClick(it) }

        // Click listeners are attached before this early return, so back and the other buttons
        // still work without a word.
        val data = calligraphy ?: return
        findViewById<ImageView>(R.id.iv_word)?.let {
            // Shows the word's own model image first; bindModelEssay later replaces it with the
            // essay's image.
            Glide.with(this).load(AppUtils.fullUrl(calligraphy?.modelImage)).into(it)
        }

        findViewById<TextView>(R.id.tv_name)?.text = "教学视频：${data.word}"
        findViewById<TextView>(R.id.tv_pinyin)?.text = data.phoneticize
        // For example, a stroke count of 8 is shown as "8 画".
        findViewById<TextView>(R.id.tv_bihua)?.text = "${data.stroke} 画"
    }

    override fun onResume() {
        super.onResume()
        hideNavigateBar()
    }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun onClick(view: View) {
        // Repeated fast taps are dropped before any action runs.
        if (AppUtils.isFastClick()) {
            return
        }
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_next -> {
                checkCanWrite()
            }
            R.id.ll_model -> {
                showHintFragment()
            }
            R.id.tv_history -> {
                openWriteHistory()
            }
            // left_view only gets this listener in bindModelEssay, when the essay has a guide
            // video.
            R.id.left_view -> {
                ActivityRouter.from(this)
                    .to(VideoActivity::class.java)
                    .putBoolean("need_submit", false)
                    .putString("video_id", modelItem?.guideVideoId ?: "")
                    .start()
            }
        }
    }

    override fun getData() {
        super.getData()
        // Without an id, no progress dialog is shown and no request is made.
        if (workId == -1) {
            return
        }
        showProgressDialog("")
        viewModel?.loadWordDetail(workId)
    }

    override fun getResources(): Resources {
        // Density is adapted only on the main thread, treating the screen as portrait when the
        // configured width is less than the height.
        val onMainThread = Looper.getMainLooper().thread === Thread.currentThread()
        if (onMainThread) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                getDesignSize(),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, including undefined, counts as vertical.
        val isVertical = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE // 2 表示横屏 1表示竖屏
        AutoSize.autoConvertDensity(this, getDesignSize(), isVertical)
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        hintDialog?.addDevice(device)
    }

    override fun connectPen(): Boolean {
        // When the base call returns true nothing more happens; otherwise the search dialog is
        // shown, and this method returns true either way.
        if (super.connectPen()) {
            return true
        }
        hintDialog = BluetoothConnectDialog()
        hintDialog!!.setOnResultListener(object : OnResultListener<Int> {
            override fun onResult(integer: Int?) {
                // Only the result 10001 triggers onPenStateChanged; null and other values are
                // ignored.
                if (integer != null && integer == 10001) {
                    onPenStateChanged()
                }
            }
        }).showInContainer(R.id.frameContainer, supportFragmentManager)
        return true
    }

    fun bindModelEssay(modelItem: ModelEssayItem?) {
        modelItem ?: return
        this.modelItem = modelItem
        // The video entry is hidden when the essay has no guide video, and gets its click listener
        // only when shown.
        if (modelItem.guideVideoId.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.left_view)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.left_view)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.left_view)?.setOnClickListener { onClick(it) }
        }

        findViewById<ImageView>(R.id.iv_word)?.let {
            Glide.with(this).load(AppUtils.fullUrl(modelItem.modelImage)).into(it)
        }
        findViewById<TextView>(R.id.tv_model)?.text = modelItem.modelEssayName
        // The type is saved app-wide as given, while the local copy falls back to "" when it is
        // null.
        BaseApplication.saveModelEssayType(modelItem.modelEssayType)
        this.essayType = modelItem.modelEssayType ?: ""
        // This local value shadows the cache field: a cached cover is shown at once, or else the
        // view model is asked for video info, whose result fills the cache through the videoInfo
        // observer; with no guideVideoId nothing is requested.
        val coverCache = coverCache[modelItem.guideVideoId]
        if (!coverCache.isNullOrEmpty()) {
            loadCoverImage(coverCache)
        } else {
            modelItem.guideVideoId?.let { viewModel?.loadVideoInfo(it) }
        }
    }
}
