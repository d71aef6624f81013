/*
 * Shows the start screen for a writing lesson. newInstance stores the title, book, cover and page
 * in the arguments, onCreate reads them back, and onActivityCreated fills the views, plays an
 * audio cue and wires the next button to the host's gotoMain. The host must be a
 * BaseWriteActivity. The MediaPlayer is stopped in onStop and stopped and released in
 * onDestroyView.
 */
package com.melnora.app.write

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.widgets.fragments.BaseFragment
import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.dalrivan.basewrite.BaseWriteActivity

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteLibraryCourseStartUp : BaseFragment() {
    private var mActivity: BaseWriteActivity? = null
    private var mMediaPlayer: MediaPlayer? = null
    private var mContentTitle: String = ""
    private var mBookName = ""
    private var mCoverImage: String = ""
    private var mPageNum: Int = 0

    companion object {
        /**
         * The keys written here must match the ones read in onCreate; putting the values in the
         * arguments lets them survive fragment recreation.
         */
        fun newInstance(title: String, bookName: String, coverImage: String, pageNum: Int): WriteLibraryCourseStartUp {
            val bundle = Bundle()
            val fragment = WriteLibraryCourseStartUp()
            bundle.putString("title", title)
            bundle.putString("bookName", bookName)
            bundle.putString("coverImage", coverImage)
            bundle.putInt("pageNum", pageNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseWriteActivity.
        mActivity = context as BaseWriteActivity
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a click arriving after detach does nothing through the safe call.
        mActivity = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to empty strings and page 0.
        arguments?.apply {
            mContentTitle = getString("title", "")
            mBookName = getString("bookName", "")
            mCoverImage = getString("coverImage", "")
            mPageNum = getInt("pageNum", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_write_course_startup, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is non-null here because onActivityCreated runs after onCreateView has returned the
        // layout.
        view!!.findViewById<TextView>(R.id.button_next).setOnClickListener {
            mActivity?.gotoMain()
        }
        // Consume clicks so they don't reach the views underneath
        view!!.findViewById<ConstraintLayout>(R.id.rootView)?.setOnClickListener {
        }
        playTip()
        // Course details are filled only when a book name was passed; otherwise the layout keeps
        // its own default content.
        if (mBookName.isNotEmpty()) {
            setCourseInfo(mBookName, mCoverImage, mPageNum)
        }
    }

    private fun setCourseInfo(bookName: String, coverImage: String, pageNum: Int) {
        view!!.findViewById<TextView>(R.id.tv_title)?.apply {
            // Builds a prompt that names the book and the page number the learner should open.
            text = "书写练习要开始咯\n请拿出${bookName}，翻到第${pageNum}页，准备开始接下来的练习吧。"
        }
        val title = mContentTitle
        view!!.findViewById<TextView>(R.id.tv_lesson)?.apply {
            text = title
        }

        view!!.findViewById<NiceImageView>(R.id.iv_cover)?.apply {
            // Glide.with(fragment) ties the image load to this fragment's lifecycle.
            Glide.with(this@WriteLibraryCourseStartUp).load(CustomUtils.getImageUrl(coverImage)).into(this)
        }
        view!!.findViewById<TextView>(R.id.tv_page_num)?.apply {
            text = CustomUtils.getPageNumStr(pageNum)
        }
    }

    private fun playTip() {
        try {
            // MediaPlayer.create returns an already prepared player, or null if creation fails, in
            // which case the safe calls below do nothing.
            mMediaPlayer = MediaPlayer.create(context, R.raw.write_start_3)
            mMediaPlayer?.setOnPreparedListener {
                mMediaPlayer?.start()
            }
            mMediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Only stops playback; the player is not restarted if the fragment becomes visible
            // again.
            mMediaPlayer?.apply {
                stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mMediaPlayer?.apply {
                stop()
            }
            // Releasing frees the player's native resources when the view goes away.
            mMediaPlayer?.apply {
                release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
