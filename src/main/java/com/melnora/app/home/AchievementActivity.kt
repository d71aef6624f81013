/*
 * Shows the user's achievements in a three-column grid loaded from the server. onCreate sets the
 * layout, then initLoadingViews builds the adapter and API service before loadAchievements starts
 * a request on the activity's coroutine scope. Long-pressing an item opens a dialog in
 * frameContainer, and a dialog result of -1 reloads the list. onDestroy cancels the scope, which
 * stops any request still running.
 */
package com.melnora.app.home

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtil
import app.dialog2.AchievementGetDialog
import app.home.AchievementAdapter
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.response.AchievementItemResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class AchievementActivity : XCStateActivity(), CoroutineScope {
    private var adapter: AchievementAdapter? = null
    var position: Int = 0

    /**
     * Set only in initLoadingViews, so loadAchievements must not run before it or this lateinit
     * throws.
     */
    private lateinit var mApi: AsyncApiService
    private var achievements: List<AchievementItemResponse> = listOf()

    @SuppressLint("NotifyDataSetChanged")
    private fun loadAchievements() {
        launch {
            try {
                // A null response or a non-zero code returns silently, so the current list stays
                // as it is.
                val result = mApi.getAchievementList("") ?: return@launch
                if (result.code != 0) return@launch
                // The coroutine already resumes on the main dispatcher, so this block runs at once
                // on the UI thread.
                runOnUiThread {
                    dismissLoadingDialog()
                    achievements = result.data
                    // setItems replaces the adapter's data, and the full notify redraws the whole
                    // grid.
                    adapter?.setItems(result.data)
                    adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // Any exception from the request shows an error toast and still closes the loading
                // dialog.
                runOnUiThread {
                    ToastUtil.showGlobal("数据异常，请稍后重试")
                    dismissLoadingDialog()
                }
                e.printStackTrace()
            }
        }
    }

    fun getCustomerId(): Int {
        return UserDbModel.getUserId()
    }

    override fun getFrameContainerId(): Int {
        // Finds the container in the current layout, so it only works after setContentView.
        return findViewById<FrameLayout>(R.id.frameContainer).id
    }

    override fun initViews() {

    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun disconnectPen() {

    }

    override fun startScanAndConnect() {

    }

    fun onScanStop() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        // Must come before loadAchievements because it initialises mApi.
        initLoadingViews()
        loadAchievements()
    }

    private fun onItemClick(item: AchievementItemResponse, position: Int) {
        // Taps that come too soon after the last one are dropped.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        // -1 from the dialog means the list should be reloaded
        showDialog(item) {
            if (it == -1) {
                loadAchievements()
            }
        }
    }

    private fun showDialog(
        item: AchievementItemResponse, callback: (Int) -> Unit
    ) {
        // The dialog is added into frameContainer through the fragment manager, and its integer
        // result is passed to the callback.
        AchievementGetDialog.newBuilder().setData(item).build().setResultListener { callback(it) }
            .showIn(R.id.frameContainer, supportFragmentManager)
    }

    /**
     * 初始化View
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initLoadingViews() {
        adapter = AchievementAdapter(this)
        mApi = RetrofitClient.getInstance().create(AsyncApiService::class.java)
        // Three columns per row.
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.setItemLongClickListener {item, position ->
            onItemClick(item, position)
        }
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View? ->
            WriteSoundUtil.getInstance()?.playClickButton()
            this@AchievementActivity.finish()
        })
    }

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()
    }

    override fun onDestroy() {
        // The scope is cancelled before the activity is torn down, so launched requests stop and
        // their blocks never touch a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Bare launch calls in this class use this context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher.
     */
    private val scope = MainScope()
}
