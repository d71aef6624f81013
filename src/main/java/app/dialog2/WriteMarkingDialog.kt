/*
 * Plays the frame animation set as the background of iv_main while the dialog's view exists,
 * starting it in initData and stopping it in onDestroyView.
 */
package app.dialog2

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import app.dialog.BaseDialogFragment
import com.melnora.app.R

class WriteMarkingDialog : BaseDialogFragment<Int>() {

    private var frameAnimation: AnimationDrawable? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_write_marking
    }

    override fun initData() {
        val mImageView = view?.findViewById<ImageView>(R.id.iv_main)
        // The background must be an AnimationDrawable or null; any other drawable type makes this
        // cast throw.
        frameAnimation = mImageView?.background as AnimationDrawable?
        frameAnimation?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frameAnimation?.stop()
        // Clearing the reference means a later destroy without a fresh initData stops nothing.
        frameAnimation = null
    }

    fun onDismissed() {

    }

    fun dismissDialog2() {
        dismissDialog()
    }

    companion object {
        fun newBuilder(): WriteMarkingDialogBuilder {
            return WriteMarkingDialogBuilder()
        }
    }

    class WriteMarkingDialogBuilder {
        fun build(): WriteMarkingDialog {
            return WriteMarkingDialog()
        }
    }
}
