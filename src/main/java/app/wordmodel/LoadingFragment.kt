/*
 * Runs a timed loading progress bar driven by a Handler that calls updateProgress every 100 ms,
 * and reports to the attached host through LoadingCallback. setupViews starts the loop, and
 * setTargetProgress sets the cap the bar may reach. A cap of 200 fills the bar and fires
 * onLoadFinished, while too many ticks swap in an error view with a retry button. onDetach stops
 * the loop and drops the host.
 */
package app.wordmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import ui.lazy.BaseFragment

@ExperimentalCoroutinesApi
class LoadingFragment : BaseFragment() {
    private var callback: LoadingCallback? = null
    private var startTime: Long = 0
    private var handler: ProgressHandler? = null


    private fun notifyFinished() {
        callback?.onLoadFinished()
    }

    private var targetProgress = 0
    /**
     * Counts 100 ms steps, and after tick 9 the bar climbs only while targetProgress / 20 exceeds
     * it.
     */
    private var tick = 0

    /**
     * Set on the first finishing step, so the full bar stays up for one more 100 ms before
     * onLoadFinished.
     */
    private var finished = false

    /**
     * 目标进度
     */
    @SuppressLint("CheckResult")
    fun setTargetProgress(targetProgress: Float) {
        // The fraction is dropped, so 99.9 becomes 99.
        this.targetProgress = targetProgress.toInt()
    }

    @JvmField
    var progressOffset = 0

    override fun clearState() {
    }

    /**
     * Holds the fragment weakly so a queued message does not keep it alive, and ignores any
     * message other than MSG_PROGRESS.
     */
    class ProgressHandler(fragment: LoadingFragment) : Handler() {
        private val fragment: WeakReference<LoadingFragment>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = this.fragment.get()
            if (fragment == null || msg.what != MSG_PROGRESS) {
                return
            }
            fragment.updateProgress()
        }

        init {
            this.fragment = WeakReference(fragment)
        }
    }

    fun updateProgress() {
        // Past the timeout the error page with a retry button is shown
        if (tick > 200) {
            view?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_error)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_retry)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
                onRetryClick(v)
            })
            return
        }
        // Finishing needs both the 200 cap and at least 11 steps, about 1.1 s, and this branch
        // does not advance tick.
        if (targetProgress == 200 && tick >= 11) {
            view?.findViewById<ProgressBar>(R.id.progress)?.progress = 200
            if (finished) {
                handler?.removeMessages(MSG_PROGRESS)
                notifyFinished()
            } else {
                finished = true
                handler?.sendEmptyMessageDelayed(MSG_PROGRESS, 100)
            }
            return
        }
        // Example with targetProgress 100, so cap step 5: ticks 0 to 4 set 0 to 80, tick 5 matches
        // neither branch, ticks 6 to 9 go on to 180 through the second branch, and later ticks
        // change nothing. The comparison with the current progress keeps the bar from moving
        // backward.
        if (targetProgress / 20 > tick) {
            if (tick * 20 > (view?.findViewById<ProgressBar>(R.id.progress)?.progress ?: 0)) view?.findViewById<ProgressBar>(
                R.id.progress
            )?.progress = tick * 20
        } else if (tick < 10 && targetProgress / 20 < tick) {
            if (tick * 20 > (view?.findViewById<ProgressBar>(R.id.progress)?.progress ?: 0)) view?.findViewById<ProgressBar>(
                R.id.progress
            )?.progress = tick * 20
        }

        // Each normal step reschedules itself, so the loop runs until the finish or timeout branch
        // stops posting.
        tick++
        handler?.sendEmptyMessageDelayed(MSG_PROGRESS, 100)
    }

    private fun onRetryClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        callback?.onRetry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_write_library_loading1, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        startTime = Date().time
        handler = ProgressHandler(this)
        view?.findViewById<ConstraintLayout>(R.id.root_view)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v: View ->
                onRootClick(
                    v
                )
            }
        )
        updateProgress()
    }

    private fun onRootClick(v: View) {}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Context must implement LoadingCallback, or this cast throws ClassCastException.
        callback = context as LoadingCallback
    }

    override fun onDetach() {
        super.onDetach()
        // Removing queued messages and clearing handler stops the loop for a detached fragment.
        handler?.removeMessages(MSG_PROGRESS)
        handler = null
        callback = null
    }

    companion object FACTORY {
        const val MSG_PROGRESS = 100001

        fun create(): LoadingFragment {
            return LoadingFragment()
        }
    }

}
