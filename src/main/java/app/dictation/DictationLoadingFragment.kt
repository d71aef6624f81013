/*
 * Shows the loading screen for DictationActivity: it animates a progress bar on a 100 ms Handler
 * loop and runs a three-page auto-playing guide banner with a matching dot indicator. When loading
 * finishes, it swaps the bar for a start button. The host sets the goal through setProgressTarget
 * and the status text through setLoadingText, while updateProgress reads progressTarget and
 * progressTicks on each tick and reschedules itself through ProgressHandler. initView, called from
 * onActivityCreated, starts the loop and the banner; onDetach removes pending ticks, nulls the
 * handler so no more ticks are scheduled, stops the banner and drops the activity reference.
 */
package app.dictation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import banner.control.BannerBuilder
import banner.model.Orientation
import banner.model.PageListener
import banner.model.ScrollState

import com.zenlenix.widgets.HorizontalDotNavigation
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.dictation.DictationActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.device.ToastUtil
import ui.lazy.BaseFragment
import app.log.Logger

import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Description: 听写加载界面
 */
@ExperimentalCoroutinesApi
class DictationLoadingFragment : BaseFragment() {

    private var dictationActivity: DictationActivity? = null
    private var startTime: Long = 0

    private var progressHandler: ProgressHandler? = null
    /**
     * Goal value set by the host; loading finishes only when it is exactly 200.
     */
    private var progressTarget = 0
    /**
     * Count of ticks run so far; it is never reset, so it also measures elapsed time in 100 ms
     * steps.
     */
    private var progressTicks = 0
    private var bannerView: BannerBuilder? = null

    @JvmField
    var loadingStep = 0 // 当前加载步骤

    companion object Factory {
        const val MSG_PROGRESS = 100001

        fun newInstance(): DictationLoadingFragment {
            return DictationLoadingFragment()
        }
    }

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it alive; a
     * tick that arrives after the fragment is collected is ignored.
     */
    class ProgressHandler(fragment: DictationLoadingFragment) : Handler() {
        private val fragmentRef: WeakReference<DictationLoadingFragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment: DictationLoadingFragment = fragmentRef.get() ?: return
            if (msg.what == MSG_PROGRESS) {
                fragment.updateProgress()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a DictationActivity, so this
        // fragment can only be attached to that activity.
        dictationActivity = context as DictationActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_dictation_loading, container, false)
    }

    override fun onDetach() {
        super.onDetach()

        progressHandler?.removeMessages(MSG_PROGRESS)
        progressHandler = null

        bannerView?.stop()

        dictationActivity = null
    }

    override fun onReady() {

    }

