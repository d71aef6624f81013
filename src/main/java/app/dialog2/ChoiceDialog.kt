/*
 * Shows a three-option dialog whose result type is Int. initView wires three text views of the
 * binding to thin wrappers, and each wrapper calls onChoiceClick, which posts one FACTORY code
 * through postResult and then dismisses the dialog. Every binding access uses ?., so nothing is
 * wired or matched while the binding is null.
 */
package app.dialog2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.dialog.BaseBindingFragment
import app.ui.binding.OfflineWriteTipBinding

/** 三选一 **/
class ChoiceDialog : BaseBindingFragment<Int, OfflineWriteTipBinding>() {
    var lastChoice = 0

    companion object FACTORY {
        const val CHOICE_PRIMARY = 1001
        const val CHOICE_SECONDARY = 1002
        const val CHOICE_TERTIARY = 1003
    }

    private fun onPrimaryClick(view: View) {
        onChoiceClick(view)
    }
    private fun onSecondaryClick(view: View) {
        onChoiceClick(view)
    }
    private fun onTertiaryClick(view: View) {
        onChoiceClick(view)
    }


    /**
     * Taps rejected by CustomUtils.isFastClick return before any sound or result. The view is
     * matched by identity against the binding's views: textSecond posts 1003, textThird posts 1001
     * and textFifth posts 1002. A view matching none of them, or a null binding, posts nothing and
     * leaves the dialog open.
     */
    private fun onChoiceClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        when(view) {
            binding?.textSecond -> {
                postResult(CHOICE_TERTIARY)
                dismissSelf()
            }
            binding?.textThird -> {
                postResult(CHOICE_PRIMARY)
                dismissSelf()
            }
            binding?.textFifth -> {
                postResult(CHOICE_SECONDARY)
                dismissSelf()
            }
        }
    }

    override fun initView() {
        binding?.textSecond?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onPrimaryClick(it) })
        binding?.textThird?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onSecondaryClick(it) })
        binding?.textFifth?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onTertiaryClick(it) })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): OfflineWriteTipBinding {
        return OfflineWriteTipBinding.inflate(inflater, container, false)
    }
    override fun onShow() {}
}
