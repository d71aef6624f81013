/*
 * Runs the app's home screen: it shows the user header, today's writing count, an advertisement
 * and a horizontal list of study cards, and routes taps to other screens. onCreate registers
 * observers on HomeViewModel and then asks it for the version check, statistics and the app
 * configuration map. applyConfig receives that map, stores values through SpUtil and passes config
 * JSON strings to the announcement, privacy, advertisement and card-list loaders. The
 * newHandGuideFinished flag is shared by most handlers: until it is true, the guarded entries show
 * the guide-video dialog instead of opening. recordOpenTimes runs before onContentCreated requests
 * the config, so showAnnouncement can compare against today's launch count.
 */
package com.melnora.app.home

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.device.SpUtil
import app.device.TimeUtils
import app.device.ToastUtil
import app.dialog2.DataTextDialog
import app.dialog2.ImagePreviewDialog
import app.dialog2.InfoDialog
import app.dialog2.PenSearchFragment
import app.dialog2.PrivacyDialog
import app.dialog2.TextFixDialogData
import app.home.HomeCardAdapter
import app.home.HomeViewModel
import app.routing.intent.IntentRouter
import app.ui.UpdateDownloader
import app.ui.binding.ActivityIndexBinding
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.WriteCacheStore
import activity.result.ActivityResultInfo
import activity.result.ActivityResultObserver
import com.zenlenix.BaseApplication
import com.zenlenix.bean.ConfigAdvertiseBean
import com.zenlenix.bean.ConfigAnnouncement
import com.zenlenix.bean.ConfigHomeIndex
import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.response.WordDataStatistics
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.course.StudyCourseListActivity
import com.melnora.app.course.StudyWordActivity
import com.melnora.app.dictation.course.DictationCourseActivity
import com.melnora.app.idom.IdiomGameHomeActivity
import com.melnora.app.offline.OffLineListActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.preprimary.PrePrimaryStudyListActivity
import com.melnora.app.setting.ContactActivity
import com.melnora.app.start.NewHandGuideActivity
import com.melnora.app.systemcourse.SystemCourseActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.MyActivityUtil
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.view.MyWebActivity
import com.melnora.app.write.FreeWriteStartUpActivity
import com.melnora.app.write.WhiteWriteListActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.Date

/**
 * Holds per-screen state that the loaders and click handlers share; every field below is reset
 * when the activity is recreated.
 */
@ExperimentalCoroutinesApi
class HomeActivity : XCStateActivity() {
    /**
     * Assigned first thing in onCreate; any use of binding before that throws because the property
     * is lateinit.
     */
    private lateinit var binding: ActivityIndexBinding
    /**
     * Holds the pen search dialog created in connectPen, so scan results and scan restarts reach
     * it; cleared in startScanAndConnect and onPermissionDenied.
     */
    private var bluetoothHelper: PenSearchFragment? = null
    private var viewModel: HomeViewModel? = null

    /**
     * Read only by the versionUpdate observer, which shows the up-to-date toast while it is true
     * and then resets it to false.
     */
    private var checkingVersion = false
    private var adapter: HomeCardAdapter? = null
    private var hasUpdate = false
    /**
     * Cached copy of the persisted guide flag; once true it stays true for this activity, because
     * checkNewHandGuide returns early.
     */
    private var newHandGuideFinished = false
    /**
     * Number of launches counted for the current day by recordOpenTimes; showAnnouncement matches
     * it against the announcement frequency list.
     */
    private var openTimes = 0
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 means none
     * yet.
     */
    private var lastBackPressTime = 0L
    @JvmField
    var mode2 = 0

    /**
     * 广告
     */
    private var advertisingUrl = ""

    /**
     * Starts at 1 and is replaced by the config credit value when that value parses as an integer.
     */
    private var homeworkCredit = 1

    /**
     * 首页展示板块
     */
    private var indexJson = ""

    /**
     * Subclassing keeps the generic List type at runtime, so Gson knows what element type to
     * build.
     */
    class HomeIndexListTypeToken : TypeToken<List<ConfigHomeIndex?>?>()

