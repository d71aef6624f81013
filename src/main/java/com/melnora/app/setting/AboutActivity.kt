/*
 * Shows the app's about screen, with a fixed version label and three tappable views that all go to
 * one click handler. onCreate inflates the binding, sets it as the content view, then wires the
 * views; mBinding must be set before getFrameContainerId or onClick reads it. On a tap, the
 * handler drops rapid repeat taps, plays a click sound, and then picks an action by view id. The
 * back image closes the screen. Each title view opens MyWebActivity with "title" and "url" extras:
 * one uses a fixed URL, the other a URL read from the manifest meta-data.
 */
package com.melnora.app.setting

import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.AboutBinding
import app.routing.intent.IntentRouter
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.view.MyWebActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AboutActivity : XCStateActivity() {
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: AboutBinding
    override fun getFrameContainerId(): Int {
        return mBinding.frameContainer.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AboutBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        // Runs after setContentView, so the binding's views exist when the listeners are attached.
        initLoadingViews()
    }

    private fun initLoadingViews(){
        // Each listener is wrapped by DotOnclickListener.getDotOnclickListener. All three call the
        // same onClick, which tells them apart only by comparing view ids.
        mBinding.ivBackground.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v: View -> onClick(v) }))
        mBinding.tvAboutTitle.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v: View -> onClick(v) }))
        mBinding.tvCopyright.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { v: View -> onClick(v) }))
        mBinding.tvAboutVersion.text="1.7.5"
    }



    private fun onClick(v: View){
        // Returns before the sound plays, so a suppressed tap gives no feedback at all.
        if (CustomUtils.isFastClick()) {
            return
        }
        val singleInstance = WriteSoundUtil.getInstance()
        singleInstance?.playClickButton()
        val id = v.id
        if (id == mBinding.ivBackground.id) {
            finish()
        } else if (id == mBinding.tvAboutTitle.id) {
            IntentRouter.forAppCompatActivity(this)
                .target(MyWebActivity::class.java)
                .extra("title", "用户服务协议")
                .extra("url", "http://merchant.example/protocol.html")
                .start()
        } else if (id == mBinding.tvCopyright.id) {
            // This local shadows the Activity's packageManager property with the same object.
            val packageManager = packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // The privacy policy URL comes from the manifest meta-data
            val metaData = applicationInfo.metaData
            // If the "privacyUrl" key is absent, getString returns null, and the elvis below
            // passes an empty string as the url extra.
            val CHANNEL_ID =metaData.getString("privacyUrl")
            IntentRouter.forAppCompatActivity(this)
                .target(MyWebActivity::class.java)
                .extra("title", "用户隐私协议")
                .extra("url", CHANNEL_ID?:"")
                .start()

        }
    }

    override fun initViews() {

    }

    override fun startScanAndConnect() {

    }

    fun onStopScan() {

    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun disconnectPen() {

    }

    override fun shouldFinish(): Boolean {
        return true
    }
}
