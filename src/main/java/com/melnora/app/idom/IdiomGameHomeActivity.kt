/*
 * Runs the idiom game home screen. onCreate gets IdiomViewModel from the application factory,
 * registers its observers and then builds the card carousel; the carousel setup ends by calling
 * onContentCreated, which requests the idiom list. When the list arrives, it goes into the
 * adapter, the start button appears, and 500 ms later the carousel scrolls to position 3. A
 * settled swipe updates currentPosition and the highlighted card. The start button launches the
 * game with that card when a pen is connected; otherwise connectPen shows a search dialog, which
 * receives scanned devices through connectDevice.
 */
package com.melnora.app.idom

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.routing.intent.IntentRouter
import app.ui.binding.IdiomGameHome
import app.dialog2.PenSearchFragment
import app.idiom.IdiomCardAdapter
import app.idiom.IdiomViewModel
import app.ui.provider.ViewModelFactoryProvider
import com.zenlenix.net.response.IdiomListResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import banner.control.BannerBuilder
import banner.model.Orientation
import banner.model.PageListener
import banner.model.ScrollState

/**
 * 闯关游戏首页Activity，负责加载成语列表、与ViewModel建立观察者关系、处理UI渲染和用户交互事件。
 */
@ExperimentalCoroutinesApi
class IdiomGameHomeActivity : XCStateActivity() {

    // 布局绑定类，使用view Binding方式获取布局内容
    private lateinit var binding: IdiomGameHome

    // 成语列表数据（来自ViewModel）
    private var idioms: List<IdiomListResponse> = emptyList()

    // 当前选中的卡片位置
    private var currentPosition = 0
    var pendingIndex = 0

    // ViewModel，负责封装成语数据逻辑
    private var viewModel: IdiomViewModel? = null

    // 轮播控制类
    private var gameSession: BannerBuilder? = null

    // 成语卡片适配器
    private var adapter: IdiomCardAdapter? = null

    // 蓝牙扫描对话框组件
    private var scanner: PenSearchFragment? = null

