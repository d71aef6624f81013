/*
 * Shows a reward dialog telling the user how many credits one finished exercise earned. The count
 * travels from CreditGetDialogBuilder.build into the fragment's arguments Bundle and is read back
 * in initData. initData also wires the confirm button to play a click sound, report -1 through
 * notifyResult and close the dialog.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil

class CreditGetDialog : BaseDialogFragment<Int>() {
    @JvmField
    var credit: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_credit_get
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        arguments?.let {
            // Read from arguments rather than from the credit field; a Bundle without the key
            // shows 1, matching the builder's default.
            val credit = it.getInt(ARG_CREDIT, 1)
            view?.findViewById<TextView>(R.id.tv_content)?.text = "恭喜你完成了本次练习\n奖励你${credit}个积分"
        }
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                // -1 is the only value this dialog ever reports.
                notifyResult(-1)
                dismissDialog()
            }
        )
    }

    fun onDismissed() {

    }

    companion object FACTORY {
        private const val ARG_CREDIT = "credit"

        fun newBuilder(): CreditGetDialogBuilder {
            return CreditGetDialogBuilder()
        }

        fun builder(): CreditGetDialogBuilder = newBuilder()
    }

    class CreditGetDialogBuilder {
        private var credit: Int = 1

        fun setCredit(credit: Int): CreditGetDialogBuilder {
            this.credit = credit
            return this
        }

        fun build(): CreditGetDialog {
            return CreditGetDialog().also {
                val args = Bundle()
                args.putInt(ARG_CREDIT, credit)
                it.arguments = args
            }
        }
    }
}
