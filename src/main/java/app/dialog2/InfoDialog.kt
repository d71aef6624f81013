/*
 * Shows a title-and-description dialog that reports an Int through postResult. Callers create it
 * with Builder, whose build stores both strings in the fragment's arguments Bundle under TITLE_KEY
 * and DESCRIPTION_KEY. initView later reads them back into the private fields and into tvTitle and
 * tvUpdateDesc, so the text is carried only by the arguments and not by constructor state.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.dialog.BaseBindingFragment
import app.ui.binding.DialogVersionUpdateBinding

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class InfoDialog : BaseBindingFragment<Int, DialogVersionUpdateBinding>() {
    var result = 0
    private var title: String = ""
    private var description: String = ""

    companion object FACTORY {
        fun newBuilder(): Builder {
            return Builder()
        }
        fun builder() = newBuilder()

        const val TITLE_KEY = "title"
        const val DESCRIPTION_KEY = "description"
    }

    class Builder {
        private var title = ""
        private var description = ""
        fun setTitleAndDescription(title: String, description: String): Builder {
            this.title = title
            this.description = description
            return this
        }

        /**
         * This is the same as setTitleAndDescription, and a later call overwrites both values
         * rather than merging them.
         */
        fun setData(title: String, description: String) = setTitleAndDescription(title, description)

        fun build(): InfoDialog {
            val dialog = InfoDialog()
            val args = Bundle()
            args.putString(TITLE_KEY, title)
            args.putString(DESCRIPTION_KEY, description)
            dialog.arguments = args
            return dialog
        }
    }


    override fun initView() {
        // With null arguments, for example when the dialog was created without build, the fields
        // keep their empty defaults and the text views keep whatever the layout set. A missing key
        // reads as the empty string.
        arguments?.let {
            title = it.getString(TITLE_KEY, "")
            description = it.getString(DESCRIPTION_KEY, "")
            this.binding?.tvTitle?.text = title
            this.binding?.tvUpdateDesc?.text = description
        }
        // The content area gets a no-op listener, so taps on it are consumed there. tvClose is
        // wired to onConfirmClick, which posts 0, and tvConfirm is wired to onCancelClick, which
        // posts -1.
        this.binding?.contentLayout?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onDismissClick(it) })
        this.binding?.tvClose?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onConfirmClick(it) })
        this.binding?.tvConfirm?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onCancelClick(it) })
    }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogVersionUpdateBinding {
        return DialogVersionUpdateBinding.inflate(inflater, container, false)
    }
    private fun onDismissClick(view: View) {
        // 内容区域的点击不做处理
    }
    private fun onConfirmClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        postResult(0)
        dismissSelf()
    }
    private fun onCancelClick(view: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        postResult(-1)
        dismissSelf()
    }

    override fun onShow() {}
}
