/*
 * Shows a loading screen whose progress bar follows a 100 ms tick loop instead of tracking
 * reported progress directly. The host activity passes in real progress through setProgress, and
 * init starts the loop. Each render call schedules the next tick through a handler that holds the
 * fragment weakly. When reported progress reaches 200, the bar fills, one more tick passes and the
 * activity is told loading is complete. Detaching stops the loop.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.device.ToastUtil
import com.zenlenix.widgets.fragments.BaseFragment
import com.melnora.app.R
import com.dalrivan.basewrite.BaseDayWriteActivity
import com.yuri.xlog.XLog
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteLibraryLoadingFragment : BaseFragment() {
    private var mActivity: BaseDayWriteActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching this fragment to any other activity type throws ClassCastException here.
        mActivity = context as BaseDayWriteActivity
    }

    override fun onDetach() {
        super.onDetach()
        // Removing pending ticks and nulling the handler ends the loop, because render can only
        // schedule the next tick through mUIHandler.
        mUIHandler?.run {
            removeMessages(NEXT_TICK)
        }
        mUIHandler = null
        mActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_write_library_loading, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private var mStartTime = 0L
    private var mUIHandler: UIHandler? = null
    private var mProcess = 0
    private var isFinish = false
    private fun init() {
        mStartTime = Date().time
        mUIHandler = UIHandler(this)
        // The empty listener still makes the root clickable, so taps on it are consumed.
        view?.findViewById<ConstraintLayout>(R.id.root_view)?.setOnClickListener {

        }
        render()
    }

    @SuppressLint("CheckResult")
    fun setProgress(progress: Float) {
        // The fraction is dropped, and completion needs exactly 200, so a value of 199.9 never
        // finishes loading.
        mProcess = progress.toInt()
    }

    private fun onDownloadComplete() {
        view?.findViewById<ProgressBar>(R.id.progress)?.run { this.visibility = View.GONE }
        mActivity?.run {
            onLoadingComplete()
        }
    }

    private var mTimes = 0
    fun render() {
        // After more than 200 ticks, about 20 seconds, a toast is shown and no further tick is
        // scheduled.
        if (mTimes > 200) {
            ToastUtil.showToast("加载失败，请稍后重试")
            return;
        }
        // Completion takes two passes. The first pass sets isFinish and waits one more tick; the
        // second removes pending ticks and reports completion. The mTimes >= 11 check keeps the
        // screen up for at least about a second.
        if (mProcess == 200 && mTimes >= 11) {
            view?.findViewById<ProgressBar>(R.id.progress)?.run { this.progress = 200 }
            if (isFinish) {
                mUIHandler?.removeMessages(NEXT_TICK)
                onDownloadComplete()
                return
            }
            isFinish = true
            mUIHandler?.sendEmptyMessageDelayed(NEXT_TICK, 100)
            return
        }
        XLog.d("mProgres.. ${mProcess} ${mTimes}")
        // While reported progress is ahead, the bar rises by 20 per tick. For example, mProcess
        // 100 gives 100/20 = 5, so ticks 0 to 4 set 0 to 80.
        if (mProcess / 20 > mTimes) {
            if (mTimes * 20 > (view?.findViewById<ProgressBar>(R.id.progress)?.progress ?: 0)) {
                view?.findViewById<ProgressBar>(R.id.progress)
                        ?.run { this.progress = mTimes * 20 }
            }
        } else {
            // During the first ten ticks the bar keeps rising even past lagging progress. With
            // mProcess 100, tick 7 sets 140. When mProcess/20 equals mTimes, the bar stays where
            // it is.
            if (mTimes < 10) {
                if (mProcess / 20 < mTimes) {
                    if (mTimes * 20 > (view?.findViewById<ProgressBar>(R.id.progress)?.progress
                                    ?: 0)) {
                        view?.findViewById<ProgressBar>(R.id.progress)
                                ?.run { this.progress = mTimes * 20 }
                    }
                }
            }
        }

        mTimes++
        mUIHandler?.sendEmptyMessageDelayed(NEXT_TICK, 100)
    }

    /**
     * Holds the fragment weakly so a queued tick does not keep a detached fragment alive. The
     * no-argument Handler binds to the looper of the thread that creates it.
     */
    private class UIHandler(fragment: WriteLibraryLoadingFragment) : Handler() {

        private val mOuter: WeakReference<WriteLibraryLoadingFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = mOuter.get()
            fragment?.run {
                when (msg.what) {
                    NEXT_TICK -> render()
                }
            }
        }
    }

    companion object {
        const val NEXT_TICK = 100001
        fun newInstance(): WriteLibraryLoadingFragment {
            return WriteLibraryLoadingFragment()
        }
    }
}
