/*
 * Home screen that lists four practice entries, requires a connected and authorized pen for three
 * of them, and handles in-app APK updates. A tap goes through selectType. If the pen is not
 * connected, it opens a Bluetooth search fragment, and onConnectSuccess carries on from there.
 * Otherwise it checks a stored pen auth code. A missing code is requested from HomeViewModel, and
 * its LiveData reply calls startWriteActivity again. mWriteStage and isPosting keep the chosen
 * entry and a navigation-in-progress flag across these asynchronous steps. A version notice starts
 * an OkDownload task whose listener drives a progress dialog and then the installer.
 */
package com.melnora.app

import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.zenlenix.dialog.ResultCallback
import com.zenlenix.dialog.DLMProgressDialog
import com.zenlenix.db.VersionUpdate
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.db.model.VersionDbModel
import app.device.ApkInstaller as ApkUtil
import app.device.AppInfo as AppUtil
import app.device.TimeUtils as DateUtil
import com.zenlenix.utils.DeviceUtil
import app.util.FileUtils as FileUtil
import app.device.SpUtil as PrefsUtil
import app.device.ToastUtil
import com.bumptech.glide.Glide
import pen.agent.PenDot
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.melnora.app.course.CourseListActivity
import com.melnora.app.english.character.WriteCharacterList
import com.melnora.app.home.HomeAdapter
import com.melnora.app.home.HomeItem
import app.home.HomeViewModel
import com.melnora.app.setting.BookUsageActivity
import com.melnora.app.writepro.WriteLibraryProIndexActivity
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.dialog.ConnectFailedDialog
import com.melnora.app.utils.WriteSoundUtil
import com.yuri.activity.lib.ActivityStarter
import com.yuri.xlog.XLogger
import app.dialog2.PenSearchFragment as BluetoothFragment
import com.melnora.app.dialog.NewVersionUpdateDialog as UpdateVersionDialogFragment
import com.melnora.app.utils.CustomUtils as ClickGuard
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactory
import app.ui.widget.BaseListAdapter.ItemClickListener
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.ExperimentalCoroutinesApi
import me.jessyan.autosize.internal.CustomAdapt

@ExperimentalCoroutinesApi
class MainActivity : BasePenStateActivity(), CustomAdapt {

    private var mConnectBluetoothFragment: BluetoothFragment? = null

    private var mMainViewModel: HomeViewModel? = null

    /**
     * Set once an auth code arrives from the view model.
     */
    private var isAuthPen = false
    //是否跳转中
    private var isPosting = false

    private var mainAdapter: HomeAdapter? = null

    override fun getSizeInDp() = ClickGuard.getAutoSizeUnit(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        hideNavigateBar()
        setPenStateEnabled(true)
        WriteSoundUtil.getInstance()?.init(this)
        // The view model must exist before observeViewModel and the loads below, because every
        // later step dereferences it.
        mMainViewModel = ViewModelFactory.getInstance(application).create(HomeViewModel::class.java)
        //监听viewModel
        observeViewModel(mMainViewModel!!)
        mMainViewModel?.loadConfig()
        loadData()
        //初始化
        initViews()

        // frameContainer matches neither branch of onViewClick, so this call opens nothing.
        onViewClick(frameContainer)
    }


    override fun loadData() {
        super.loadData()
        mMainViewModel?.loadData()
    }


    override fun onResume() {
        super.onResume()
        hideNavigateBar()
        // Refreshes avatar and date on every return to this screen, so profile changes made in
        // other activities show up.
        updateUserInfo()
    }


    private fun observeViewModel(viewModel: HomeViewModel) {
        //配置全局参数
        viewModel.getConfigData().observe(this, Observer {
            handleConfigMap(it)
        })


        viewModel.notLoginData.observe(this, Observer {
            ClickGuard.handleNotLogin(this)
        })


        // A non-empty code is saved under "pencil_auth", so later taps skip the network request,
        // and then opens the pending stage held in mWriteStage. A null or empty code shows the
        // connect-failed dialog.
        viewModel.getPenAuthData().observe(this, Observer {
            //授权码获取成功
            if (it != null) {
                isAuthPen = true
                mPenAuthCode = it
                PrefsUtil.put(this, "pencil_auth", it)
                startWriteActivity(mWriteStage)
            }

            if (it.isNullOrEmpty()) {
                showConnectFailedDialog()
            }
        })


        viewModel.getPenAuthFailedData().observe(this, Observer {
            showConnectFailedDialog()
        })


        viewModel.getVersionData().observe(this, Observer {
            if(it!=null) showUpdateDialog(it)
        })
    }


