/*
 * Shows the user's current credit total together with the rules for earning more.
 * CreditTipDialogBuilder packs the total and the per-submission amount into the arguments Bundle.
 * initData reads both back, puts the total in tv_credit and inserts the per-submission amount into
 * the first two rules of the tip text. The confirm button only plays a click sound and closes, so
 * unlike the reward dialog it reports no result.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil

class CreditTipDialog : BaseDialogFragment<Int>() {
    @JvmField
    var credit: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_credit_tip
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        arguments?.let {
            // Missing keys fall back to a total of 0 and a per-submission amount of 1, the same
            // defaults the builder starts with.
            val credit = it.getInt(ARG_CREDIT, 0)
            val singleCredit = it.getInt( ARG_SINGLE_CREDIT, 1)
            view?.findViewById<TextView>(R.id.tv_credit)?.text = credit.toString()
            view?.findViewById<TextView>(R.id.tv_content)?.text = "如何获取积分：\n" +
                    "1. 每次提交墨香写字课与幼小衔接作业都可以获得${singleCredit}个积分\n" +
                    "2. 每次提交一字一练作业，并且练习超过14个字都可以获得${singleCredit}个积分\n" +
                    "3. 每次完成听写练习都可以获得积分"
        }
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                WriteSoundUtil.getInstance()?.playClickButton()
                dismissDialog()
            }
        )
    }

    fun onDismissed() {

    }

    companion object {
        const val ARG_CREDIT = "credit"

        const val ARG_SINGLE_CREDIT = "single_credit"

        fun newBuilder(): CreditTipDialogBuilder {
            return CreditTipDialogBuilder()
        }
    }

    class CreditTipDialogBuilder {
        private var credit: Int = 0

        private var singleCredit: Int = 1

        /**
         * Both values are set together, so a caller cannot change one without restating the other.
         */
        fun setCredits(credit: Int, singleCredit: Int): CreditTipDialogBuilder {
            this.credit = credit
            this.singleCredit = singleCredit
            return this
        }

        fun build(): CreditTipDialog {
            return CreditTipDialog().also {
                val args = Bundle()
                args.putInt(ARG_CREDIT, credit)
                args.putInt(ARG_SINGLE_CREDIT, singleCredit)
                it.arguments = args
            }
        }
    }
}