    private fun onBackClicked(view: View) {
        WriteSoundUtil.Companion.instance?.playClickButton()
        dictationActivity?.finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupBanner() {
        // context!! throws if the fragment is detached; it runs from initView inside
        // onActivityCreated, while the fragment is attached.
        bannerAdapter = GuideAdapter(context!!)
        bannerView = BannerBuilder.factory
            .create(requireView().findViewById(R.id.bannerRecyclerView))
            .setAdapter(bannerAdapter!!)
            .setOrientation(Orientation.HORIZONTAL)
            .setInterval(3000).setAutoPlay(true)
            .setSpacing(0f)
            .setScale(1f)
            .setPagerMode(true)
            .addListener(
                object : PageListener {
                    // The dots follow the page only in the IDLE state, so they change only after a
                    // swipe has settled.
                    override fun onPageSelected(currentPage: Int, state: ScrollState) {
                        if (state == ScrollState.IDLE) {
                            view?.findViewById<HorizontalDotNavigation?>(R.id.dotView)
                                ?.setSelected(currentPage)
                        }
                    }
                }
            ).start()
        bannerView?.resume()
        // Three items, matching the dot length of 3 set in setupDotNavigation.
        val bannerItems: List<Int> = listOf(1, 2, 3)

        bannerAdapter?.setItems(bannerItems)
        bannerAdapter?.notifyDataSetChanged()
    }

    private var bannerAdapter: GuideAdapter? = null

    private fun setupDotNavigation() {
        view?.findViewById<HorizontalDotNavigation?>(R.id.dotView)?.setLength(3)
        view?.findViewById<HorizontalDotNavigation?>(R.id.dotView)?.setSelected(1)
    }

    private fun showStartButton() {
        view?.findViewById<ProgressBar?>(R.id.progress)?.visibility = View.GONE
        view?.findViewById<TextView?>(R.id.tv_start)?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the layout space of the loading text.
        view?.findViewById<TextView?>(R.id.tv_loading)?.visibility = View.INVISIBLE
        view?.findViewById<TextView?>(R.id.tv_start)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onStartClicked(it) })
    }

    private fun onStartClicked(view: View) {
        // Returns early when isFastClick() reports true, so that tap does not call startDictation.
        if (CustomUtils.isFastClick()) {
            return
        }
        startDictation()
    }

    private fun startDictation() {
        WriteSoundUtil.Companion.instance?.playClickButton()

        // todo 加载页面结束
        dictationActivity?.resetQuiz()
    }

    private fun initView() {
        startTime = Date().time
        progressHandler = ProgressHandler(this)
        view?.findViewById<ImageView?>(R.id.iv_back)
            ?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                onBackClicked(
                    it
                )
            })

        // The first call runs at tick 0 and schedules the rest, which is why progressHandler must
        // be created first.
        updateProgress()
        setupDotNavigation()
        setupBanner()
    }

    // 每 100ms 推进一次进度，超过 200 次仍未完成则提示加载失败
    fun updateProgress() {
        // Checked first: on the call where progressTicks is 201, about 20 s after start, the
        // failure text is shown and no further tick is scheduled, so the loop stops for good.
        if (progressTicks > 200) {
            ToastUtil.showGlobal("加载失败，请稍后重试")
            view?.findViewById<TextView?>(R.id.tv_loading)?.text = "加载失败，请重试"
            return
        }
        // Requires the target to be exactly 200 and at least 11 ticks (about 1.1 s) to have run;
        // it fixes the bar at 200, clears pending ticks and shows the start button without
        // rescheduling.
        if (progressTarget == 200 && progressTicks >= 11) {
            view?.findViewById<ProgressBar?>(R.id.progress)?.setProgress(200)
            progressHandler?.removeMessages(MSG_PROGRESS)
            showStartButton()
            return
        } else {
            Logger.d("mProgres.. " + progressTarget + " " + progressTicks)
            // With target 200, ticks 0-9 show 0 to 180, tick 10 jumps to 200 in the last branch,
            // and tick 11 finishes. With target 50, ticks 0-1 show 0 and 20, tick 2 jumps to 50,
            // ticks 6-9 show 60 to 90, and after that the bar rises only if the target exceeds its
            // value.
            if (progressTarget / 20 > progressTicks) {
                view?.findViewById<ProgressBar?>(R.id.progress)
                    ?.setProgress(20 * progressTicks)
            } else if (progressTicks < 10 && progressTarget / 10 < progressTicks) {
                view?.findViewById<ProgressBar?>(R.id.progress)
                    ?.setProgress(10 * progressTicks)
            } else if (progressTarget > (view?.findViewById<ProgressBar?>(R.id.progress)?.progress
                    ?: 0)
            ) {
                view?.findViewById<ProgressBar?>(R.id.progress)
                    ?.setProgress(progressTarget)
            }
        }
        // Advances on every call that does not end the loop; after onDetach the handler is null,
        // so the send is skipped and the loop ends.
        progressTicks++
        progressHandler?.sendEmptyMessageDelayed(MSG_PROGRESS, 100)
    }


    fun setLoadingText(text: String) {
        view?.findViewById<TextView?>(R.id.tv_loading)?.text = text
    }

    @SuppressLint("CheckResult")
    fun setProgressTarget(f: Float) {
        // Truncates toward zero: 199.9f becomes 199, which does not meet the exact-200 finish
        // check.
        progressTarget = f.toInt()
    }

}
