/*
 * Shows a name passed in at creation along with two choices: tvSecond posts 0 and tvThird posts
 * -1, and either one then closes the dialog. Both listeners share one handler, which tells the
 * views apart by comparing the clicked view with the binding's fields.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogAnyDotWriteBinding
import app.dialog.BaseBindingFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ImageChoiceDialogFragment :
    BaseBindingFragment<Int, DialogAnyDotWriteBinding>() {

    companion object Factory {
        private const val ARG_NAME = "name"
        const val ARG_IMAGE = "image"
        /**
         * The name travels in the arguments bundle and is read back in initView rather than held
         * in a field.
         */
        fun newInstance(name: String): ImageChoiceDialogFragment {
            return ImageChoiceDialogFragment().apply {
                val args = Bundle()
                args.putString(ARG_NAME, name)
                arguments = args
            }
        }
    }

    var position = 0

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // A missing name key falls back to an empty string.
        binding?.tvBookInfo?.text = arguments?.getString(ARG_NAME, "").toString()
        binding?.tvSecond?.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::handleClick) )
        binding?.tvThird?.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::handleClick) )
    }


    private fun handleClick(v: View) {
        // A tap that isFastClick flags is dropped before the sound plays or any result is posted.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        // Any other view falls through and does nothing. With a null binding neither branch can
        // match, because the clicked view is never null.
        when (v) {
            binding?.tvSecond -> {
                postResult(0)
                dismissSelf()
            }
            binding?.tvThird -> {
                postResult(-1)
                dismissSelf()
            }
        }
    }

    fun dismissDialog() {
        dismissSelf()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAnyDotWriteBinding {
        return DialogAnyDotWriteBinding.inflate(inflater, container, false)
    }

    override fun onShow() {
    }

}