    /**
     * Persists server config into preferences. A table id such as "12" is stored as the Int 12
     * under "pro_table_id". A non-numeric value throws NumberFormatException, which is caught, and
     * leaves the old preference in place.
     */
    private fun handleConfigMap(map: Map<String, String>?){
        if(map==null) return
        val tableId = map["config.writing.tableid.white.paper"]
        if(tableId != null){
            try {
                PrefsUtil.put(this@MainActivity, "pro_table_id", tableId.toInt())
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        val pencilLimit = map["config.pencil.auth.limit.number"]
        if(pencilLimit != null){
            PrefsUtil.put(this@MainActivity, "pen_limit_count", pencilLimit.toInt())
        }

    }


    private fun updateUserInfo(){
        val user = UserDbModel.getUser()
        // Gender "1" gets the boy placeholder. Any other value, including null, gets the girl
        // placeholder while the avatar URL loads.
        if (user.gender == "1") {
            Glide.with(this).load(ClickGuard.computerUrl(user.headimg)).placeholder(R.drawable.icon_default_boy).into(iv_avatar)
        } else {
            Glide.with(this).load(ClickGuard.computerUrl(user.headimg)).placeholder(R.drawable.icon_default_girl).into(iv_avatar)
        }

        // For example, 5 March gives "3月05日", then three spaces and the weekday text from
        // DateUtil.
        tv_date?.text = DateUtil.format(Date().time, "M月dd日")+ "   " +DateUtil.getWeek()
    }


    /**
     * 初始化
     */
    override fun initViews(){
        iv_avatar?.setOnClickListener {
            onViewClick(it)
        }

        tv_usage?.setOnClickListener {
            onViewClick(it)
        }

        val title1 = getString(R.string.start_write)
        val title2 = getString(R.string.start_write)
        val content3 = getString(R.string.start_course)
        val title3 = getString(R.string.title_course_list)
        // Each HomeItem's type code picks the branch in the click listener below, so a new entry
        // needs a matching case there.
        val items = arrayListOf(
                HomeItem(TYPE_CHARACTER, "bg_image_home_library", "#ff4cb96a", "一字一练", title1),
                HomeItem(TYPE_PRO_WRITE, "bg_image_home_library_pro", "#FF6A8FC8", "进阶练习", title2,"使用笔韵进阶练字本进行练习"),
                HomeItem(TYPE_ENGLISH, "bg_image_home_english", "#FFB35780", "英文字母", "开始练习","使用笔韵字母本进行练习"),
                HomeItem(TYPE_COURSE, "bg_image_home_study", "#48B5B4", title3, content3))
        mainAdapter = HomeAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = mainAdapter
        mainAdapter?.setData(items)
        mainAdapter?.notifyDataSetChanged()
        mainAdapter?.setOnItemClickListener(object : ItemClickListener<HomeItem> {
            override fun onItemClick(item: HomeItem, position: Int) {
                //点击回调
                if (ClickGuard.isFastClick())return
                if(isPosting) return

                when (item.type) {
                    TYPE_CHARACTER -> selectType(TYPE_CHARACTER)
                    TYPE_PRO_WRITE -> selectType(TYPE_PRO_WRITE)
                    // Only the course list opens directly without the pen path.
                    TYPE_COURSE -> ActivityStarter.with(this@MainActivity)
                            .target(CourseListActivity::class.java)
                            .start()

                    TYPE_ENGLISH -> selectType(TYPE_ENGLISH)
                }
            }

        })
        updateUserInfo()
    }

    /**
     * 进入练字库,按阶段区分
     */
    private fun openProWriteLibrary(stage:String){
        ActivityStarter.with(this).target(WriteLibraryProIndexActivity::class.java)
                .putExtra("write_stage", stage)
                .start()
        // Cleared only after the start call returns, so taps made before then are still dropped.
        isPosting = false
    }


    /**
     * 进入英文字母列表
     */
    private fun openCharacterList(){
        ActivityStarter.with(this).target(WriteCharacterList::class.java).start()
        isPosting = false
    }


    private fun selectType(type:String) {
        // Stored before any async work, because both the auth reply and onConnectSuccess read
        // mWriteStage rather than the argument.
        mWriteStage = type
        if(!isPenConnected()){
            connectPen()
        }else{
            // Stored code present: open the screen at once. Stored code empty: checkPenConnection,
            // which asks the server for one.
            val penAuthCode = PrefsUtil.get(this, "pencil_auth", "")
            if (penAuthCode.isNullOrEmpty()) {
                checkPenConnection()
            } else {
                showToast("智能笔已连接")
                startWriteActivity(type)
            }
        }
    }


    private fun startWriteActivity(type:String){
        // Returns at once while another navigation is in progress, so the auth observer and a user
        // tap cannot both open a screen.
        if(isPosting) return
        isPosting = true

        when (type) {
            TYPE_CHARACTER -> openProWriteLibrary(type)
            TYPE_PRO_WRITE -> openProWriteLibrary(type)
            TYPE_ENGLISH -> openCharacterList()
        }
    }


    /**
     * If the base class reports a connection, nothing is shown. Otherwise the search fragment is
     * placed in frameContainer and scanning starts. Found devices arrive through onDeviceFound and
     * the result through onConnectSuccess. Returns false while the search runs.
     */
    override fun connectPen(): Boolean {
        val isConnected = super.connectPen()
        if(isConnected) return true

        mConnectBluetoothFragment = BluetoothFragment
                .newBuilder().build()
        mConnectBluetoothFragment!!.show(R.id.frameContainer, supportFragmentManager)
        setScanning(true)
        return false
    }


    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        mConnectBluetoothFragment?.addDevice(device)
    }

    override fun onConnectSuccess() {
        // The fragment reference is dropped after dismissal so that later onDeviceFound calls have
        // no target.
        mConnectBluetoothFragment?.dismissFragment()
        mConnectBluetoothFragment = null
        checkPenConnection()
    }

    private fun checkPenConnection(){
        //Pencil authorization code
        val authCode = PrefsUtil.get(this, "pencil_auth", "")
        // A blank or missing code triggers a request built from this device's id and the pen
        // address saved under "pen_mac". The answer arrives through getPenAuthData or
        // getPenAuthFailedData.
        if (authCode.isNullOrBlank()) {
            val macAddress = PrefsUtil.get(this, "pen_mac", "")
            val uuid = DeviceUtil.getDeviceId(this)
            mMainViewModel?.requestPenAuth(uuid, macAddress)
        } else {
            this.mPenAuthCode = authCode
            startWriteActivity(mWriteStage)
        }
    }

    private fun showConnectFailedDialog() {
        //连接失败
        val failedDialog = ConnectFailedDialog.newBuilder()
        val message = getString(R.string.failed_to_connect_pen)
        // The hint is formatted with mPenAuthLimit, which starts at 2 in this class.
        val hint = getString(R.string.pen_active_limit, mPenAuthLimit)
        failedDialog.setContent(message, hint)
                .build()
                .show(R.id.frameContainer, supportFragmentManager)
    }


    private fun onViewClick(view: View) {
        if(ClickGuard.isFastClick())return
        when (view.id) {
            R.id.iv_avatar -> {

            }

            R.id.tv_usage -> {
                ActivityStarter.with(this).target(BookUsageActivity::class.java).start()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Stops any pen scan started by connectPen when the screen leaves the foreground.
        stopScan()
    }

    private var mPenAuthCode = ""
    private var mPenAuthLimit = 2
    /**
     * Holds one of the TYPE_* codes. It starts as "3" and is overwritten by selectType before any
     * pen-gated step reads it.
     */
    private var mWriteStage = "3"



    //press back twice to exit
    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        val nowTime = System.currentTimeMillis()
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 ms are 1500
        // apart, so the second one finishes. A press at 12500 after one at 10000 only shows the
        // toast again and resets the timestamp.
        if(nowTime - lastBackPressTime > 2000){
            ToastUtil.show(applicationContext, "再按一次退出")
            lastBackPressTime = nowTime
        }else{
            finish()
        }
    }


    /**
     * 弹出更新对话框
     */
    private fun showUpdateDialog(versionUpdate: VersionUpdate) {
        val updateDialog = UpdateVersionDialogFragment.newBuilder()
        updateDialog.setContent(versionUpdate.title, versionUpdate.description).build().setResultCallback(object : ResultCallback<Int> {
            override fun onResult(result: Int?) {
                // Only a result of -1 starts the download. Any other result, or null, leaves the
                // dialog closed with nothing downloaded.
                if (result != null && result == -1) {
                    downloadUpdate(versionUpdate)
                }
            }
        }).show(R.id.frameContainer, supportFragmentManager)

    }


    private var downloadTask: DownloadTask? = null


    private var progressDialog: DLMProgressDialog? = null

    /**
     * Saves to biyun/apk/ on external storage. For example, versionName "2.1.0" gives
     * "biyun2.1.0.apk". The task uses one connection and gets progress callbacks at most every 200
     * ms. It is set not to reuse an already completed file, so an existing copy is downloaded
     * again.
     */
    private fun downloadUpdate(versionUpdate: VersionUpdate?) {
        if (versionUpdate == null) {
            XLogger.i("versionUpdate is null")
            return
        }

        val sdcard = Environment.getExternalStorageDirectory()
        val filePath = "${sdcard.absolutePath}/biyun/apk/"
        val fileName = "biyun${versionUpdate.versionName}.apk"

        downloadTask = DownloadTask.Builder(versionUpdate.downloadUrl, filePath, fileName)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(200)
                .setPassIfAlreadyCompleted(false)
                .build()

        downloadTask!!.enqueue(object : DownloadListener3() {
            override fun started(task: DownloadTask) {
                //start
                progressDialog = DLMProgressDialog.builder(this@MainActivity)
                        .setOnCancelListener(DialogInterface.OnCancelListener {
                            XLogger.e("download cancel")
                            downloadTask?.cancel()
                            hideNavigateBar()
                        })
                        .build() as DLMProgressDialog
                progressDialog?.show(this@MainActivity)
                progressDialog?.setMessage( "已下载")
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                //process progress
                progressDialog?.setProgress(currentOffset,totalLength)
            }

            override fun completed(task: DownloadTask) {
                //complete
                val file1 = task.file
                if(file1 == null){
                    XLogger.i("file1 is null")
                    ToastUtil.showToast("下载失败")
                    return
                }

                val filePath1 = file1.absolutePath
                try {
                    // Records the APK path under its version name. A storage failure is swallowed
                    // so that installation still goes ahead.
                    VersionDbModel.savePath(versionUpdate.versionName, filePath1)
                }catch (e:Exception){
                    e.printStackTrace()
                }

                if(progressDialog!=null)
                    progressDialog?.dismissDialog()

                try {
                    // The FileProvider authority comes from manifest meta-data "FILE_PROVIDER".
                    // ApkUtil uses it with the file path to hand the APK to the installer.
                    val authority = AppUtil.getMetaData(applicationContext, "FILE_PROVIDER")
                    XLogger.e("startDownload $authority ---------- $filePath1")
                    ApkUtil.install(this@MainActivity, authority, filePath1)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            override fun canceled(task: DownloadTask) {
                //cancel
                ToastUtil.showToast("已取消下载")

                // The partial file is deleted only when the progress dialog was created, which
                // happens in started.
                if(progressDialog!=null){
                    FileUtil.delete(task.file)
                    progressDialog?.dismissDialog()
                }
            }

            override fun warn(task: DownloadTask) {

            }

            override fun error(task: DownloadTask, exception: Exception) {
                //error
                val message = exception.message
                // Shows the exception text as a toast. The dialog is dismissed, and the task is
                // not retried.
                ToastUtil.show(this@MainActivity, message)
                if(progressDialog!=null)
                    progressDialog?.dismissDialog()
            }

            override fun connected(task: DownloadTask, blockIndex: Int, requestLength: Long, contentLength: Long) {

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the init call in onCreate.
        WriteSoundUtil.getInstance()?.release()
    }

    /**
     * String codes that both the home item types and mWriteStage use.
     */
    companion object {
        const val TYPE_CHARACTER = "1"
        const val TYPE_PRO_WRITE = "2"
        const val TYPE_COURSE = "3"
        const val TYPE_ENGLISH = "4"
    }

    override fun isBaseOnWidth() = true

    /**
     * Pen strokes, disconnects and connection failures are not acted on here. A failed connect
     * only surfaces through the auth observers.
     */
    override fun onPenDown(penDot: PenDot?) {

    }

    override fun onDisconnect() {
    }

    override fun onConnectFailed() {

    }
}
