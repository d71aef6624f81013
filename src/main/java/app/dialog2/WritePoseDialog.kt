/*
 * Shows a horizontally paging, auto-playing banner of three pages with a dot indicator, a check
 * toggle and a confirm button. initData sets up the dots first, then builds the banner over the
 * RecyclerView, then attaches the click listeners. When a page settles, the indicator moves to it.
 * Confirm reports -1 through notifyResult if the box is checked and 0 otherwise, then dismisses.
 * The banner is stopped on detach and on destroy, and destroy also drops the reference.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import banner.control.BannerBuilder
import banner.model.Orientation
import banner.model.PageListener
import banner.model.ScrollState
import com.zenlenix.dialog.ResultCallback
import com.zenlenix.widgets.HorizontalDotNavigation
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WritePoseDialog : BaseDialogFragment<Int>() {
    private var bannerHelper: BannerBuilder? = null
    private var adapter: WritePoseAdapter? = null
    /**
     * Flipped by onCheckClick and read only in onConfirmClick.
     */
    private var checked = false
    var selectedIndex = 0

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecycler() {
        adapter = WritePoseAdapter(context!!)
        // Requires a created view containing write_pose_recyclerView, and a non-null context
        // above; otherwise these assertions throw.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.write_pose_recyclerView)!!
        bannerHelper = BannerBuilder.factory.create(recyclerView)
            .setAdapter(adapter!!)
            .setOrientation(Orientation.HORIZONTAL)
            .setAutoPlay(true)
            .setSpacing(0f)
            .setScale(1f)
            .setPagerMode(true)
            .addListener(object : PageListener {
                override fun onPageSelected(position: Int, state: ScrollState) {
                    // 停止滚动后同步指示点
                    if (state == ScrollState.IDLE) {
                        // position goes straight to the indicator, whose length initDots set to 3.
                        view?.findViewById<HorizontalDotNavigation>(R.id.dotView)?.setSelected(position)
                    }
                }
            })
            .start()

        bannerHelper?.resume()
        // Three pages, matching the indicator length; the integer values themselves are only
        // placeholders for the adapter's items.
        adapter?.setItems(listOf(1, 2, 3))
        adapter?.notifyDataSetChanged()
    }

    private fun onCheckClick(view: View?) {
        if (CustomUtils.isFastClick()) return
        // Each tap flips the state and sets the icon to match it.
        checked = !checked
        val image = this.view?.findViewById<ImageView>(R.id.iv_check_state)
        if (checked) {
            image?.setImageResource(com.zenlenix.R.drawable.icon_check_1_green)
        } else {
            image?.setImageResource(com.zenlenix.R.drawable.icon_check_0_green)
        }
    }

    private fun onConfirmClick(view: View?) {
        if (CustomUtils.isFastClick()) return
        if (checked) {
            // -1 means the box was checked when confirming, 0 means it was not.
            notifyResult(-1)
        } else {
            notifyResult(0)
        }
        dismissDialog()
    }

    override fun initData() {
        //选中点初始为1
        initDots()
        setupRecycler()
        // 设置选择框点击监听
        view?.findViewById<ImageView>(R.id.iv_check_state)?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onCheckClick))
        view?.findViewById<Button>(R.id.button_confirm)?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onConfirmClick))
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_write_pose
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerHelper?.stop()
        bannerHelper = null
    }

    override fun onDetach() {
        super.onDetach()
        // Stopping here too halts auto-play once the fragment leaves its host, even before
        // onDestroy runs.
        bannerHelper?.stop()
    }

    fun onDismissed() {

    }


    private fun initDots() {
        view?.findViewById<HorizontalDotNavigation>(R.id.dotView)?.setLength(3)
        // The indicator starts on index 1 until the first idle page callback moves it.
        view?.findViewById<HorizontalDotNavigation>(R.id.dotView)?.setSelected(1)
    }


    /**
     * Launcher holds no state; create and build each return a fresh dialog with no arguments.
     */
    class Launcher {


        fun create(): WritePoseDialog {
            return WritePoseDialog()
        }

        fun build(): WritePoseDialog = create()
    }

    /** The form the write library screens set the result callback in. */
    fun setCallback(callback: ResultCallback<Int>): WritePoseDialog {
        // Returns this so the call can be chained after create().
        setResultCallback(callback)
        return this
    }

    companion object {
        fun createLauncher(): Launcher {
            return Launcher()
        }

        /**
         * builder and newBuilder are plain aliases of createLauncher.
         */
        fun builder(): Launcher = createLauncher()

        fun newBuilder(): Launcher = createLauncher()
    }

}
