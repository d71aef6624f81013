/*
 * Shows one image in a dialog. newInstance stores the image string in the fragment arguments under
 * IMAGE_KEY. initView reads it back, passes it through CustomUtils.getImageUrlWithQuality and has
 * Glide load the result into the binding's avatarImage. The binding's button plays a click sound
 * and dismisses the dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseBindingFragment
import app.ui.binding.LiteBookDialogBinding
import com.bumptech.glide.Glide
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

class ImageDialog : BaseBindingFragment<Int, LiteBookDialogBinding>() {

    var index = 0

    private fun onCloseClick(view: View?) {
        WriteSoundUtil.getInstance()?.playClickButton()
        dismissSelf()
    }

    override fun initView() {
        // The default applies only when the key is absent; if arguments itself is null, image is
        // null.
        val image = arguments?.getString(IMAGE_KEY, "")
        binding?.avatarImage?.run {
            Glide.with(hostActivity!!).load(CustomUtils.getImageUrlWithQuality(image))
                .into(this)
        }

        binding?.button?.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onCloseClick))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiteBookDialogBinding {
        // attachToRoot is false, so the inflated root is returned without being added to
        // container.
        return LiteBookDialogBinding.inflate(inflater, container, false)
    }

    override fun onShow() {
    }

    companion object {
        const val IMAGE_KEY = "image"
        /**
         * The image travels in the arguments Bundle rather than a field, so it is still there when
         * the fragment is recreated.
         */
        fun newInstance(bookImage: String): ImageDialog {
            val args = Bundle().apply {
                putString(IMAGE_KEY, bookImage)
            }
            return ImageDialog().apply {
                arguments = args
            }
        }
    }
}
