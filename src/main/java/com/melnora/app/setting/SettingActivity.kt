/*
 * Runs the system settings screen. onCreate inflates the binding, obtains a MainViewModel,
 * registers its observers, then wires the menu rows and the three switches. Menu taps go through
 * one onClick dispatcher. Confirmation dialogs are shown in frameContainer and act only on a
 * result of -1. Pen search keeps the open PenSearchFragment in bleManager, so scan callbacks can
 * add devices to it until a connection or rescan drops the reference. The guide-video flag lives
 * in a field and in SpUtil under one shared key, and both are kept in step.
 */
package com.melnora.app.setting

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.util.CacheUtil
import app.device.SpUtil
import app.device.ToastUtil
import app.device2.MainViewModel
import app.dialog2.CancellationDialog
import app.dialog2.InfoDialog
import app.dialog2.PenSearchFragment
import app.dialog2.TextDialog
import app.routing.intent.IntentRouter
import app.ui.SwitchSettings
import app.ui.UpdateDownloader
import app.ui.common.binding.ActivitySettingBinding
import app.ui.provider.ViewModelFactoryProvider
import com.zenlenix.BaseApplication
import com.zenlenix.db.VersionUpdate
import com.tendcloud.dot.DotOnCheckedChangeListener
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.MyActivityUtil
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 系统设置
 */
@ExperimentalCoroutinesApi
class SettingActivity : XCStateActivity() {



    /**
     * Each switch maps to a persisted flag: notification to auto-connect, vibration to left-hand
     * and voice to pose tip. Each switch's checked state is set before its change listener is
     * attached, so loading the saved value does not fire the listener and write it back.
     */
    private fun bindSwitchListeners() {
        vibrationEnabled = SwitchSettings.isLeftHandEnabled(this)
        voiceEnabled = SwitchSettings.isPoseTipEnabled(this)
        notificationEnabled = SwitchSettings.isAutoConnectEnabled(this)
        binding.notificationSwitch.isChecked = notificationEnabled
        binding.notificationSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { buttonView, isChecked ->
            notificationEnabled = isChecked
            SwitchSettings.setAutoConnectEnabled(this, isChecked)
        })

