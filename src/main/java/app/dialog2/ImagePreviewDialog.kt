/*
 * Shows an image loaded from a URL given in the arguments, next to a close button, and reports
 * which of the two was tapped. The Builder writes the URL into the bundle under ARG_IMAGE_URL, and
 * initView reads it back with the same key. initView loads the URL into announcementImage and
 * routes clicks on both views to onChoiceClicked, which posts a result and dismisses the dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseBindingFragment
import app.ui.binding.LayoutDialogAnnouncementBinding
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ImagePreviewDialog : BaseBindingFragment<Int, LayoutDialogAnnouncementBinding>() {
    @JvmField
    var choice = 0

    /**
     * Maps the tapped view to a result by comparing its id with the binding's views: the image
     * posts -1 and the close button posts 0, and both then dismiss; any other id, or a null
     * binding, matches neither branch and does nothing.
     */
    fun onChoiceClicked(view: View) {
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        when (view.id) {
            binding?.announcementImage?.id -> {
                postResult(-1)
                dismissSelf()
            }
            binding?.closeButton?.id -> {
                postResult(0)
                dismissSelf()
            }
        }
    }

    override fun initView() {
        val url = arguments?.getString(ARG_IMAGE_URL, "") ?: ""
        binding?.announcementImage?.let { CustomUtils.loadImage(hostActivity, url, it) }
        binding?.announcementImage?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onChoiceClicked(
                    v
            )
        })
        binding?.closeButton?.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onChoiceClicked(
                    v
            )
        })
    }

    /**
     * Public way to close the dialog without posting a result.
     */
    fun dismissDialog() {
        dismissSelf()
    }

    override fun inflateBinding(inflater: LayoutInflater, root: ViewGroup?): LayoutDialogAnnouncementBinding {
        return LayoutDialogAnnouncementBinding.inflate(inflater, root, false)
    }

    override fun onShow() {}

    class Builder {
        private var imageUrl = ""
        fun build(): ImagePreviewDialog {
            val dialog = ImagePreviewDialog()
            val bundle = Bundle()
            bundle.putString(ARG_IMAGE_URL, imageUrl)
            dialog.arguments = bundle
            return dialog
        }

        fun setImageUrl(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

        /**
         * Alias of setImageUrl; builder() below is likewise an alias of newBuilder().
         */
        fun setData(imageUrl: String) = setImageUrl(imageUrl)
    }

    companion object {
        const val ARG_IMAGE_URL = ""
        fun newBuilder(): Builder {
            return Builder()
        }
        fun builder() = newBuilder()
    }
}
