/*
 * Shows a privacy confirmation dialog with three text views whose clicks pass through a fast-click
 * guard and report a code through notifyResult. The privacy link reports CODE_THREE and leaves the
 * dialog open. Cancel reports CODE_ONE, confirm reports CODE_TWO, and each of those then
 * dismisses. initData wires the three listeners to the views of the layout given by getLayoutId.
 */
package app.dialog2

import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PrivacyConfirmDialog : BaseDialogFragment<Int>() {
    var resultCode = 0

    private fun onViewClicked(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        when (v.id) {
            // No dismissal here, so cancel or confirm can still be chosen after the privacy link
            // is opened.
            R.id.tv_privacy -> {
                notifyResult(CODE_THREE)
            }
            R.id.tv_cancel -> {
                notifyResult(CODE_ONE)
                dismissDialog()
            }
            R.id.tv_confirm -> {
                notifyResult(CODE_TWO)
                dismissDialog()
            }
        }
    }

    override fun initData() {
        view?.findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClicked(it) })
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClicked(it) })
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClicked(it) })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_privacy_confirm
    }

    companion object {

        /**
         * The values run from 1001 upward and are the only codes this dialog passes to
         * notifyResult.
         */
        const val CODE_ONE = 1001
        const val CODE_TWO = 1002
        const val CODE_THREE = 1003

        fun newInstance() = PrivacyConfirmDialog()
        /**
         * Alias of newInstance that returns a new dialog on each call.
         */
        fun create() = newInstance()
    }

}
