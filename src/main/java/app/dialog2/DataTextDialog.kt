/*
 * Shows a two-button text dialog whose message and labels come from a serializable
 * TextFixDialogData. The Builder stores that object in the fragment arguments under the "data"
 * key. initData reads it back, hides any button whose label is empty, and wires each button to
 * report an Int result and then dismiss. Cancel reports 0 and confirm reports -1.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.android.synthetic.main.layout_dialog_text_1.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class DataTextDialog : BaseDialogFragment<Int>() {
    override fun getLayoutId() = R.layout.layout_dialog_text_1
    var resultCode = 0

    override fun initData() {
        // With no "data" argument, for example when build ran without setData, the texts keep
        // whatever the layout defines. The click handlers below are still attached in that case.
        val args = arguments?.getSerializable("data") as TextFixDialogData?
        if (args != null) {
            tv_content?.text = args.content
            tv_cancel?.text = args.cancelText
            tv_confirm?.text = args.confirmText
            if (args.cancelText.isEmpty()) {
                tv_cancel?.visibility = View.GONE
            }
            if (args.confirmText.isEmpty()) {
                tv_confirm?.visibility = View.GONE
            }
        }
        tv_cancel?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // A click that CustomUtils.isFastClick flags ends here, so no result is reported and
            // the dialog stays open.
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            WriteSoundUtil.instance?.playClickButton()
            notifyResult(0)
            dismissDialog()
        })
        tv_confirm?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (CustomUtils.isFastClick()) {
                return@getDotOnclickListener
            }
            WriteSoundUtil.instance?.playClickButton()
            notifyResult(-1)
            dismissDialog()
        })
    }

    companion object {
        fun newBuilder() =
            Builder()
        fun builder() = newBuilder()
    }


    class Builder() {

        private var data: TextFixDialogData? = null

        fun build(): DataTextDialog {
            val fragment = DataTextDialog()
            val args = Bundle()
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }

        fun setData(data: TextFixDialogData) = apply { this.data = data }

    }
}
