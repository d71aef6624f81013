/*
 * Shows a dialog of four options plus cancel and reports the choice as an Int result. Each
 * TextView gets a wrapped click listener that funnels into onOptionClicked. That method filters
 * rapid repeat taps, plays a click sound, maps the tapped view to its option code and then
 * dismisses the dialog.
 */
package app.practice

import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class NewHandLearnMoreDialog: BaseDialogFragment<Int>() {

    companion object {
        /**
         * Result codes sent for tv_1 through tv_4 in order; cancel sends 0 instead.
         */
        const val OPTION_1001 = 1001
        const val OPTION_1002 = 1002
        const val OPTION_1003 = 1003
        const val OPTION_1004 = 1004
    }

    var selection = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_new_hand_learn_more
    }

    override fun initData() {
        // Listeners attach only if the fragment's view already exists. With a null view, each call
        // is skipped and the options do nothing.
        view?.findViewById<TextView>(R.id.tv_1)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v ->
                onFirstClick(v)
            })
        view?.findViewById<TextView>(R.id.tv_2)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v ->
                onSecondClick(v)
            })
        view?.findViewById<TextView>(R.id.tv_3)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v ->
                onThirdClick(v)
            })
        view?.findViewById<TextView>(R.id.tv_4)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v ->
                onFourthClick(v)
            })
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { v ->
                onCancelClick(v)
            })
    }

    private fun onCancelClick(v: View) {
        onOptionClicked(v)
    }

    private fun onFirstClick(v: View) {
        onOptionClicked(v)
    }

    private fun onSecondClick(v: View) {
        onOptionClicked(v)
    }

    private fun onThirdClick(v: View) {
        onOptionClicked(v)
    }

    private fun onFourthClick(v: View) {
        onOptionClicked(v)
    }

    private fun onOptionClicked(v: View?) {
        // A tap flagged as too fast returns before the sound, the result and the dismissal, so the
        // dialog stays open.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        // For example, tapping tv_3 sends 1003 and tapping cancel sends 0. A view with any other
        // id sends nothing but still dismisses the dialog.
        when (v?.getId()) {
            R.id.tv_1 -> {
                notifyResult(OPTION_1001)
            }
            R.id.tv_2 -> {
                notifyResult(OPTION_1002)
            }
            R.id.tv_3 -> {
                notifyResult(OPTION_1003)
            }
            R.id.tv_4 -> {
                notifyResult(OPTION_1004)
            }
            R.id.tv_cancel -> {
                notifyResult(0)
            }
        }
        dismissDialog()
    }

    fun onDismiss() {

    }

}