    /**
     * An empty config leaves indexJson unchanged and shows the empty view. Otherwise the JSON is
     * cached so that checkNewHandGuide and setNewHandGuideFinished can rebuild the cards later
     * without a new config load.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadHomeIndex(json: String) {
        if (json.isEmpty()) {
            showHomeContent()
            return
        }
        indexJson = json
        binding.emptyListView.visibility = View.GONE
        try {
            // Gson builds an ArrayList for a List type, which is why the result can be treated as
            // mutable and receive the extra card.
            val tlist: MutableList<ConfigHomeIndex?> = Gson().fromJson(
                json, HomeIndexListTypeToken().type
            )
            // Adds a local guide card of type "S" that is not part of the config. While the guide
            // is unfinished it goes first, so it is the card in view; after that it moves to the
            // end.
            val index = ConfigHomeIndex("S", "新手必读", null, "初次使用前的N条小贴士")
            if (newHandGuideFinished) {
                tlist.add(tlist.size, index)
            } else {
                tlist.add(0, index)
            }
            // The list is sized to hold every card at 285dp each. For example, 4 config cards plus
            // the guide card give 5 × 285dp = 1425dp, converted to pixels.
            val width = DensityUtil.dp2px(this, 285f) * tlist.size
            val lp = binding.cardRecycler.layoutParams
            lp?.width = width
            binding.cardRecycler.layoutParams = lp
            adapter?.apply {
                setItems(tlist)
                adapter?.notifyDataSetChanged()
                // Card presses reach onHomeIndexClick through the adapter's long-click listener,
                // with the card and its position.
                setItemLongClickListener { index, i -> onHomeIndexClick((index), i) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.fixedCardLayout.visibility = View.VISIBLE
        binding.idiomImage.visibility = View.VISIBLE
    }


    /**
     * 仍然要求学生观看新手必读
     */
    private fun showGuideVideoDialog() {
        // Only the positive button opens the guide video; cancel or dismiss simply closes the
        // dialog.
        DataTextDialog.builder().setData(TextFixDialogData(
            "在开始正式练习前，请先仔细收看新手必读视频哦",
            "取消", "立即收看"
        )).build().setResultListener {
            if (it == DialogInterface.BUTTON_POSITIVE) {
                openNewHandVideo()
            }
        }.showIn(R.id.frameContainer, supportFragmentManager)
    }


