/*
 * Shows a two-tab ranking screen in which each tab is backed by its own IdiomGameRankFragment. A
 * fragment is created the first time its tab is selected, and after that it is shown or hidden
 * rather than replaced. onCreate inflates the binding, and initLoadingViews then wires the back
 * button and both tab labels to onClick before selecting the second tab. onClick drops fast
 * repeated taps and plays a sound. It then either finishes the activity or calls switchTab, which
 * restyles the labels and commits a single fragment transaction. The pen connection overrides
 * inherited from XCStateActivity are empty.
 */
package com.melnora.app.idom

import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import app.ui.binding.ActivityIdiomGameRankBinding
import app.idiom.IdiomGameRankFragment
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class IdiomGameRankActivity : XCStateActivity() {
    /**
     * Assigned in onCreate, so getFrameContainerId and the click handlers must not run before it.
     */
    private lateinit var mBinding: ActivityIdiomGameRankBinding
    /**
     * Kept after the first creation, so returning to a tab shows the same fragment instance with
     * its state intact.
     */
    private var firstFragment: IdiomGameRankFragment? = null
    private var secondFragment: IdiomGameRankFragment? = null
    @JvmField
    var selectedIndex = 0
    /**
     * Starts empty, so the first switchTab call passes the early-return check whichever tab it
     * asks for.
     */
    private var currentTab: String = ""

    override fun initViews() {
    }

    override fun startScanAndConnect() {
    }

    override fun onPenConnected() {
    }

    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun disconnectPen() {
    }

    override fun getFrameContainerId(): Int {
        return mBinding.stateContainer.id
    }

    private fun switchTab(tab: String) {
        // Reselecting the current tab returns here, which avoids adding a duplicate fragment or
        // committing an empty transaction.
        if (currentTab == tab) return
        currentTab = tab
        val transaction = supportFragmentManager.beginTransaction()
        if (tab == TAB_FIRST) {
            // The selected label gets opaque black and fake bold, while the other gets the same
            // black at about half alpha (0x80).
            mBinding.tvTabFirst.setTextColor(Color.parseColor("#000000"))
            mBinding.tvTabSecond.setTextColor(Color.parseColor("#80000000"))
            mBinding.tvTabFirst.paint.isFakeBoldText = true
            mBinding.tvTabSecond.paint.isFakeBoldText = false
            if (firstFragment == null) {
                firstFragment = IdiomGameRankFragment.newInstance(tab)
                // A fragment is added only on its first visit; on later visits the else branch
                // shows it instead.
                transaction.add(mBinding.fragmentContainer.id, firstFragment!!)
            } else {
                transaction.show(firstFragment!!)
            }
            // The other fragment may not exist yet, for example when this tab is the first one
            // opened.
            if (secondFragment != null) {
                transaction.hide(secondFragment!!)
            }
        } else {
            mBinding.tvTabSecond.setTextColor(Color.parseColor("#000000"))
            mBinding.tvTabFirst.setTextColor(Color.parseColor("#80000000"))
            mBinding.tvTabFirst.paint.isFakeBoldText = false
            mBinding.tvTabSecond.paint.isFakeBoldText = true
            if (secondFragment == null) {
                secondFragment = IdiomGameRankFragment.newInstance(tab)
                transaction.add(mBinding.fragmentContainer.id, secondFragment!!)
            } else {
                transaction.show(secondFragment!!)
            }
            if (firstFragment != null) {
                transaction.hide(firstFragment!!)
            }
        }
        // Allows the commit even after the activity state has been saved, though the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun onClick(view: View) {
        // A tap judged too fast by isFastClick is ignored entirely, with no sound and no action.
        if (CustomUtils.isFastClick()) return
        when (view) {
            mBinding.btnBack -> {
                WriteSoundUtil.getInstance()?.playClickButton()
                finish()
            }

            mBinding.tvTabFirst -> {
                WriteSoundUtil.getInstance()?.playClickTab()
                switchTab(TAB_FIRST)
            }

            mBinding.tvTabSecond -> {
                WriteSoundUtil.getInstance()?.playClickTab()
                switchTab(TAB_SECOND)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityIdiomGameRankBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        initLoadingViews()
    }

    private fun initLoadingViews() {
        // Each listener is wrapped by DotOnclickListener and routes the clicked view to onClick.
        mBinding.btnBack.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvTabFirst.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.tvTabSecond.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })

        switchTab(TAB_SECOND) // 默认选中第二个标签
    }

    companion object {
        /**
         * These keys decide which branch switchTab takes and are also passed to newInstance, so
         * each fragment knows its tab.
         */
        const val TAB_FIRST: String = "1"
        const val TAB_SECOND: String = "2"
    }
}
