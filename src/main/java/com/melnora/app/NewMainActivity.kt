/*
 * Runs the app's main screen: a three-tab bottom bar swaps a fresh fragment into fl_container, and
 * every dialog attaches into frameContainer. onCreate registers the HomeViewModel LiveData
 * observers before it starts the version check, the first-run difficulty load and the app-config
 * load, so their results land in fields and SharedPrefs that fragments read back through the
 * public getters. Pen callbacks inherited from BasePenStateActivity are forwarded to the training
 * fragment, and checkPenAvailable opens a connect or reconnect dialog when no pen is usable. A
 * version with an update leads through a confirm dialog to a download that shows progress and then
 * installs the file. Card selections pass through a lock so that only one write-stage launch runs
 * at a time.
 */
package com.melnora.app

import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.widget.FrameLayout

import com.zenlenix.BaseApplication
import core.base.ui.TabEntry as TabItem
import com.zenlenix.db.User
import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.db.model.VersionDbModel
import com.zenlenix.dialog.DLMProgressDialog
import com.zenlenix.dialog.ResultCallback
import com.zenlenix.net.response.AchievementItemResponse
import com.zenlenix.net.response.CalligraphyStatisticResponse
import com.zenlenix.net.response.CreditResponse
import app.base.util.CacheUtil as CacheUtils
import app.util.FileUtils
import app.device.ApkInstaller as InstallUtils
import app.device.AppInfo as ManifestUtils
import app.device.SpUtil as SharedPrefs
import app.device.ToastUtil as ToastUtils
import com.zenlenix.widgets.BottomNavigationBar
import app.log.Logger
import app.routing.intent.IntentRouter as ActivityRouter
import pen.agent.PenDot
import com.melnora.app.dialog.AchievementDialog
import com.melnora.app.dialog.BasePenDialog
import ext.pen.app.dialog.CreditDialog
import app.dialog2.DifficultyDialog
import com.melnora.app.dialog.PenConnectDialog
import com.melnora.app.dialog.PenReconnectDialog
import com.melnora.app.dialog.NewVersionUpdateDialog as UpdateDialog
import com.melnora.app.fragment.AchievementFragment
import com.melnora.app.fragment.MineFragment
import com.melnora.app.fragment.TrainFragment
import app.home.HomeViewModel
import com.melnora.app.offline.OffLineTaskActivity
import com.melnora.app.utils.CustomUtils as AppUtils
import com.melnora.app.utils.MyActivityUtil
import com.melnora.app.utils.ScreenAdapter
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.melnora.app.write.WhiteWriteListActivity
import com.melnora.app.BasePenStateActivity
import com.zenlenix.dialog.BaseCustomTextDialog as ConfirmDialog
import com.melnora.app.utils.WriteSoundUtil

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

import java.io.File
import java.util.Date

import kotlinx.coroutines.ExperimentalCoroutinesApi

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
class NewMainActivity : BasePenStateActivity() {

