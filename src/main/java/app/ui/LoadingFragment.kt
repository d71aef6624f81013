/*
 * Shows a loading screen whose progress bar is driven by a Handler that calls updateProgress every
 * 100 ms. It tells the hosting context through LoadingCallback when loading is done or when the
 * user asks to retry. The host sets the target with setTotal, and loading finishes only once that
 * target equals 200. Otherwise the error layout replaces the loading layout after about 200 ticks.
 * setup starts the loop when the activity is created, and onDetach stops it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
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

    private var startTime: Long = 0

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private var callback: LoadingCallback? = null

    override fun refresh() {
    }

    private var handler: ProgressHandler? = null

    /**
     * Target progress from setTotal; only the exact value 200 lets loading finish.
     */
    private var total: Int = 0
    /**
     * Counts handler ticks of 100 ms; the finishing branch does not advance it.
     */
    private var tick: Int = 0
    /**
     * Set on the first tick that sees total 200, so finishLoading runs one tick, 100 ms, later.
     */
    private var finished: Boolean = false

    @JvmField
    var count: Int = 0

    private fun finishLoading() {
        callback?.onLoadingDone()
    }

    fun updateProgress() {
        // 超过 200 次仍未加载完成时显示错误页
        if (tick > 200) {
            view?.findViewById<LinearLayout>(R.id.ll_loading)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_error)?.visibility = View.VISIBLE

            view?.findViewById<TextView>(R.id.tv_retry)?.setOnClickListener(
                    DotOnclickListener.getDotOnclickListener { v -> onRetryClick(v) })
            // No new message is queued, so the loop stays stopped until the host reacts to
            // onRetry.
            return
        }

        // Requires at least 11 ticks, so even when total is already 200 the bar fills no sooner
        // than about 1.1 s after setup.
        if (total == 200 && tick >= 11) {
            view?.findViewById<ProgressBar>(R.id.progress)?.progress = 200
            if (finished) {
                // Clears any queued tick so this loop calls finishLoading only once.
                handler?.removeMessages(progressMessage)
                finishLoading()
            } else {
                finished = true
                handler?.sendEmptyMessageDelayed(progressMessage, 100)
            }
            return
        }
        // For tick below 10 the bar moves to tick*20 on every tick except the one equal to
        // total/20, and it is never lowered. With total 120 it shows 0 to 100 for ticks 0–5, skips
        // tick 6, then shows 140, 160 and 180. From tick 10 on it rises only while tick <
        // total/20.
        if (total / 20 > tick) {
            val target = tick * 20

            if (target > (view?.findViewById<ProgressBar>(R.id.progress)?.progress ?: 0)) {
                view?.findViewById<ProgressBar>(R.id.progress)?.progress = tick * 20
            }
        } else {
            if (tick < 10 && (total / 20) < tick) {
                val target = tick * 20

                if (target > (view?.findViewById<ProgressBar>(R.id.progress)?.progress ?: 0)) {
                    view?.findViewById<ProgressBar>(R.id.progress)?.progress = tick * 20
                }
            }
        }

        tick++
        handler?.sendEmptyMessageDelayed(progressMessage, 100)
    }

    private var backgroundColor: String = "#A7D2FF"
    fun setBackgroundColor(color: String) {
        backgroundColor = color
    }

    @SuppressLint("CheckResult")
    fun setTotal(t: Float) {
        // Truncates toward zero, so 199.9f becomes 199 and can never finish.
        this.total = t.toInt()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setBackgroundColor must be called before this point to take effect; Color.parseColor
        // throws on a string it cannot parse.
        view?.setBackgroundColor(Color.parseColor(backgroundColor))
        setup()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement LoadingCallback, or this cast throws ClassCastException.
        callback = context as LoadingCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_write_library_loading1, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Removing queued ticks and nulling the handler stops the loop, because every reschedule
        // goes through handler?.
        handler?.removeMessages(progressMessage)
        handler = null
        callback = null
    }

    class ProgressHandler(fragment: LoadingFragment) : Handler() {
        /**
         * The weak reference lets a queued message outlive the fragment without holding it, and
         * such messages are ignored.
         */
        private val fragmentRef: WeakReference<LoadingFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get()
            if (fragment != null && msg.what == progressMessage) {
                fragment.updateProgress()
            }
        }
    }

    private fun setup() {
        startTime = Date().time

        // Handler() binds to the calling thread's Looper, so ticks run on the thread that runs
        // onActivityCreated.
        handler = ProgressHandler(this)
        view?.findViewById<ConstraintLayout>(R.id.root_view)?.setOnClickListener(
                DotOnclickListener.getDotOnclickListener { v -> onRootClick(v) })
        updateProgress()
    }

    private fun onRetryClick(v: View?) {
        val loadingFragment = this
        if (CustomUtils.isFastClick()) {
            return
        }
        // Neither tick nor the error layout is reset here; recovering is left to the host.
        loadingFragment.callback?.onRetry()
    }

    companion object {
        interface LoadingCallback {
            fun onLoadingDone()
            fun onRetry()
        }

        fun newInstance(): LoadingFragment {
            return LoadingFragment()
        }

        /**
         * Message code used by every schedule, removal and check of a tick.
         */
        const val progressMessage = 100001

        private fun onRootClick(v: View?) {

        }
    }
}
