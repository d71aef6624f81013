/*
 * Dialog that shows a title, a body and two button labels taken from one serialized TextDialogData
 * held in its arguments. The Builder stores that object under "data", and initData casts it back,
 * fills the four views, and hides the title, left or right view when its text is empty. The left
 * button reports 0 and the right reports -1, each after a fast-click check and a click sound.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class TextDialogFragment : BaseDialogFragment<Int>() {

    companion object Factory {
        val factory get() = this
        fun builder() = Builder()
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    var result = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_text
    }

    override fun initData() {
        // Everything below, listeners included, runs only if view is non-null when initData runs.
        view?.let {
            // A null "data" entry leaves the layout's own texts in place and hides nothing, while
            // the listeners below are still attached.
            arguments?.let { bundle ->
                (bundle.getSerializable("data") as TextDialogData?)?.let { data ->
                    it.findViewById<TextView>(R.id.tv_title)?.text = data.title
                    it.findViewById<TextView>(R.id.tv_content)?.text = data.content
                    it.findViewById<TextView>(R.id.tv_left)?.text = data.left
                    it.findViewById<TextView>(R.id.tv_right)?.text = data.right
                    // Views here are only ever hidden, never set back to visible, and the content
                    // view stays shown even when its text is empty.
                    if (data.title.isEmpty()){
                        it.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
                    }
                    if (data.left.isEmpty()){
                        it.findViewById<TextView>(R.id.tv_left)?.visibility = View.GONE
                    }
                    if (data.right.isEmpty()){
                        it.findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
                    }
                }
            }
            it.findViewById<TextView>(R.id.tv_left)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {v->
                if (CustomUtils.isFastClick()) return@getDotOnclickListener
                WriteSoundUtil.getInstance()?.playClickButton()
                notifyResult(0)
                dismissDialog()
            })
            it.findViewById<TextView>(R.id.tv_right)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {v->
                if (CustomUtils.isFastClick()) return@getDotOnclickListener
                WriteSoundUtil.getInstance()?.playClickButton()
                notifyResult(-1)
                dismissDialog()
            })
        }
    }

    fun onDismissed() {
    }

    class Builder internal constructor() {

        /**
         * Calling build without setData stores null, which initData then treats as no data.
         */
        private var data: TextDialogData? = null

        fun setData(data: TextDialogData): Builder {
            this.data = data
            return this
        }

        fun build(): TextDialogFragment {
            return TextDialogFragment().apply {
                arguments = Bundle().apply {
                    // putSerializable accepts only a Serializable, so TextDialogData must
                    // implement it to be stored here.
                    putSerializable("data", data)
                }
            }
        }
    }

}
