/*
 * Shows the user's profile screen: nickname, mobile and avatar from the local user store, writing
 * statistics from WriteCacheStore, the available credit count, and entry points to settings, pen,
 * report and group screens. onCreate inflates the binding, gets a HomeViewModel, subscribes to its
 * data, wires the click handlers and only then starts the three loads, so observers are in place
 * before any result arrives. Every click goes through one onClick that debounces, plays a click
 * sound and routes by view id. Pen rows need a connected pen; otherwise a PenSearchFragment is
 * shown and receives scanned devices through connectDevice.
 */
package com.melnora.app.home

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.device.SpUtil
import app.device.ToastUtil
import app.dialog2.CreditTipDialog
import app.dialog2.PenSearchFragment
import app.home.HomeViewModel
import app.routing.intent.IntentRouter
import app.ui.binding.ActivityMyBinding
import app.ui.provider.ViewModelFactoryProvider
import app.wordmodel.WriteCacheStore
import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.response.CreditResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.group.GroupListActivity
import com.melnora.app.report.ReportListActivity
import com.melnora.app.setting.EditOffsetActivity
import com.melnora.app.setting.MyPenActivity
import com.melnora.app.setting.MyProfileActivity
import com.melnora.app.setting.SettingActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.MyActivityUtil
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MyActivity : XCStateActivity() {
    private lateinit var binding: ActivityMyBinding
    private var viewModel: HomeViewModel? = null

    private var user: User? = null

    /**
     * Current pen search dialog. connectPen sets it when no pen is connected, and
     * startScanAndConnect or onPermissionDenied restarts its scan and then clears it. While it is
     * null, devices passed to connectDevice are dropped.
     */
    private var bluetoothScanner: PenSearchFragment? = null

    var creditLimit = 0
    /**
     * Latest credit response. It starts as a default-constructed CreditResponse, so requestCredit
     * can open the dialog before the credit load returns.
     */
    private var credit = CreditResponse()
    /**
     * Second value passed to the credit dialog. It defaults to 1, and onCreate replaces it with
     * the stored "homework_credit" preference.
     */
    private var singleCredit = 1

    override fun initViews() {}

    /**
     * Starts the statistics, credit and group loads. onCreate calls it after observeViewModel, so
     * each result reaches an observer.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        viewModel?.loadWordStatistics()
        viewModel?.loadCustomerCredit()
        viewModel?.loadHasWriteGroup()
    }

    private fun observeViewModel(viewModel: HomeViewModel) {
        // Any emission sends the user to login, whatever its value.
        viewModel.loginRequired.observe(this) {
            CustomUtils.gotoLogin(this@MyActivity)
        }
        // A null response is ignored, so the cached statistics already on screen stay.
        viewModel.wordStatistics.observe(this) { response ->
            response?.let {
                WriteCacheStore.updateStatistics(it)
                refreshStatistics()
            }
        }
        // A customer update shows a toast and sets RESULT_OK, so the caller of this screen sees a
        // successful result.
        viewModel.customer.observe(this) {
            ToastUtil.showGlobal("头像更新成功")
            setResult(Activity.RESULT_OK)
        }
        viewModel.credit.observe(this) {
            it?.let {
                credit = it
                binding.tvCredit.text = it.availableCount.toString()
            }
        }
        viewModel.hasWriteGroup.observe(this) {
            // Only an explicit true shows the group row. Both false and null hide it.
            if (it == true) {
                binding.rlGroup.visibility = View.VISIBLE
            } else {
                binding.rlGroup.visibility = View.GONE
            }
        }
    }

    private fun initLoadingViews() {
        binding.ivExtra.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        binding.ivSetting.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        binding.ivAchievement.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        binding.tvEditProfile.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.rlMyPen.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        binding.rlEdit.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        binding.llStatistic.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.llCredit.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })
        binding.rlGroup.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(
                it
            )
        })

        // Draws the cached statistics and the stored user at once, before any load result arrives.
        refreshStatistics()
        refreshUserInfo()
    }


    private fun refreshStatistics() {
        val statistics = WriteCacheStore.statistics
        // A missing value shows as "-". For example, a null todayWritingNum shows "-", while 0
        // shows "0".
        binding.tvDayCount.text = (statistics.writingNum ?: "-").toString()
        binding.tvTodayCount.text = (statistics.todayWritingNum ?: "-").toString()
        binding.tvWritingDay.text = (statistics.totalWritingDay ?: "-").toString()
    }

    override fun getFrameContainerId(): Int = binding.frameContainer.id

    @SuppressLint("CheckResult")
    private fun onClick(view: View) {
        // Repeated taps are dropped before any sound or navigation happens.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()

        when (view.id) {
            binding.ivExtra.id -> {
                finish()
            }

            binding.ivSetting.id -> {
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(SettingActivity::class.java)
                    .start()
            }

            binding.ivAchievement.id -> {
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(AchievementActivity::class.java)
                    .start()
            }

            binding.tvEditProfile.id -> {
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(MyProfileActivity::class.java)
                    .forResult()
                    .subscribe { setResult(it.resultCode) }
            }

            binding.rlMyPen.id -> {
                // Without a connected pen, the tap starts a pen search and skips navigation.
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(MyPenActivity::class.java)
                    .start()
            }

            binding.rlEdit.id -> {
                if (!isPenConnected()) {
                    connectPen()
                    return
                }
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(EditOffsetActivity::class.java)
                    .start()
            }

            binding.llStatistic.id -> {
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(ReportListActivity::class.java)
                    .putExtra("has_today_report", hasTodayWriting())
                    .start()
            }

            binding.llCredit.id -> {
                requestCredit()
            }

            binding.rlGroup.id -> {
                IntentRouter.instance
                    .forAppCompatActivity(this)
                    .to(GroupListActivity::class.java)
                    .start()
            }
        }
    }

    private fun hasTodayWriting(): Boolean {
        val todayWritingNum = WriteCacheStore.statistics.todayWritingNum
        // A null count counts as 0. For example, null or 0 gives false, and 3 gives true.
        return (todayWritingNum ?: 0) > 0
    }

    private fun requestCredit() {
        // Shows the available count from the latest credit response, together with singleCredit,
        // inside the frame container.
        CreditTipDialog.newBuilder()
            .setCredits(credit.availableCount, singleCredit)
            .build()
            .showIn(getFrameContainerId(), supportFragmentManager)
    }

    /**
     * Called again on each resume, so profile edits appear when the user returns to this screen.
     */
    private fun refreshUserInfo() {
        user = UserDbModel.getUser()
        CustomUtils.loadAvatar(this, user?.headimg, binding.ivAvatar)
        binding.tvNickname.text = user?.name ?: ""
        binding.tvMobile.text = user?.mobile ?: ""
    }

    fun onSessionExpired() {

    }

    public override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // The device is added through runOnUiThread, so the dialog is only touched on the UI
        // thread.
        runOnUiThread { bluetoothScanner?.addDevice(device) }
    }

    public override fun connectPen(): Boolean {
        // Returns true when the base class reports a pen. Otherwise it opens a new search dialog
        // and returns false. A listener result of 10001 calls onFinishGuide.
        if (super.connectPen()) return true
        bluetoothScanner = PenSearchFragment()
        bluetoothScanner!!.setResultListener {
            if (it == 10001) onFinishGuide()
        }.showIn(getFrameContainerId(), supportFragmentManager)
        return false
    }

    override fun disconnectPen() {}
    public override fun startScanAndConnect() {
        // Restarts the open dialog's scan once and then forgets the dialog. Further calls do
        // nothing until connectPen opens a new one.
        bluetoothScanner?.let {
            it.restartScan()
            bluetoothScanner = null
        }
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        // Same restart-and-forget as startScanAndConnect, run after the base class handles the
        // denial.
        bluetoothScanner?.let {
            it.restartScan()
            bluetoothScanner = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must come before observeViewModel, which is given the non-null model.
        viewModel = ViewModelFactoryProvider.getFactory(application).get(HomeViewModel::class.java)
        observeViewModel(viewModel!!)

        // Registers this activity with MyActivityUtil. onDestroy calls MyActivityUtil.exit to pair
        // with it.
        MyActivityUtil.addActivity(this)
        user = UserDbModel.getUser()

        // The stored value is cast to Number and then converted with toInt. The current
        // singleCredit of 1 is the default when the key is absent.
        singleCredit = (SpUtil.get(this@MyActivity, "homework_credit", singleCredit) as Number).toInt()
        initLoadingViews()
        // Loads start only after the observers and click handlers are set.
        onContentCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        MyActivityUtil.exit()
    }

    override fun onResume() {
        super.onResume()
        // Immersive mode is re-entered and the user info refreshed each time the screen returns to
        // the foreground.
        enterImmersiveMode()
        refreshUserInfo()
    }
}
