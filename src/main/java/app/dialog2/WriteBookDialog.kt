/*
 * Shows a dialog with an image, a title, content text and one confirm button, filled from the
 * arguments bundle that Builder.build writes. initData reads that bundle back and either shows a
 * built-in drawable or loads the image through Glide. Confirming plays a click sound, reports -1
 * through notifyResult and closes the dialog.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.shehuan.niv.NiceImageView
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.dialog.BaseDialogFragment

class WriteBookDialog: BaseDialogFragment<Int>() {
    /**
     * Assigned in onAttach, and initData needs it for Glide, so initData must run after the dialog
     * is attached.
     */
    private lateinit var mContext: Context
    @JvmField
    var index  = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_custom_write_book
    }

    override fun initData() {
        //从初始化数据.
        arguments?.let { bundle ->
            val image  = bundle.getString(KEY_IMAGE, "")
            val title  = bundle.getString(KEY_TITLE, "")
            val content  = bundle.getString(KEY_CONTENT, "")
            val button  = bundle.getString(KEY_BUTTON, "")
            // The literal "guide" selects a bundled drawable, and any other value is passed
            // through CustomUtils.getImageUrlWithQuality and loaded as an image address.
            if(image == "guide"){
                view?.findViewById<NiceImageView>(R.id.iv_book)?.setImageResource(com.zenlenix.R.drawable.bg_image_new_hand_write_page)
            }else{
                view?.findViewById<NiceImageView>(R.id.iv_book)?.let {
                    Glide.with(mContext).load(CustomUtils.getImageUrlWithQuality(image)).into(it)
                }
            }
            view?.findViewById<TextView>(R.id.tv_title)?.let {
                it.text = title
            }
            view?.findViewById<TextView>(R.id.tv_content)?.let {
                it.text = content
            }
            view?.findViewById<Button>(R.id.button_confirm)?.let {
                it.text = button
            }

        }

        // The confirm handler is attached even when there are no arguments, and it is wrapped by
        // DotOnclickListener.
        view?.findViewById<Button>(R.id.button_confirm)?.let {
            it.setOnClickListener(DotOnclickListener.getDotOnclickListener { onConfirmClicked(it) } )
        }
    }

    fun dismissDialog3(){
        dismissDialog()
    }

    fun onCancelled() {

    }

    private fun onConfirmClicked(view: View) {
        // Ignores taps that CustomUtils.isFastClick reports as too quick, so the result is not
        // sent twice.
        if (CustomUtils.isFastClick()) return
        WriteSoundUtil.getInstance()?.playClickButton()
        // The result is delivered before the dialog is dismissed.
        notifyResult(-1)
        dismissDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    companion object  {
        const val KEY_IMAGE = "image"
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_BUTTON = ""
        fun newBuilder() = Builder()
        fun builder() = newBuilder()
    }

    class Builder {
        private var image = ""
        private var title = ""
        private var content = ""
        private var button = ""
        fun setData(image: String, title: String, content: String, button: String): Builder {
            this.image = image
            this.title = title
            this.content = content
            this.button = button
            return this
        }

        /**
         * Packs the builder fields into the arguments bundle under the same keys that initData
         * reads back.
         */
        fun build() = WriteBookDialog().apply {
            //绑定数据
            arguments = Bundle().apply {
                putString(KEY_IMAGE, image)
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
                putString(KEY_BUTTON, button)
            }
        }
    }
}