    private fun onHomeIndexClick(index: ConfigHomeIndex, i: Int) {
        // Drops repeated taps that CustomUtils treats as too fast, so a double tap opens only one
        // screen.
        if (CustomUtils.isFastClick()) {
            return
        }
        // Before the guide is finished, only the "S" card opens. Any other card shows the guide
        // dialog and scrolls back to position 0, where the "S" card sits in that state.
        if (!newHandGuideFinished && index.type != "S") {
            showGuideVideoDialog()
            binding.cardRecycler.smoothScrollToPosition(0)
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        // A card type not listed here does nothing beyond the click sound.
        when (index.type) {
            "0" ->  {
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(StudyWordActivity::class.java)
                    .putString("title", index.name ?: "")
                    .start()
            }
            "1", "4" -> {
                // Types "1" and "4" share one list screen; bookType tells it which of the two it
                // is showing.
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(WhiteWriteListActivity::class.java)
                    .putString("title", index.name ?: "")
                    .putString("bookType", index.type ?: "")
                    .start()
            }
            "5" -> {
                // 系统课程
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(SystemCourseActivity::class.java)
                    .putString("title", index.name ?: "")
                    .putString("bookType", index.type ?: "")
                    .start()
            }
            "2" -> {
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(StudyCourseListActivity::class.java)
                    .putString("title", index.name ?: "")
                    .start()
            }
            "A" -> {
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(DictationCourseActivity::class.java)
                    .putString("title", index.name ?: "")
                    .start()
            }
            "3" -> {
                // 幼小衔接
                IntentRouter.forAppCompatActivity(this)
                    .setTargetClass(PrePrimaryStudyListActivity::class.java)
                    .putString("title", index.name ?: "")
                    .start()
            }
            "S" -> {
                // 新手视频
                openNewHandVideo()
            }
        }
    }

    /**
     * The preference holds "date,count". For example, a stored count of 3 for today gives 4, and
     * any other stored date gives 1. The new pair is written back, so each onCreate counts as one
     * launch.
     */
    private fun recordOpenTimes() {
        val today = TimeUtils.today()
        val openTimeStr: String = SpUtil.get(this@HomeActivity, "openTimes", "")
        // With no stored value, this is the first launch of the day.
        openTimes = if (openTimeStr.isBlank()) {
            1
        } else {
            val list = openTimeStr.split(",")
            val date = list.getOrNull(0) ?: ""
            val times = list.getOrNull(1) ?: "0"
            if (date != today) {
                1
            } else {
                times.toInt() + 1
            }
        }
        // Rewrites the pair even when the date changed, which drops the previous day's count.
        SpUtil.put(this@HomeActivity, "openTimes", "$today,$openTimes")
    }


    // 显示隐私协议更改提示对话框 回调
    private fun showPrivacyChangeDialog(latestPrivicyVersion: String) {
        val title = getString(R.string.user_privicy_protocal_change_title)
        val cancel = getString(R.string.user_privicy_protocal_change_cancel)
        val ok = getString(R.string.user_privicy_protocal_change_confirm)
        val content = getString(R.string.user_privicy_protocal_change_content)
        PrivacyDialog.builder().setData(title, content, cancel, ok).build().setResultListener {
            // 确认, 记录隐私协议版本号; 取消, 退出程序
            if (it == null || it != DialogInterface.BUTTON_POSITIVE) {
                finish()
            } else {
                SpUtil.put(this@HomeActivity, "local_privicy_version", latestPrivicyVersion)
            }
        }.showIn(R.id.frameContainer, supportFragmentManager)
    }


    /**
     * The persisted flag is checked first. If it is still false, the view model is asked for the
     * state, and the answer comes back through the newHandVideoFinished observer into
     * setNewHandGuideFinished. If it is already true and cards were loaded, the cards are rebuilt
     * so the guide card moves to the end.
     */
    private fun checkNewHandGuide() {
        if (newHandGuideFinished) {
            return
        }
        newHandGuideFinished = SpUtil.get(
            this@HomeActivity, "has_finish_the_new_hand_guide_video", false
        )
        if (!newHandGuideFinished) {
            viewModel?.loadNewHandVideoFinished()
        } else if (indexJson.isNotBlank()) {
            loadHomeIndex(indexJson)
        }
    }


    @SuppressLint("CheckResult")
    private fun openNewHandVideo() {
        IntentRouter.forAppCompatActivity(this)
            .setTargetClass(NewHandVideoActivity::class.java)
            .start()
    }

    // 显示新版本信息
    private fun showVersionUpdate(update: VersionUpdate) {
        val title: String = update.title
        val des: String = update.description
        InfoDialog.builder().setData(title, des).build()
            .setResultListener {
                if (it == DialogInterface.BUTTON_POSITIVE) {
                    startVersionUpdate(update)
                }
            }.showIn(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * An empty value clears advertisingUrl, so a later tap on the ad image does nothing.
     */
    private fun loadAdvertise(json: String) {
        if (json.isEmpty()) {
            advertisingUrl = ""
            return
        }
        try {
            val tlist: ConfigAdvertiseBean = Gson().fromJson(
                json, AdvertiseTypeToken().type
            )
            // When the flag is false or null, the whole ad layout is hidden.
            if (tlist.advertisingFlag == true) { //如果是true
                binding.adImage.visibility = View.VISIBLE
                var imageUrl = "${tlist.advertisingImage}"
                // Appends the current epoch milliseconds, so each load requests a different URL
                // and Glide fetches the image again instead of reusing its cached copy.
                imageUrl += "?ts=" + Date().time
                advertisingUrl = tlist.advertisingUrl
                Glide.with(this)
                    .load(CustomUtils.getImageUrlWithQuality(imageUrl))
                    .into(binding.adImage)
                // The tap goes through onClick, which matches the adImage id and opens
                // advertisingUrl.
                binding.adImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    onClick(
                        it
                    )
                })
            } else {
                binding.adLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The download UI is placed in the same frameContainer that the other dialogs here use.
     */
    private fun startVersionUpdate(update: VersionUpdate) {
        val id = getFragmentContainerId()
        UpdateDownloader.startDownload(this, update, id, supportFragmentManager)
    }

    /**
     * The announcement is shown only when today's launch count is in the comma-separated frequency
     * list and the current time is within the start and end times, both inclusive. For example,
     * with frequency "1,3" it appears on the first and third launch of a day, but not on the
     * second.
     */
    private fun showAnnouncement(json: String) {
        if (json.isBlank()) {
            return
        }
        val announcement: ConfigAnnouncement = Gson().fromJson(
            json, AnnouncementTypeToken().type
        )
        val frequency: String? = announcement.frequency
        if (frequency.isNullOrEmpty()) {
            return
        }
        if (!frequency.split(",").contains(openTimes.toString())) {
            return
        }
        val now = Date().time
        // Both bounds are parsed with this pattern, and the current time is compared with them in
        // milliseconds.
        val start: Long = TimeUtils.parseTime(announcement.startTime, "yyyy-MM-dd HH:mm:ss")
        val end: Long = TimeUtils.parseTime(announcement.endTime, "yyyy-MM-dd HH:mm:ss")
        if (now < start || now > end) {
            return
        }
        // Uses topFrameContainer rather than frameContainer. The positive button opens the
        // announcement URL in the web screen only when a URL is set.
        ImagePreviewDialog.builder().setData(announcement.image ?: "").build()
            .setResultListener {
                if (it == DialogInterface.BUTTON_POSITIVE) {
                    val url = announcement.url
                    if (!url.isNullOrEmpty()) {
                        IntentRouter.forAppCompatActivity(this)
                            .setTargetClass(MyWebActivity::class.java)
                            .putString("url", url)
                            .start()
                    }
                }
            }.showIn(binding.topFrameContainer.id, supportFragmentManager)
    }

    /**
     * Persists the flag and rebuilds the cards from indexJson. If no config cards were loaded yet,
     * indexJson is empty, so this shows the empty view.
     */
    private fun setNewHandGuideFinished(flag: Boolean) {
        newHandGuideFinished = flag
        SpUtil.put(this, "has_finish_the_new_hand_guide_video", flag)
        loadHomeIndex(indexJson)
    }

    /**
     * When no user is stored, the avatar and name views are left as they are.
     */
    private fun loadUserInfo() {
        val user = UserDbModel.getUser()
        if (user != null) {
            val headImg = user.headimg
            CustomUtils.loadAvatar(this, headImg, binding.avatarImage)
            binding.fifthText.text = user.name
        }
    }

    /**
     * 应用Json配置数据
     */
    private fun applyConfig(appConfig: Map<String, String>?) {
        // A null map skips everything. The announcement and privacy checks run before the card
        // list is built, and the pen limit is read last because a missing key returns early.
        appConfig ?: return
        val deviceId: String = appConfig.get("config.pen.show.video") ?: ""
        BaseApplication.setDeviceId(deviceId)

        val showAnnouncement: String = appConfig.get("config.melnora.index.windows") ?: ""
        showAnnouncement(showAnnouncement)

        val privacyVersion: String = appConfig.get("config.protocol.version") ?: ""
        checkPrivacyVersion(privacyVersion)
        // 白纸相关的ID
        val templateId: String? = appConfig.get("config.writing.tableid.white.paper")
        // A table id that is not an integer is only logged, and no value is stored.
        templateId?.also {
            try {
                SpUtil.put(this, "pro_table_id", it.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val creditStr: String? = appConfig.get("config.word.submit.credit")
        // A missing credit key counts as "1". A non-integer value is logged, and both
        // homeworkCredit and the stored credit keep their previous values.
        val credit = creditStr ?: "1"
        try {
            homeworkCredit = credit.toInt()
            SpUtil.put(this, "homework_credit", homeworkCredit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 提交字帖的时候积分展示时机
        val creditFlagStr: String? = appConfig.get("config.word.submit.credit.flag")
        val creditFlag = creditFlagStr ?: "false"
        // Only the exact string "true" stores 1; any other value, including a missing key, stores
        // 0.
        if (creditFlag == "true") {
            SpUtil.put(this, "is_show_credit", 1)
        } else {
            SpUtil.put(this, "is_show_credit", 0)
        }

        // A missing page code key defaults to 0; a value that is not an integer is logged and
        // none of the four codes is stored.
        try {
            val p: Int = (appConfig.get("config.writing.codep.white.paper") ?: "0").toInt()
            val o: Int = (appConfig.get("config.writing.codeo.white.paper") ?: "0").toInt()
            val s: Int = (appConfig.get("config.writing.codes.white.paper") ?: "0").toInt()
            val n: Int = (appConfig.get("config.writing.coden.white.paper") ?: "0").toInt()
            SpUtil.put(this, "pro_page_code_n", n)
            SpUtil.put(this, "pro_page_code_p", p)
            SpUtil.put(this, "pro_page_code_o", o)
            SpUtil.put(this, "pro_page_code_s", s)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val advertise: String = appConfig.get("config.melnora.advertising") ?: ""
        loadAdvertise(advertise)
        val homeIndex: String = appConfig.get("config.melnora.index") ?: ""
        loadHomeIndex(homeIndex)
        // A missing limit key ends the method without storing a value.
        val penLimitCount = appConfig.get("config.pencil.auth.limit.number") ?: return
        SpUtil.put(this, "pen_limit_count", penLimitCount.toInt())
    }


    /**
     * Reads the cached statistics and applies them on the UI thread. runOnUiThread runs the update
     * at once when it is already called from that thread.
     */
    private fun refreshStatistics() {
        val statistics = WriteCacheStore.statistics
        runOnUiThread {
            updateTodayWritingText(statistics)
        }
    }

    /**
     * An empty version from config never prompts. Otherwise the dialog appears whenever the stored
     * accepted version is missing or different.
     */
    private fun checkPrivacyVersion(version: String) {
        if (version.isEmpty()) {
            return
        }
        val vl: String = SpUtil.get(this@HomeActivity, "local_privicy_version", "")
        // 有版本信息更新
        if (vl.isEmpty() || version != vl) {
            showPrivacyChangeDialog(version)
        }
    }


    /**
     * A null count is treated as 0, which selects the not-started text.
     */
    private fun updateTodayWritingText(statistic: WordDataStatistics) {
        binding.writeStateText.text = if ((statistic.todayWritingNum?: 0) >0) {
            "今天已练习 ${statistic.todayWritingNum} 个字"
        }else {
            "今天还没有开始练习"
        }
    }


    /**
     * Falls back to the stored default version string when none was saved, and hands it to
     * BaseApplication.
     */
    private fun initScoreVersion() {
        val version: String = SpUtil.get(this, "score_version", "2.1.0")
        BaseApplication.setAppVersion(version)
    }


    /**
     * Cards scroll horizontally; the adapter must exist before loadHomeIndex runs, because that
     * method calls it through a null-safe call and skips it while null.
     */
    private fun initRecyclerView() {
        val lm = LinearLayoutManager(this)
        lm.setOrientation(RecyclerView.HORIZONTAL)
        adapter = HomeCardAdapter(this)
        binding.cardRecycler.adapter = adapter
        binding.cardRecycler.layoutManager = lm
    }


    /**
     * Every listener routes to onClick, which dispatches by view id. The ad image and reload text
     * listeners are bound later, in loadAdvertise and showHomeContent.
     */
    private fun initLoadingViews() {
        binding.startLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.freeWriteLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.myWorksLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.contactUsLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.userLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.idiomImage.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        loadUserInfo()
    }


    /**
     * Debounced like the card taps, and the click sound plays before dispatch. The start, my-works
     * and idiom entries are guarded by the guide flag; user, free write, ad, contact and reload
     * are not.
     */
    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        if (view.id == binding.userLayout.id) {
            // The user info is reloaded only when the profile screen returns RESULT_OK.
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(MyActivity::class.java).observeResult()
                .subscribe(object : ActivityResultObserver() {
                    override fun onNext(activityResultInfo: ActivityResultInfo) {
                        if (activityResultInfo.resultCode == RESULT_OK) {
                            loadUserInfo()
                        }
                    }
                })
        } else if (view.id == binding.startLayout.id) {
            if (!newHandGuideFinished) {
                showGuideVideoDialog()
                return
            }
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(NewHandGuideActivity::class.java)
                .putBoolean("fromHome", true)
                .start()
        } else if (view.id == binding.freeWriteLayout.id) {
            FreeWriteStartUpActivity.start(this)
        } else if (view.id == binding.myWorksLayout.id) {
            if (!newHandGuideFinished) {
                showGuideVideoDialog()
                return
            }
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(OffLineListActivity::class.java)
                .start()
        } else if (view.id == binding.adImage.id) {
            // An empty URL, whether from no ad config or a disabled ad, ignores the tap.
            if (advertisingUrl.isEmpty()) {
                return
            }
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(MyWebActivity::class.java)
                .putString("url", advertisingUrl)
                .start()
        } else if (view.id == binding.contactUsLayout.id) {
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(ContactActivity::class.java)
                .start()
        } else if (view.id == binding.reloadText.id) {
            // Rechecks the guide state and requests the config again.
            refreshHomeState()
        }
         else if (view.id == binding.idiomImage.id) {
            if (!newHandGuideFinished) {
                showGuideVideoDialog()
                return
            }
            IntentRouter.forAppCompatActivity(this)
                .setTargetClass(IdiomGameHomeActivity::class.java)
                .start()
        }
    }


    /**
     * Each observer is tied to this activity's lifecycle, so the results only run while the screen
     * is active.
     */
    private fun observeViewModel() {
        viewModel?.apply {
            appConfig.observe(this@HomeActivity) {
                it.toString()
                applyConfig(it)
            }
            needLogin.observe(this@HomeActivity) { CustomUtils.gotoLogin(this@HomeActivity) }
            wordStatistics.observe(this@HomeActivity) {
                if (it != null) {
                    WriteCacheStore.updateStatistics(it)
                    refreshStatistics()
                }
            }
            versionUpdate.observe(this@HomeActivity) { update: VersionUpdate? ->
                dismissLoadingDialog()
                if (update == null) {
                    if (checkingVersion) {
                        showToast("已经是最新版本")
                        checkingVersion = false
                    }
                    hasUpdate = false
                } else {
                    showVersionUpdate(update)
                    hasUpdate = true
                }
            }
            // A config load failure shows the empty view with the reload action.
            configError.observe(this@HomeActivity) { showHomeContent() }
            // A null value is treated as not finished.
            newHandVideoFinished.observe(this@HomeActivity) { setNewHandGuideFinished(it?:false) }
        }
    }

    /**
     * Despite its name, this shows the empty view, hides the fixed cards and binds reload text,
     * which is the only path to refreshHomeState.
     */
    private fun showHomeContent() {
        binding.emptyListView.visibility = View.VISIBLE
        binding.fixedCardLayout.visibility = View.GONE
        binding.reloadText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
    }


    /**
     * The guide check runs first, so a rebuilt card list uses the current flag before the new
     * config arrives.
     */
    private fun refreshHomeState() {
        checkNewHandGuide()
        onContentCreated()
    }


    /**
     * Scan results may come from another thread, so the device is added on the UI thread, and only
     * if the search dialog is open.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread { bluetoothHelper?.addDevice(device) }
    }


    /**
     * Returns true when the parent handled the connection or the guide dialog was shown instead.
     * It returns false only after opening the pen search dialog, whose result code 10001 calls
     * onFinishGuide.
     */
    override fun connectPen(): Boolean {
        if (super.connectPen()) {
            return true
        }
        //检查是否需要显示新手指导视频
        if (!newHandGuideFinished) {
            showGuideVideoDialog()
            return true
        }
        //显示配对对话框
        bluetoothHelper = PenSearchFragment()
        bluetoothHelper!!.setResultListener {
            if (it == 10001) {
                onFinishGuide()
            }
        }!!.showIn(R.id.frameContainer, supportFragmentManager)
        return false
    }


    override fun disconnectPen() {}

    /**
     * Restarts the scan in any open search dialog, then drops the reference.
     */
    override fun onPermissionDenied() {
        super.onPermissionDenied()
        bluetoothHelper?.restartScan()
        bluetoothHelper = null
    }

    /**
     * Requests the config; the map comes back through the appConfig observer into applyConfig.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        viewModel?.loadAppConfig()
    }

    override fun initViews() {}


    /**
     * Battery prompts stay hidden until the guide is finished.
     */
    override fun showBatteryDialog() {
        if (!newHandGuideFinished) {
            return
        }
        super.showBatteryDialog()
    }


    /**
     * Same restart-then-clear sequence as onPermissionDenied.
     */
    override fun startScanAndConnect() {
        bluetoothHelper?.restartScan()
        bluetoothHelper = null
    }


    override fun getFragmentContainerId(): Int {
        return binding.frameContainer.id
    }


    override fun onPenDisconnected() {}


    override fun onPenStateChanged(state: Int) {}


    /**
     * 点击返回上一页面时的操作
     */
    override fun onBackPressed() {
        // A second press within 2000 ms closes every tracked activity. For example, presses at t
        // and t+1500 exit the app, while a second press at t+2500 only shows the toast again and
        // resets the timer.
        val millis = System.currentTimeMillis()
        if (millis - lastBackPressTime > 2000) {
            ToastUtil.showInContext(applicationContext, "再按一次退出")
            lastBackPressTime = millis
        } else {
            MyActivityUtil.finishAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before any helper runs, because they all use it.
        binding = ActivityIndexBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        MyActivityUtil.addActivity(this)
        //提前加载声音
        WriteSoundUtil.getInstance()?.init(this)
        // Observers are registered before the version, statistics and config requests below, so
        // their results reach the handlers.
        viewModel = ViewModelFactoryProvider.from(application)
            .get(HomeViewModel::class.java)
        observeViewModel()
        initRecyclerView()
        initLoadingViews()
        initScoreVersion()
        setBatteryView(binding.batteryView)
        // The account id comes from the preference key given by spMacKey, with an empty string
        // when it is not set.
        BaseApplication.setAccountId(SpUtil.get(this, spMacKey, ""))
        viewModel?.checkVersionUpdate() // 检查版本信息
        refreshStatistics()
        // Runs before onContentCreated requests the config, so showAnnouncement sees today's
        // count.
        recordOpenTimes()
        onContentCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs MyActivityUtil.exit and releases the click sounds that were loaded in
        // onCreate.
        MyActivityUtil.exit()
        WriteSoundUtil.getInstance()?.release()
    }


    /**
     * Runs on every return to this screen, for example after the guide video, so statistics and
     * the guide flag are refreshed. Any battery dialog is dismissed here.
     */
    override fun onResume() {
        super.onResume()
        viewModel?.loadWordStatistics()
        checkNewHandGuide()
        batteryDialog?.dismiss()
        batteryDialog = null
        enterImmersiveMode()
    }


    /**
     * The parent method runs even when the guide gate then blocks the sync screen; the battery
     * dialog is cleared only after the sync screen opens.
     */
    override fun gotoOffLineSync(isManual: Boolean, totalSize: Int) {
        super.gotoOffLineSync(isManual, totalSize)
        if (!newHandGuideFinished) {
            showGuideVideoDialog()
            return
        }

        IntentRouter.forAppCompatActivity(this)
            .setTargetClass(OffLineSyncActivity::class.java)
            .putBoolean("isManual", isManual)
            .putInt("totalSize", totalSize)
            .start()
        batteryDialog?.dismiss()
        batteryDialog = null
    }

    /**
     * Type tokens for the single-object advertisement and announcement configs, used by
     * loadAdvertise and showAnnouncement.
     */
    class AdvertiseTypeToken : TypeToken<ConfigAdvertiseBean?>()
    class AnnouncementTypeToken : TypeToken<ConfigAnnouncement?>()
}