    /**
     * Handed to both fragments that PagerAdapter builds; this class never sets it, so it stays
     * false.
     */
    private var premium: Boolean = false
    /**
     * A value of 1 skips the update dialog in showVersionUpdate and makes checkPenAvailable report
     * a pen without opening a dialog.
     */
    private var userType: Int = 0
    /**
     * 0 shows the home tab and 1 the achievement tab; any other value, such as the 2 used by
     * gotoMine, shows the mine tab.
     */
    private var tabIndex = 0
    private var pagerAdapter: PagerAdapter? = null
    private var viewModel: HomeViewModel? = null
    /**
     * Latest value from the statistic LiveData, reloaded on every onResume; a null emission
     * overwrites it.
     */
    private var calligraphyStatistic: CalligraphyStatisticResponse? = null
    private var currentUser: User? = null
    private var achievements: List<AchievementItemResponse> = emptyList()
    private var lastUpdateTime = 0L
    /**
     * Holds the MineFragment that PagerAdapter.getItem built most recently for a position other
     * than 0.
     */
    private var pagerFragment: MineFragment? = null
    /**
     * Non-null only while the home tab is shown, so pen-state and battery updates reach no
     * fragment on the other two tabs.
     */
    private var currentFragment: TrainFragment? = null
    /**
     * Set by the version observer: true after a non-null VersionUpdate and false after a null one.
     */
    private var updateAvailable = false
    /**
     * Guards dispatchStage against a second launch; it is set before a launch and released after
     * start() or in any branch that does not launch.
     */
    private var cardLocked: Boolean = false
    /**
     * Category of the last tapped card; emptied after each dispatch and when a pen connects.
     */
    private var pendingCard = ""
    /**
     * Updated in onConfigurationChanged; the achievement fragment receives its negation.
     */
    private var landscape: Boolean = false
    /**
     * The pen connect or reconnect dialog from checkPenAvailable; scan results are added to it.
     */
    private var bottomDialog: BasePenDialog? = null
    /**
     * Starts as a default CreditResponse so showCreditExchange has a value before any load; null
     * emissions never replace it.
     */
    private var credit: CreditResponse = CreditResponse()
    /**
     * Defaults to 1 and is overwritten from the "config.word.submit.credit" config value.
     */
    private var homeworkCredit: Int = 1
    private var lastBackPressTime: Long = 0
    /**
     * Current writing difficulty as text; the picker only sends an update when its result differs
     * from this.
     */
    private var difficulty: String = "1"
    private var downloadTask: DownloadTask? = null
    private var progressDialog: DLMProgressDialog? = null
    /**
     * Marks a check started by checkUpdate, so only a user-started check shows the toast that no
     * update exists; the automatic check in onCreate stays silent.
     */
    private var updateRequested: Boolean = false

    /**
     * The order matters: the view model must exist before observers attach, and observers are
     * attached before the version, difficulty and config loads start, so every result reaches a
     * handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setPenType(1)
        setFitSystemWindow(true)
        setLightStatusBar(true)
        ScreenAdapter.adapt(this)
        WriteSoundUtil.getInstance()?.init(this)
        viewModel = ViewModelFactoryHelper.getInstance(application).create(HomeViewModel::class.java)
        // Safe to force-unwrap, since viewModel was assigned on the line before.
        observeViewModel(viewModel!!)
        setupBottomNav()
        // Binds frameContainer as the dialog host before any dialog from the loads below can
        // attach.
        resetViews()
        // If the user read fails, currentUser stays null and userId returns -1.
        try {
            currentUser = UserDbModel.getUser()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        checkFirstDifficultySetup()
        viewModel?.checkVersionUpdate()
        getData()
    }

    /**
     * The flag is written before the load starts, so the picker opens at most once per preference
     * store, even if the load fails; the writeDifficulty observer is the one that opens it.
     */
    private fun checkFirstDifficultySetup() {
        val hasShowFirstDifficultyDialog = SharedPrefs.get<Boolean>(this, "first_set_difficulty", false)
        if (!hasShowFirstDifficultyDialog) {
            SharedPrefs.put(this, "first_set_difficulty", true)
            viewModel?.loadWriteDifficulty()
        }
    }

    /**
     * Releases the screen adapter and the sound helper that onCreate set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        ScreenAdapter.release()
        WriteSoundUtil.getInstance()?.release()
    }

    /**
     * Reloads the statistics and the credit each time the screen returns, and drops any battery
     * dialog left from earlier.
     */
    override fun onResume() {
        super.onResume()
        Logger.flush()
        currentFragment?.refreshPenState()
        viewModel?.loadStatistic()
        viewModel?.loadCustomerCredit()
        batteryDialog?.dismiss()
        batteryDialog = null
    }

    /**
     * Only the home tab's TrainFragment shows the battery level; on other tabs the value is not
     * passed on.
     */
    override fun onBatteryUpdated(level: Int, isPower: Boolean) {
        super.onBatteryUpdated(level, isPower)
        currentFragment?.updateBattery(level)
    }

    /**
     * User-started check: the progress dialog opened here is dismissed by the versionUpdate
     * observer, whatever the result.
     */
    fun checkUpdate() {
        showProgressDialog("检查更新中...", false)
        updateRequested = true
        viewModel?.checkVersionUpdate()
    }

    /**
     * Closes the connect dialog, since checkPenAvailable asks for storage permission right after
     * attaching it.
     */
    override fun onPermissionDenied() {
        super.onPermissionDenied()
        bottomDialog?.dismiss()
    }

