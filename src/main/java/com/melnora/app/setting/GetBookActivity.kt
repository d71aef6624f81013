/*
 * Saves a bundled poster drawable to the photo album. The save button shows a progress dialog and
 * starts a background thread, which decodes and saves the image, then posts a success or failure
 * message to a Handler. The Handler holds the activity weakly and passes the result through
 * companion helpers to showSaveResult, which dismisses the dialog and shows a toast on the UI
 * thread. onDestroy clears pending messages and drops the handler, so a result that arrives later
 * is not shown.
 */
package com.melnora.app.setting

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView

import app.device.BitmapUtils as BitmapUtil
import app.device.ToastUtil
import com.melnora.app.R
import com.melnora.app.util.ClickUtils
import com.dalrivan.basewrite.CustomWriteLandActivity

import java.io.IOException
import java.lang.ref.WeakReference

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class GetBookActivity : CustomWriteLandActivity() {

    /**
     * This is null before onCreate and after onDestroy. The worker reads it only when it finishes,
     * so a null value means nothing is posted.
     */
    private var saveResultHandler: SaveResultHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_book)

        // The no-argument Handler binds to the Looper of the calling thread, which is the main
        // thread here because onCreate runs on it.
        saveResultHandler = SaveResultHandler(this)

        findViewById<TextView>(R.id.save_picture)?.setOnClickListener {
            if (ClickUtils.isQuickClick()) {
                return@setOnClickListener
            }
            showProgressDialog("正在保存...")
            startSavePoster(this)
        }

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            if (ClickUtils.isQuickClick()) {
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing queued results keeps handleMessage from touching this activity after it is
        // destroyed.
        saveResultHandler?.removeMessages(MSG_SAVE_FAILED)
        saveResultHandler?.removeMessages(MSG_SAVE_SUCCEEDED)
        saveResultHandler = null
    }

    private fun startSaveTask() {
        // Each accepted tap starts a new thread, which keeps decoding and saving off the UI
        // thread.
        Thread(SavePosterTask()).start()
    }

    private fun showSaveResult(isSuccessful: Boolean) {
        runOnUiThread {
            dismissProgressDialog()
            if (isSuccessful) {
                ToastUtil.show("保存成功")
            } else {
                ToastUtil.show("保存失败，请稍后重试")
            }
        }
    }

    private class SaveResultHandler(activity: GetBookActivity) : Handler() {

        /**
         * The weak reference lets a pending message outlive the activity; if the activity is gone,
         * the message is ignored.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null) {
                // Any other message code is ignored.
                when (msg.what) {
                    MSG_SAVE_FAILED -> handleSaveResult(activity, false)
                    MSG_SAVE_SUCCEEDED -> handleSaveResult(activity, true)
                }
            }
        }
    }

    companion object {
        const val MSG_SAVE_FAILED = 100001
        const val MSG_SAVE_SUCCEEDED = 100002

        private fun getSaveResultHandler(activity: GetBookActivity): SaveResultHandler? {
            return activity.saveResultHandler
        }

        private fun startSavePoster(activity: GetBookActivity) {
            activity.startSaveTask()
        }

        private fun setSaveResultHandler(activity: GetBookActivity, handler: SaveResultHandler?) {
            activity.saveResultHandler = handler
        }

        private fun handleSaveResult(activity: GetBookActivity, isSuccessful: Boolean) {
            activity.showSaveResult(isSuccessful)
        }
    }

    /**
     * As an inner class, the task keeps the activity strongly reachable until run returns.
     */
    inner class SavePosterTask : Runnable {
        override fun run() {
            try {
                val bitmap = BitmapFactory.decodeResource(this@GetBookActivity.resources, R.drawable.image_get_book_poster)
                BitmapUtil.saveToAlbum(this@GetBookActivity, bitmap, "xm_write_buy_book")
                val handler = getSaveResultHandler(this@GetBookActivity)
                handler?.sendEmptyMessage(MSG_SAVE_SUCCEEDED)
            } catch (e: IOException) {
                val handler2 = getSaveResultHandler(this@GetBookActivity)
                handler2?.sendEmptyMessage(MSG_SAVE_FAILED)
                e.printStackTrace()
            } catch (e: Exception) {
                val handler3 = getSaveResultHandler(this@GetBookActivity)
                handler3?.sendEmptyMessage(MSG_SAVE_FAILED)
                e.printStackTrace()
            }
        }
    }
}
