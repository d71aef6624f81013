/*
 * Offers three choices: again, start and cancel. All three views share the same click logic. That
 * logic ignores fast repeat clicks, picks a result code from the id of the tapped view, reports it
 * and dismisses the dialog.
 */
package app.dialog2

import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.android.synthetic.main.layout_dialog_common_write_video_finished.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

// 书写视频结束时的对话框
@ExperimentalCoroutinesApi
class VideoFinishedDialog : BaseDialogFragment<Int>() {
    override fun getLayoutId() = R.layout.layout_dialog_common_write_video_finished
    var resultCode = 0

    override fun initData() {
        // The when block is repeated in each listener, so each view maps to its own result through
        // its id. tv_again gives RESULT_AGAIN, button_start gives RESULT_START and tv_cancel gives
        // RESULT_CANCEL. An id outside these three does nothing.
        tv_again?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            when (it.id) {
                R.id.tv_cancel -> {
                    notifyResult(RESULT_CANCEL)
                    dismissDialog()
                }
                R.id.button_start -> {
                    notifyResult(RESULT_START)
                    dismissDialog()
                }
                R.id.tv_again -> {
                    notifyResult(RESULT_AGAIN)
                    dismissDialog()
                }
            }
        })
        tv_cancel?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            when (it.id) {
                R.id.tv_cancel -> {
                    notifyResult(RESULT_CANCEL)
                    dismissDialog()
                }
                R.id.button_start -> {
                    notifyResult(RESULT_START)
                    dismissDialog()
                }
                R.id.tv_again -> {
                    notifyResult(RESULT_AGAIN)
                    dismissDialog()
                }
            }
        })
        button_start?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            when (it.id) {
                R.id.tv_cancel -> {
                    notifyResult(RESULT_CANCEL)
                    dismissDialog()
                }
                R.id.button_start -> {
                    notifyResult(RESULT_START)
                    dismissDialog()
                }
                R.id.tv_again -> {
                    notifyResult(RESULT_AGAIN)
                    dismissDialog()
                }
            }
        })

    }

    companion object {
        /**
         * Distinct codes this dialog reports through notifyResult. They do not overlap with the 0
         * and -1 reported by the text dialogs in this package.
         */
        const val RESULT_AGAIN = 1001
        const val RESULT_START = 1002
        const val RESULT_CANCEL = 1003

        /**
         * The dialog needs no arguments, since initData reads none.
         */
        fun create() = VideoFinishedDialog()
    }
}