        // This click listener only plays the sound; the change listener above records the toggle.
        // A fast click therefore suppresses only the sound, because the switch still toggles.
        binding.notificationSwitch.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
        })

        binding.vibrationSwitch.isChecked = vibrationEnabled
        binding.vibrationSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { buttonView, isChecked ->
            vibrationEnabled = isChecked
            SwitchSettings.setLeftHandEnabled(this, isChecked)
        })

        binding.vibrationSwitch.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
        })

        binding.voiceSwitch.isChecked = voiceEnabled
        binding.voiceSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { buttonView, isChecked ->
            voiceEnabled = isChecked
            SwitchSettings.setPoseTipEnabled(this, isChecked)
        })

        binding.voiceSwitch.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) return@getDotOnclickListener
            WriteSoundUtil.getInstance()?.playClickButton()
        })
    }

    private fun initLoadingViews() {
        // Shows the size string from CacheUtil as returned, without formatting it here.
        val cacheSize = CacheUtil.getCacheSize(this)
        binding.cacheSizeText.setText(cacheSize)

        // Every row routes to the shared onClick. The safe calls skip any view that this layout
        // does not contain.
        findViewById<RelativeLayout?>(R.id.menu_system_setting)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<RelativeLayout?>(R.id.menu_my_device)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<RelativeLayout?>(R.id.menu_system_cache)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<RelativeLayout?>(R.id.menu_system_update)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<TextView?>(R.id.tv_logout)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View -> onClick(v) })
        findViewById<ImageView?>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> onClick(v!!) })
        findViewById<TextView?>(R.id.tv_cancellation)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> onClick(v!!) })

        // The dividers are shown only when the pen platform is exactly "1". Any other value, including
        // null, hides them.
        if (BaseApplication.getPlatform() == "1") {
            binding.deviceSectionDivider.visibility = View.VISIBLE
            binding.updateSectionDivider.visibility = View.VISIBLE
        } else {
            binding.deviceSectionDivider.visibility = View.GONE
            binding.updateSectionDivider.visibility = View.GONE
        }
    }

    /**
     * The fast-click check returns before both the sound and the action, so a rapid second tap
     * does nothing. Ids not listed fall into the empty else branch.
     */
    private fun onClick(view: View) {
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.menu_my_device -> IntentRouter.forAppCompatActivity(this).to(MyDeviceActivity::class.java).start()
            // After the caches are cleared, the callback blanks the size text instead of measuring
            // the cache again.
            R.id.menu_system_cache -> showClearCacheDialog(fun() {
                val cacheSize = findViewById<TextView?>(R.id.cache_size_text)
                cacheSize?.text = ""
            })

            // The true argument is passed through to the view model. The answer arrives through
            // the updateResult observer, which dismisses the loading dialog and shows either a
            // toast or the update dialog.
            R.id.menu_system_update -> viewModel?.checkVersionUpdate(true)
            R.id.menu_system_setting -> IntentRouter.forAppCompatActivity(this).to(AboutActivity::class.java).start()
            R.id.tv_logout -> showExitDialog()
            R.id.tv_cancellation -> showCancellationDialog()
            else -> {}
        }
    }

    private fun showCancellationDialog() {
        val title = getString(R.string.cancellation_title)
        val btnText1 = getString(R.string.cancel)
        val btnText2 = getString(R.string.cancellation_confirm)
        val content = getString(R.string.cancellation_tip)

        // Only a result of -1 (confirm) starts cancellation; null and other codes do nothing.
        // Completion comes back through the accountCancel observer, which sends the user to login.
        CancellationDialog.newBuilder().setTexts(title, content, btnText1, btnText2).build()
            .setResultListener { result: Int? ->
                if (result != null && result == -1) {
                    viewModel?.cancelAccount()
                }
            }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    private fun showClearCacheDialog(callback: () -> Unit) {
        val title = getString(R.string.sure_to_clear_cache)
        val btnText1 = getString(R.string.cancel)
        val btnText2 = getString(R.string.confirm)

        TextDialog.newBuilder().setTexts(title, "", btnText1, btnText2).build()
            .setResultListener { result: Int? ->
                if (result != null && result == -1) {
                    // The image cache is cleared first, then the data cache, and only then does
                    // the caller's callback run.
                    CacheUtil.clearImageCache(this)
                    CacheUtil.clearDataCache(this)
                    callback()
                }
            }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    private fun showExitDialog() {
        val title = getString(R.string.exit_title)
        val btnText1 = getString(R.string.exit_cancel)
        val btnText2 = getString(R.string.exit_confirm)

        TextDialog.newBuilder().setTexts(title, "", btnText1, btnText2).build()
            .setResultListener { result: Int? ->
                if (result != null && result == -1) {
                    // Leaves for the login screen only on confirm; cancelling keeps the user here.
                    CustomUtils.gotoLogin(this)
                }
            }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    private var viewModel: MainViewModel? = null

    /**
     * The observers are bound to this activity's lifecycle. A null newHandFinished value becomes
     * false and is persisted, so the field and the stored key never disagree after the callback.
     */
    fun bindViewModel(viewModel: MainViewModel) {
        viewModel.loginRequired.observe(this) {
            CustomUtils.gotoLogin(this)
        }
        viewModel.updateResult.observe(this) {
            dismissLoadingDialog()
            if (it == null) {
                ToastUtil.showGlobal("暂无新版本")
            } else {
                showVersionUpdateDialog(it)
            }
        }
        viewModel.newHandFinished.observe(this) {
            hasFinishedGuideVideo = it ?: false
            setGuideVideoFinished(hasFinishedGuideVideo)
        }
        viewModel.accountCancel.observe(this) {
            CustomUtils.gotoLogin(this)
        }
    }

    private lateinit var binding: ActivitySettingBinding

    @JvmField
    var selectedIndex = 0

    /**
     * The dialog takes its title and body from the VersionUpdate. On confirm, the download starts
     * in the same container, so its UI appears where the dialog was.
     */
    private fun showVersionUpdateDialog(versionUpdate: VersionUpdate) {
        val title = versionUpdate.title
        val content = versionUpdate.description
        val dialog = InfoDialog.newBuilder()
            .setTitleAndDescription(title, content)
            .build()
            .setResultListener { result: Int? ->
                if (result != null && result == -1) {
                    UpdateDownloader.startDownload(
                        this,
                        versionUpdate,
                        R.id.frameContainer,
                        supportFragmentManager
                    )
                }
            }
        dialog.showIn(R.id.frameContainer, supportFragmentManager)
    }

    private var hasFinishedGuideVideo = false

    /**
     * A true field returns at once. Otherwise the stored key is read again, and only if that is
     * still false is the view model asked; its answer lands in the newHandFinished observer, which
     * stores it.
     */
    private fun showNewHandGuideVideo() {
        if (hasFinishedGuideVideo) return
        hasFinishedGuideVideo = SpUtil.get(this, "has_finish_the_new_hand_guide_video", false)
        if (!hasFinishedGuideVideo) {
            viewModel?.checkNewHandFinished()
        }
    }

    /**
     * Writes the same key that onCreate and showNewHandGuideVideo read.
     */
    private fun setGuideVideoFinished(finished: Boolean) {
        hasFinishedGuideVideo = finished
        SpUtil.put(this, "has_finish_the_new_hand_guide_video", hasFinishedGuideVideo)
    }

    private var notificationEnabled = false
    private var vibrationEnabled = false
    private var voiceEnabled = false

    /**
     * Non-null only while a search dialog opened by connectPen is active; connectDevice forwards
     * scanned devices to it.
     */
    private var bleManager : PenSearchFragment?= null

    /**
     * After a connection the scan is restarted, then the reference is cleared, so later
     * connectDevice callbacks are ignored until connectPen opens a new dialog.
     */
    override fun onConnected() {
        super.onConnected()
        bleManager?.restartScan()
        bleManager = null
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // The device is handed to the fragment on the UI thread, since adding it updates the
        // dialog's views.
        runOnUiThread {
            bleManager?.addDevice(device)
        }
    }

    fun onStopScan() {
    }

    override fun disconnectPen() {
    }

    /**
     * Looks up the container view and returns its id, which is R.id.frameContainer.
     */
    override fun getFrameContainerId(): Int = findViewById<FrameLayout>(R.id.frameContainer).id

    // 打开选择设备对话框
    override fun connectPen(): Boolean {
        // If the base class handles the connection, no search dialog is opened.
        if (super.connectPen()) return true

        val dialog = PenSearchFragment()
        bleManager = dialog
        dialog
            .setResultListener {
                // Only result 10001 finishes the guide; any other result, or null, is ignored.
                if (it != null && it == 10001) {
                    onFinishGuide()
                }
            }
            .showIn(getFrameContainerId(), supportFragmentManager)

        // Returns true in both paths, so callers always see the request as handled.
        return true
    }

    override fun onContentCreated() {
        super.onContentCreated()
        // Needs viewModel to be set already; onCreate assigns it before calling this, otherwise
        // the safe call would skip the load.
        viewModel?.loadCalligraphyStatistic()
    }

    /**
     * Same restart-then-forget step as onConnected, without calling the base connection handling.
     */
    override fun startScanAndConnect() {
        bleManager?.restartScan()
        bleManager = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initLoadingViews and bindSwitchListeners touch it, because
        // it is lateinit and would throw if read unset.
        binding = ActivitySettingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val viewModel = ViewModelFactoryProvider.getInstance(application).get(MainViewModel::class.java)
        this.viewModel = viewModel
        bindViewModel(viewModel)
        initLoadingViews()
        bindSwitchListeners()
        onContentCreated()
        MyActivityUtil.addActivity(this)
        // Loads the stored guide flag so the first onResume can return early when it is already
        // true.
        hasFinishedGuideVideo = SpUtil.get(this, "has_finish_the_new_hand_guide_video", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the view model's model work, then hands off to MyActivityUtil.exit after the
        // base teardown.
        viewModel?.model?.cancel()
        MyActivityUtil.exit()
    }

    override fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        // Each resume rechecks the guide state and re-enters immersive mode, which restores the
        // full-screen view after returning from another screen.
        showNewHandGuideVideo()
        enterImmersiveMode()
    }
}
