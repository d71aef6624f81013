/*
 * Shows a text-input dialog in which the first button only closes and the second accepts the
 * entered text, posts it as the String result and closes. Both buttons go through onViewClicked,
 * which drops rapid repeat taps and then dispatches on the view id. Text is accepted only if every
 * character lies in the CJK ideograph range of nameRegex.
 */
package app.dialog2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseBindingFragment
import app.device.ToastUtil
import app.ui.binding.LayoutDialogRecognizeFeedbackBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class NicknameDialog : BaseBindingFragment<String, LayoutDialogRecognizeFeedbackBinding>() {
    /**
     * Anchored at both ends with one or more characters, so the whole text must be ideographs: a
     * single ideograph passes, while an empty string or an ideograph followed by a Latin letter
     * fails.
     */
    private val nameRegex = Regex("^[\\u4e00-\\u9fa5]+$")
    var mode: Int = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDialogRecognizeFeedbackBinding {
        return LayoutDialogRecognizeFeedbackBinding.inflate(inflater,container,false)
    }

    private fun onViewClicked(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        // If binding is null, both branch values are null and never equal the Int id, so the tap
        // does nothing.
        when (v.id) {
            binding?.tvFirst?.id -> {
                dismissSelf()
            }
            binding?.tvSecond?.id -> {
                validateAndSubmit()
            }
        }
    }

    private fun validateAndSubmit() {
        val text = binding?.etText?.text?.toString()
        // Blank or non-matching input shows a toast and keeps the dialog open, so only valid text
        // reaches postResult.
        if (text.isNullOrBlank() || !text.matches(nameRegex)) {
            ToastUtil.showGlobal("快告诉我您写的是什么字吧")
            return
        }
        postResult(text)
        dismissSelf()
    }

    override fun initView() {
        // Both buttons share one handler wrapped by DotOnclickListener, so the fast-click guard
        // applies across them.
        binding?.tvFirst?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClicked(it) })
        binding?.tvSecond?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClicked(it) })
    }

    override fun onShow() {}


}