    /**
     * 观察ViewModel中LiveData封装的成语列表数据，并在数据变更时刷新UI。
     *
     * 此函数监听viewModel中的idiomListLiveData，
     * 当其有新数据时，将数据设置给adapter并刷新UI；
     * 需要登录时跳转到登录页面。
     *
     * 使用@SuppressLint("NotifyDataSetChanged")抑制适配器全量刷新警告。
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel(y: IdiomViewModel) {
        // 成语列表刷新UI
        y.idiomListLiveData.observe(this) { data ->
            onIdiomsLoaded(data ?: return@observe)
        }
        // loginRequired carries no payload; each emission opens the login screen while this
        // activity's lifecycle is active.
        y.loginRequired.observe(this) {
            onLoginRequired(it)
        }
    }

    /**
     * A null emission never reaches here. An empty list still clears the adapter, but it neither
     * shows tvScore nor scrolls.
     */
    private fun onIdiomsLoaded(data: List<IdiomListResponse>) {
        idioms = data
        adapter?.setItems(idioms)
        adapter?.notifyDataSetChanged()

        if (!idioms.isNullOrEmpty()) {
            // 延迟后滚动到指定卡片
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                // The safe call means nothing scrolls if onDestroy has already cleared the
                // controller during the delay.
                gameSession?.scrollTo(3)
            }
            binding.tvScore.visibility = View.VISIBLE
        }
    }

    private fun onLoginRequired(it: Void?) {
        CustomUtils.gotoLogin(this)
    }

    private fun onResultCode(requestCode: Int?) {
        // Only 10001 leads to onFinishGuide; null and every other code are ignored.
        if (requestCode == 10001) {
            onFinishGuide()
        }
    }

    /**
     * 初始化所有与页面UI相关的视图，包括卡片轮播配置、按钮点击监听事件绑定等。
     *
     * 使用@SuppressLint("NotifyDataSetChanged")注解，以抑制系统的适配器刷新警告。
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initLoadingViews() {
        // 创建适配器
        adapter = IdiomCardAdapter(this)

        // 构建轮播控制器，设置适配器、排列方向（横向）、非自动播放、滚动动画等参数
        gameSession = BannerBuilder.factory.create(binding.recyclerView)
            .setAdapter(adapter!!)
            .setOrientation(Orientation.HORIZONTAL)
            .setAutoPlay(false)
            .setSpacing(0.3f)
            .setScale(0.8f)
            .setPagerMode(true)
            .addListener(object : PageListener {
                override fun onPageSelected(position: Int, scrollState: ScrollState) {
                    // 如果轮播停止且不是相同位置，则更新选中项和详情区域
                    if (scrollState == ScrollState.IDLE && currentPosition != position) {
                        currentPosition = position
                        // 设置适配器选中项，并刷新界面以重新计算子项高亮状态
                        val item = adapter?.getItem(position)

                        // 使用post确保在UI线程中执行刷新操作
                        binding.recyclerView.post {
                            // 更新适配器中的选中ID
                            adapter?.updateSelectedId(item?.id ?: -1)
                            // 通知数据集已更改，RecyclerView将重新绑定所有子项
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
            .start() // 启动轮播器

        // 设置按钮点击事件监听器
        binding.tvScore.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.tvEmpty.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        binding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        // Runs only after onCreate has set viewModel and registered the observers, so the list
        // that loadIdiomList produces is received.
        onContentCreated()
    }

    /**
     * 将扫描到的设备交给搜索对话框
     */
    private fun notifyDevice(device: BluetoothDevice) {
        // With no dialog showing, scanner is null and the device is dropped.
        scanner?.addDevice(device)
    }

    /**
     * 处理用户点击事件的函数。
     * 在判断非快速点击的情况下，根据点击来源执行不同操作，如播放点击音效或跳转页面。
     *
     * @param view 被点击的视图对象。
     */
    private fun onClick(view: View) {
        // 判断是否属于快速点击，若是则直接返回，不进行后续处理
        if (CustomUtils.isFastClick()) {
            return
        }

        // 播放按钮点击音效
        WriteSoundUtil.getInstance()?.playClickButton()

        // 根据点击的View进行相应跳转逻辑处理
        if (view == binding.tvScore) {
            // 当前选中的成语列表
            val list: List<IdiomListResponse> = if (currentPosition < idioms.size) {
                // Until the list loads, idioms is empty and the game is started with an empty
                // list.
                listOf(idioms[currentPosition])
            } else {
                emptyList()
            }
            if (isPenConnected()) {
                IdiomGameActivity.start2(this, list)
            } else {
                connectPen()
            }
        } else if (view == binding.tvEmpty) {
            // 跳转到闯关排行页面
            IntentRouter.instance.forAppCompatActivity(this).to(IdiomGameRankActivity::class.java)
                .start()
        } else if (view == binding.imageView) {
            // 结束当前页面
            finish()
        }
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // The dialog is only touched on the main thread, whatever thread delivers the scan result.
        runOnUiThread {
            notifyDevice(device)
        }
    }

    override fun connectPen(): Boolean {
        // When the base activity handles the connection, no dialog is created. Otherwise a new
        // search dialog replaces the stored one and false is returned.
        if (super.connectPen())
            return true
        scanner = PenSearchFragment()
        scanner!!.setResultListener { requestCode ->
            onResultCode(requestCode)
        }!!.showIn(binding.frameContainer.id, supportFragmentManager)
        return false
    }

    /**
     * 在内容创建完成时调用的函数。
     *
     * 此函数重写父类方法，并在内容创建时加载成语列表数据。
     */
    override fun onContentCreated() {
        super.onContentCreated()
        viewModel?.loadIdiomList(true)
    }

    override fun startScanAndConnect() {
        // Restarts the scan in the current dialog and then drops the reference, so devices found
        // later are not forwarded until connectPen creates a new dialog.
        scanner?.restartScan()
        scanner = null
    }

    override fun gotoOffLineSync(useSync: Boolean, offLineSize: Int) {
        super.gotoOffLineSync(useSync, offLineSize)
        // The offline size is passed on as the "totalSize" extra after the base handling runs.
        IntentRouter.instance.forAppCompatActivity(this)
            .to(OffLineSyncActivity::class.java)
            .putExtra("totalSize", offLineSize)
            .start()
    }

    override fun initViews() {

    }

    override fun disconnectPen() {

    }

    override fun getFrameContainerId(): Int {
        // Reads the lateinit binding, so calling this before onCreate inflates it throws.
        return binding.frameContainer.id
    }

    fun onPenStatusUpdated() {

    }

    /**
     * 初始化页面内容，包括设置布局和获取ViewModel实例。
     *
     * @param savedInstanceState 页面的保存状态，用于页面恢复时加载数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: viewModel must be set and observed before initLoadingViews, because that
        // method ends by loading the list through viewModel.
        super.onCreate(savedInstanceState)
        // 通过视图绑定获取布局Id并渲染内容，使用布局inflater加载布局
        binding = IdiomGameHome.inflate(LayoutInflater.from(this))
        setContentView(binding.root) // 设置页面根布局，渲染内容

        // 从工厂中获取IdiomViewModel实例，用于后续的成语列表数据加载及UI关联
        viewModel = ViewModelFactoryProvider.getFactory(application)
            .get(IdiomViewModel::class.java)
        // 注册观察者以响应 ViewModel 中 LiveData 的变化
        observeViewModel(viewModel!!)

        // 初始化各种视图组件，包括轮播卡片和按钮点击事件
        initLoadingViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the carousel reference is cleared; the adapter and scanner fields are left as they
        // are.
        gameSession = null // 释放轮播控制器资源
    }
}