    /**
     * The dialog opens preset to the current difficulty; picking the same value, such as "1" when
     * difficulty is "1", does nothing, and a different value shows progress until
     * difficultyUpdated arrives.
     */
    private fun showDifficultyPicker() {
        DifficultyDialog.newBuilder().setDifficulty(difficulty)
            .build().setResultCallback(object : ResultCallback<String?> {
                override fun onResult(response: String?) {
                    if (response != difficulty) {
                        showProgressDialog()
                        viewModel?.updateWriteDifficulty(response!!)
                    }

                }
            })
            .attach(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * The config arrives later through the appConfig observer and is stored by applyConfigValues.
     */
    override fun getData() {
        super.getData()
        viewModel?.loadAppConfig()
    }

    /**
     * Exits only on a second press within 2000 ms: a press at 10000 shows the toast and stores
     * 10000; a press at 11500 (1500 ms later) finishes all activities, while one at 12500 (2500
     * ms) shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show(applicationContext, "再按一次退出")
            lastBackPressTime = currentTime
        } else {
            MyActivityUtil.finishAll()
        }
    }

    /**
     * Each call builds a new fragment instance and replaces the container's content.
     * commitAllowingStateLoss lets this run after state has been saved, for example from a
     * configuration change. Only the home fragment is kept in currentFragment, so pen callbacks
     * reach only that tab.
     */
    private fun switchTabFragment() {
        if (tabIndex == TAB_HOME) {
            //练字
            currentFragment = TrainFragment.newInstance(false)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, currentFragment!!)
                .commitAllowingStateLoss()
        } else if (tabIndex == TAB_ACHIEVEMENT) {
            //成就
            currentFragment = null
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, AchievementFragment.newInstance(!landscape))
                .commitAllowingStateLoss()
        } else {
            //我的
            currentFragment = null
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, MineFragment.newInstance(false))
                .commitAllowingStateLoss()
        }
    }

    /**
     * Runs from onCreate and again after every configuration change, because setContentView
     * rebuilds the bar; the first switchTabFragment restores whichever tab tabIndex held, and
     * connectPen runs each time.
     */
    private fun setupBottomNav() {
        pagerAdapter = PagerAdapter(supportFragmentManager)
        val bottomNavigationBar = findViewById<BottomNavigationBar>(R.id.bottom_nav_bar)
        val tabs = arrayListOf(
            TabItem("练字", R.drawable.tab_home),
            TabItem("成就", R.drawable.tab_achievement),
            TabItem("我的", R.drawable.tab_mine)
        )
        bottomNavigationBar?.setItems(tabs)
        bottomNavigationBar?.setOnBottomItemClick(object : BottomNavigationBar.OnTabClickListener {
            override fun onTabClick(index: Int): Boolean {
                // Tapping the tab already shown is consumed without building a new fragment.
                if (tabIndex == index) return true
                tabIndex = index
                bottomNavigationBar.setCurrentTab(tabIndex)
                switchTabFragment()
                return true
            }

        })
        switchTabFragment()
        bottomNavigationBar?.setCurrentTab(tabIndex)
        connectPen()

    }

    /**
     * On the main thread, each resource request reapplies the AutoSize density for the design size
     * from AppUtils.getSizeInDp, basing it on width when the screen is narrower than it is tall;
     * other threads get the resources unadjusted.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), AppUtils.getSizeInDp(this),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight)
        }
        return super.getResources()
    }

    /**
     * Every observer is bound to this activity's lifecycle, so updates arrive only while it is
     * started.
     */
    private fun observeViewModel(viewModel: HomeViewModel) {
        viewModel.appConfig.observe(this, object : Observer<Map<String, String>?> {
            override fun onChanged(response: Map<String, String>?) {
                response?.run { applyConfigValues(this) }
            }
        })
        // Any emission, whatever its payload, sends the user to login.
        viewModel.needLogin.observe(this, object : Observer<Void> {
            override fun onChanged(response: Void?) {
                AppUtils.gotoLogin(this@NewMainActivity)
            }
        })
        // The progress dialog is dismissed for every result, since it may have come from
        // checkUpdate.
        viewModel.versionUpdate.observe(this, object : Observer<VersionUpdate?> {
            override fun onChanged(response: VersionUpdate?) {
                dismissProgressDialog()
                if (response == null) {
                    if (updateRequested) {
                        showToast("已经是最新版本")
                        updateRequested = false
                    }
                    updateAvailable = false
                } else {
                    showVersionUpdate(response)
                    updateAvailable = true
                }

            }
        })
        viewModel.statistic.observe(this, object : Observer<CalligraphyStatisticResponse?> {
            override fun onChanged(response: CalligraphyStatisticResponse?) {
                calligraphyStatistic = response
            }
        })
        // Null emissions are ignored, so the last good credit stays.
        viewModel.credit.observe(this, object : Observer<CreditResponse?> {
            override fun onChanged(response: CreditResponse?) {
                response?.run { credit = this }
            }
        })
        // Every non-null difficulty opens the picker preset to that value.
        viewModel.writeDifficulty.observe(this, object : Observer<String?> {
            override fun onChanged(response: String?) {
                response?.run {
                    difficulty = response
                    showDifficultyPicker()
                }
            }
        })
        // The dialog opened when a new difficulty was picked is closed for any result; the success
        // toast appears only for true.
        viewModel.difficultyUpdated.observe(this, object : Observer<Boolean?> {
            override fun onChanged(response: Boolean?) {
                dismissProgressDialog()
                if (response == true) {
                    ToastUtils.showShort("切换难度成功")
                }
            }
        })

    }

    /**
     * Only the positive button starts the download; other buttons just close the dialog.
     */
    private fun showVersionUpdate(versionUpdate: VersionUpdate) {
        if (userType == 1) return
        UpdateDialog.newBuilder()
            .setContent(versionUpdate.title, versionUpdate.description).build().setResultCallback(object : ResultCallback<Int> {
                override fun onResult(response: Int?) {
                    if (response?.equals(DialogInterface.BUTTON_POSITIVE) == true) {
                        downloadUpdate(versionUpdate)
                    }
                }
            })
            .attach(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * Saves to the external storage root plus "/melnora/apk/", named "melnora" plus the version
     * name plus ".apk"; for example, version name "2.3.0" gives melnora2.3.0.apk. The task uses
     * one connection and reports progress at most every 200 ms. setPassIfAlreadyCompleted(false)
     * downloads again even when a finished file exists.
     */
    private fun downloadUpdate(e: VersionUpdate?) {
        if (e == null) {
            Logger.error("versionUpdate is null")
            return
        }
        val path = Environment.getExternalStorageDirectory().absolutePath + "/melnora/apk/"
        val fileName = "melnora" + e.versionName + ".apk"
        downloadTask = DownloadTask.Builder(e.downloadUrl, path, fileName)
            .setConnectionCount(1)
            .setMinIntervalMillisCallbackProcess(200)
            .setPassIfAlreadyCompleted(false)
            .build()
        downloadTask!!.enqueue(object : DownloadListener3() {
            override fun started(task: DownloadTask) {
                // The progress dialog exists only once the download has started; cancelling it
                // cancels the task and hides the navigation bar again.
                progressDialog = DLMProgressDialog.newBuilder(this@NewMainActivity).setOnCancelListener(object :
                    DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface) {
                        Logger.debug("download cancel")
                        downloadTask?.cancel()
                        hideNavigateBar()
                    }
                }).build() as DLMProgressDialog
                progressDialog?.show(this@NewMainActivity)
                progressDialog?.setMessage("已下载")
            }

            override fun warn(task: DownloadTask) {}

            // The partial file is deleted only when a progress dialog was created, that is, after
            // started ran.
            override fun canceled(task: DownloadTask) {
                ToastUtils.showShort("已取消下载")
                if (progressDialog != null) {
                    FileUtils.deleteFile(task.file)
                    progressDialog?.close()
                }
            }

            override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, blockTotal: Long) {

            }

            override fun progress(task: DownloadTask, current: Long, total: Long) {
                progressDialog?.setProgress(current, total)
            }

            // The saved path is keyed by version name; a failure to save is logged and does not
            // stop the install. The install uses the FILE_PROVIDER manifest metadata as the
            // provider authority.
            override fun completed(task: DownloadTask) {
                val path: File? = task.file
                if (path == null) {
                    Logger.error("file1 is null")
                    ToastUtils.showShort("下载失败")
                    return
                }

                val filePath = path.absolutePath
                try {
                    VersionDbModel.savePath(e.versionName, filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (progressDialog != null) { progressDialog?.close() }
                try {
                    InstallUtils.installApk(this@NewMainActivity, ManifestUtils.getMetaData(this@NewMainActivity.applicationContext, "FILE_PROVIDER"), filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Shows the exception message and closes the dialog; the partial file is kept.
            override fun error(task: DownloadTask, e: Exception) {
                ToastUtils.show(this@NewMainActivity, e.message)
                if (progressDialog != null) { progressDialog?.close() }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}
        })
    }

    /**
     * Each key has its own default and its own parse handling, so one bad value does not stop the
     * others. A missing video flag becomes an empty string. A missing or non-numeric table id
     * leaves the stored one as it is.
     */
    private fun applyConfigValues(configValues: Map<String, String>?) {
        if (configValues == null) {
            return
        }
        var isShowVideo = configValues["config.pen.show.video"]
        if (isShowVideo == null) {
            isShowVideo = ""
        }
        BaseApplication.setShowPenVideo(isShowVideo)
        var tableId = configValues["config.writing.tableid.white.paper"]
        if (tableId != null) {
            try {
                SharedPrefs.put(this, "pro_table_id", Integer.parseInt(tableId))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        // A missing credit counts as "1"; a non-numeric one keeps the previous homeworkCredit and
        // stored value.
        tableId = configValues["config.word.submit.credit"] ?: "1"
        try {
            homeworkCredit = Integer.parseInt(tableId)
            SharedPrefs.put(this, "homework_credit", homeworkCredit)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tableId = configValues["config.word.submit.credit.flag"] ?: "false"

        Logger.error("isShowCredit..." + tableId)
        // Only the exact text "true" stores 1; anything else, "TRUE" included, stores 0.
        if ("true" == tableId) {
            SharedPrefs.put(this, "is_show_credit", 1)
        } else {
            SharedPrefs.put(this, "is_show_credit", 0)
        }

        // All four page codes are parsed before any is stored, so one non-numeric value stores
        // none of them; missing ones count as 0.
        try {
            tableId = configValues["config.writing.codep.white.paper"] ?: "0"
            val pageP = Integer.parseInt(tableId)
            tableId = configValues["config.writing.codeo.white.paper"] ?: "0"
            val pageO = Integer.parseInt(tableId)
            tableId = configValues["config.writing.codes.white.paper"] ?: "0"
            val pageS = Integer.parseInt(tableId)
            tableId = configValues["config.writing.coden.white.paper"] ?: "0"
            val pageN = Integer.parseInt(tableId)
            SharedPrefs.put(this, "pro_page_code_n", pageN)
            SharedPrefs.put(this, "pro_page_code_p", pageP)
            SharedPrefs.put(this, "pro_page_code_o", pageO)
            SharedPrefs.put(this, "pro_page_code_s", pageS)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The pen limit is stored only when the key is present.
        tableId = configValues["config.pencil.auth.limit.number"]
        if (tableId != null) {
            SharedPrefs.put(this, "pen_limit_count", tableId.toInt())
        }
    }




    /**
     * The lock is released right after the activity starts, so the next card tap can dispatch.
     */
    private fun openWriteActivity(type: String) {
        ActivityRouter.from(this)
            .target(WhiteWriteListActivity::class.java)
            .putString("write_stage", type)
            .start()
        cardLocked = false
    }

    private fun handleStageFour() {
    }

    /**
     * Scan results may come off the main thread, so the device is added on the UI thread; nothing
     * happens when no connect dialog is open.
     */
    override fun onDeviceFound(result: BluetoothDevice, scanRecord: ByteArray) {
        runOnUiThread {
            bottomDialog?.addDevice(result)
        }
    }

    /**
     * Density is recomputed for the new orientation before the layout is inflated again.
     * resetViews must run after setContentView so it binds the new frameContainer, and before
     * setupBottomNav rebuilds the bar and the fragment for the current tabIndex.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val sizeInDp = AppUtils.getSizeInDp(this)
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        AutoSize.autoConvertDensity(this, sizeInDp, !landscape)
        setContentView(R.layout.activity_home)
        resetViews()
        setupBottomNav()
    }

    fun setUpdateAvailable(available: Boolean) {
        updateAvailable = available
    }

    fun isUpdateAvailable(): Boolean {
        return updateAvailable
    }

    fun setCardLocked(locked: Boolean) {
        cardLocked = locked
    }

    fun isCardLocked(): Boolean {
        return cardLocked
    }

    fun setHomeworkCredit(credit: Int) {
        homeworkCredit = credit
    }

    fun getHomeworkCredit(): Int {
        return homeworkCredit
    }

    /**
     * Rebinds the dialog host and closes dialogs tied to the old views; it clears penStateFragment
     * and batteryDialog but keeps the bottomDialog reference.
     */
    private fun resetViews() {
        bindDialogContainer(findViewById<FrameLayout>(R.id.frameContainer))
        bottomDialog?.dismiss()
        batteryDialog?.dismiss()
        penStateFragment?.close()
        penStateFragment = null
        batteryDialog = null
    }

    /**
     * Falls back only when the base check fails and userType is not 1. A non-empty MAC stored
     * under spMacKey picks the reconnect dialog; otherwise the connect dialog is used. After
     * attaching it, storage permission is requested and false is returned, so the caller does not
     * proceed.
     */
    override fun checkPenAvailable(): Boolean {
        if (super.checkPenAvailable()) {
            return true
        }
        if (userType == 1) {
            return true
        }
        bottomDialog = if (SharedPrefs.get<String>(this, spMacKey, "").isNotEmpty()) {
            PenReconnectDialog.newBuilder().build()
        } else {
            PenConnectDialog.newBuilder().build()
        }

        bottomDialog!!.attach(R.id.frameContainer, supportFragmentManager)
        checkStoragePermission()
        return false
    }

    override fun onDisconnected() { }

    override fun onConnectFailed() {
        super.onConnectFailed()
        currentFragment?.refreshPenState()
    }

    override fun onConnected() {
        super.onConnected()
        currentFragment?.refreshPenState()
    }

    override fun onDotReceived(dot: PenDot) { }

    /**
     * Closes the connect dialog and clears any pending card.
     */
    override fun onConnectSuccess() {
        bottomDialog?.dismiss()
        bottomDialog = null
        pendingCard = ""
    }

    override fun resetPenState() {
        super.resetPenState()
        currentFragment?.refreshPenState()
    }

    /**
     * Only the positive button clears the internal and external caches and then runs the caller's
     * onClick; other buttons do nothing.
     */
    fun confirmClearCache(onClick: () -> Unit) {
        ConfirmDialog.newBuilder().setContent(getString(R.string.sure_to_clear_cache),
            "", getString(R.string.cancel), getString(R.string.confirm))
            .build().setResultCallback(object : ResultCallback<Int> {
                override fun onResult(response: Int?) {
                    if (response?.equals(DialogInterface.BUTTON_POSITIVE) == true) {
                        CacheUtils.clearCache(this@NewMainActivity)
                        CacheUtils.clearExternalCache(this@NewMainActivity)
                        onClick()
                    }
                }
            })
            .attach(R.id.frameContainer, supportFragmentManager)
    }

    /** Opens the 我的 tab, as tapping it does. */
    fun gotoMine() {
        // 2 matches neither tab constant, so switchTabFragment takes the mine branch; unlike a tab
        // tap, this rebuilds the fragment even when that tab is already shown.
        tabIndex = 2
        findViewById<BottomNavigationBar>(R.id.bottom_nav_bar)?.setCurrentTab(tabIndex)
        switchTabFragment()
    }

    /** Asks before signing out; confirming goes to the login screen, as the settings screen's exit does. */
    fun showExitDialog() {
        ConfirmDialog.newBuilder().setContent(getString(R.string.exit_title), "",
            getString(R.string.exit_cancel), getString(R.string.exit_confirm))
            .build().setResultCallback(object : ResultCallback<Int> {
                override fun onResult(response: Int?) {
                    if (response?.equals(DialogInterface.BUTTON_POSITIVE) == true) {
                        AppUtils.gotoLogin(this@NewMainActivity)
                    }
                }
            })
            .attach(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * Uses the available count from the last loaded credit and the homework credit from config.
     */
    fun showCreditExchange() {
        CreditDialog.newBuilder().setCredit(credit.availableCount, homeworkCredit)
            .build().attach(R.id.frameContainer, supportFragmentManager)
    }

    override fun onPenHintChanged(status: Int) { }

    /**
     * An empty category makes dispatchStage return at once, so it starts nothing.
     */
    fun onCardSelected(category: String) {
        pendingCard = category
        dispatchStage(category)
    }

    /**
     * Example: category "1" with the lock free sets the lock, starts the write list, releases the
     * lock and clears pendingCard. Category "3" has no branch, so the else arm releases the lock.
     * While the lock is held, a tap is dropped but its category stays in pendingCard.
     */
    private fun dispatchStage(category: String) {
        if (cardLocked || pendingCard.isEmpty()) {
            return
        }
        cardLocked = true
        when (category) {
            STAGE_ONE -> openWriteActivity(category)
            STAGE_TWO -> openWriteActivity(category)
            STAGE_FOUR -> {
                handleStageFour()
                cardLocked = false
            }
            else -> cardLocked = false
        }
        pendingCard = ""
    }

    override fun refreshContent() {}

    fun showAchievementDialog(response: AchievementItemResponse, callback: (AchievementItemResponse) -> Unit) {
        AchievementDialog.newBuilder().setAchievement(response)
            .build().setResultCallback(AchievementCallback(callback)).attach(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * Passes whether sync was started by a long press, and the item count, then drops the battery
     * dialog.
     */
    override fun gotoOffLineSync(isLongClick: Boolean, totalCount: Int) {
        ActivityRouter.from(this)
            .target(OffLineTaskActivity::class.java)
            .putBoolean("isManual", isLongClick)
            .putInt("totalSize", totalCount)
            .start()
        batteryDialog?.dismiss()
        batteryDialog = null
    }

    // Context has a hidden getUserId() in the platform jar, so the getter takes another JVM name.
    @get:JvmName("getCustomerUserId")
    val userId: Int
        get() = currentUser?.id ?: -1

    fun getAchievements(): List<AchievementItemResponse> {
        return achievements
    }

    /**
     * Stamps the time in epoch milliseconds so callers can tell how old the cached list is;
     * getLastUpdateTime returns 0 until the first call.
     */
    fun setAchievements(achievements: List<AchievementItemResponse>) {
        lastUpdateTime = Date().time
        this.achievements = achievements
    }

    fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    fun getCredit(): CreditResponse {
        return credit
    }

    fun getCalligraphyStatistic(): CalligraphyStatisticResponse? {
        return calligraphyStatistic
    }

    fun setCalligraphyStatistic(statistic: CalligraphyStatisticResponse?) {
        calligraphyStatistic = statistic
    }


    /**
     * Tab indices match the bar's item order; the mine tab has no constant and is any other index.
     * Stage codes are matched against card categories in dispatchStage, where STAGE_THREE has no
     * branch of its own.
     */
    companion object {
        const val TAB_HOME = 0
        const val TAB_ACHIEVEMENT = 1

        const val STAGE_ONE = "1"
        const val STAGE_TWO = "2"
        const val STAGE_THREE = "3"
        const val STAGE_FOUR = "4"

    }

    /**
     * Builds a new fragment for each requested position: position 0 gives a TrainFragment, any
     * other gives a MineFragment that is also kept in pagerFragment; the count is fixed at 2.
     */
    inner class PagerAdapter : FragmentPagerAdapter {
        constructor(fm: FragmentManager) : super(fm) {}
        override fun getItem(position: Int): Fragment {
            if (position == 0) {
                return TrainFragment.newInstance(premium)
            } else {
                pagerFragment = MineFragment.newInstance(premium)
                return pagerFragment!!
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

    /**
     * Adapts a Kotlin lambda to ResultCallback; as a nested, non-inner class, it holds no implicit
     * reference to the activity.
     */
    private class AchievementCallback(private val callback: (AchievementItemResponse) -> Unit) : ResultCallback<AchievementItemResponse> {
        override fun onResult(response: AchievementItemResponse) {
            callback(response)
        }
    }
}
