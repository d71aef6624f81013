/*
 * Shows one chapter of a system course as a horizontal list of practice groups, with a final
 * result-test group, and routes the user onward from them. onCreate reads a title and the
 * serialized course labels from the intent before building the list, because the adapter callbacks
 * dereference both labels and adapter. Adapter callbacks open the next course, start the system
 * test, or finish the screen. Pen pairing goes through a PenSearchFragment held in
 * writingFragment, which receives scanned devices until startScanAndConnect drops it.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.ToastUtil
import app.wordmodel.CourseGroupAdapter
import app.ui.binding.SystemCourseDetailActivityBinding
import app.dialog2.PenSearchFragment
import app.systemtest.CourseGroup
import app.systemtest.CourseSection as SystemCourseLabels
import app.routing.intent.IntentRouter
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/** 系统课程详情页：展示学习笔画/汉字描红/书写练习分组 */
@ExperimentalCoroutinesApi
class SystemCourseDetailActivity : XCStateActivity(), CoroutineScope {
    /**
     * Backs coroutineContext, so coroutines launched on this activity run on the main dispatcher.
     */
    private val scope = MainScope()
    /**
     * Set only while the pen search dialog is shown; null means device and scan callbacks are
     * ignored.
     */
    private var writingFragment: PenSearchFragment? = null
    private lateinit var mBinding: SystemCourseDetailActivityBinding

    private var adapter: CourseGroupAdapter? = null

    private var title: String = ""
    private var labels: SystemCourseLabels? = null

    var selectedIndex = 0

    /**
     * Asks the adapter for the next course and opens it for a result. A RESULT_OK return calls
     * this again with true, so finishing one course moves on to the next without the click sound.
     * A null next course does nothing.
     */
    private fun openCourse(gotoTest: Boolean) {
        if (CustomUtils.isFastClick()) return
        if (!gotoTest) WriteSoundUtil.getInstance()?.playClickButton()
        // Non-null only after initLoadingViews has run in onCreate.
        val next = adapter!!.findNextCourse(gotoTest)
        if (next != null) {
            SystemCourseWordDetailActivity.startForResult(this, next) { r ->
                if (r.resultCode == RESULT_OK) openCourse(true)
            }
        }
    }

    // region 初始化区域
    @SuppressLint("NotifyDataSetChanged")
    private fun initLoadingViews() {
        mBinding.titleText.text = title
        adapter = CourseGroupAdapter(this).apply {
            setListener(object : CourseGroupAdapter.CourseGroupListener {
                override fun onResultStartClick() {
                    if (CustomUtils.isFastClick()) return
                    WriteSoundUtil.getInstance()?.playClickButton()
                    // Without a connected pen, the test is not started and the search dialog is
                    // shown instead. The result callback only reads resultCode and acts on
                    // nothing.
                    if (isPenConnected()) {
                        SystemTestActivity.start(
                            this@SystemCourseDetailActivity,
                            labels!!.columnCount,
                            labels!!.title,
                            "5"
                        ) { it.resultCode }
                    } else connectPen()
                }

                override fun onAllGroupsFinished() {
                    ToastUtil.showGlobal("本章节没有更多练习了")
                    // RESULT_OK tells the caller that this chapter has no practice left.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onCourseClick(isNext: Boolean) {
                    openCourse(isNext)
                }
            })
        }
        mBinding.courseGroupRecycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mBinding.courseGroupRecycler.adapter = adapter

        // Each courseMap key becomes one group. Known keys get indexes 0 to 2, and other keys keep
        // CourseGroup's default index. Keys 书写练习 and 学习笔画 become 学习笔画(0), 书写练习(2), 成果检测(3) after
        // sorting. With null labels or map, only the test group is shown.
        val distinctList = ArrayList<CourseGroup>()
        labels?.courseMap?.let {
            for (key in it.keys) {
                val item = CourseGroup()
                when (key) {
                    "学习笔画" -> item.groupIndex = 0
                    "汉字描红" -> item.groupIndex = 1
                    "书写练习" -> item.groupIndex = 2
                }
                item.title = key
                item.courses = it[key]
                distinctList.add(item)
            }
        }
        val testCourse = CourseGroup().apply {
            title = "成果检测"
            groupIndex = 3
        }
        distinctList.add(testCourse)
        // The sort is stable, so groups with equal indexes keep the map's key order.
        distinctList.sortWith(compareBy { it.groupIndex })
        adapter?.setItems(distinctList)
        mBinding.imageView.setOnClickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            finish()
        }
    }

    override fun gotoOffLineSync(isFirst: Boolean, totalSize: Int) {
        super.gotoOffLineSync(isFirst, totalSize)
        // Passes totalSize through to the offline sync screen.
        IntentRouter.with(this)
            .to(OffLineSyncActivity::class.java).putExtra("totalSize", totalSize).start()
    }
    // endregion

    override fun disconnectPen() {
    }

    // region 笔连接
    override fun connectPen(): Boolean {
        // When the base class handles the connection, no dialog is shown; otherwise the dialog is
        // shown and true is returned.
        if (super.connectPen()) return true
        val dialog = PenSearchFragment()
        writingFragment = dialog
        dialog.setResultListener {
            // Any other result code is ignored.
            if (it == 10001) onFinishGuide()
        }!!.showIn(R.id.frameContainer, supportFragmentManager)
        return true
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
        // Posted to the UI thread because the dialog's list is changed from here.
        runOnUiThread {
            writingFragment?.addDevice(device)
        }
    }
    // endregion

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        writingFragment?.restartScan()
    }

    override fun onContentCreated() {
        super.onContentCreated()
    }

    override fun startScanAndConnect() {
        // The scan is restarted before the reference is cleared, so later callbacks no longer
        // reach this dialog.
        writingFragment?.restartScan()
        writingFragment = null
    }

    // region 生命周期
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun initViews() {
    }

    override fun getFrameContainerId(): Int {
        // The layout must contain frameContainer, or the non-null FrameLayout result fails.
        return findViewById<FrameLayout>(R.id.frameContainer).id
    }

    fun onPenStatusUpdated() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = SystemCourseDetailActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        title = intent.getStringExtra("title") ?: ""
        // The cast fails if the extra is missing or of another type.
        labels = intent.getSerializableExtra("data") as SystemCourseLabels
        initLoadingViews()
        setBatteryView(mBinding.batteryView)
        onContentCreated()
    }
    // endregion
}
