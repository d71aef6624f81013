/*
 * Correction dialog for a recognised character. The builder stores the component id and the
 * recognised word in the arguments, and initData fills the text field with that word. Confirm
 * reports the trimmed text and then cancels. Cancel closes without calling the result callback.
 */
package com.melnora.app.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.R

/**
 * Asks which character was really written in a scored box (the recognised one filled in): confirm
 * reports the typed character, cancel closes without a result.
 */
class RegWordInputFragment : BaseCustomDialog<String>() {

    override fun getContentResId(): Int = R.layout.layout_dialog_recognize_feedback

    override fun initData() {
        val input = view?.findViewById<EditText>(R.id.et_text)
        input?.setText(arguments?.getString("word") ?: "")
        view?.findViewById<View>(R.id.tv_first)?.setOnClickListener { cancel() }
        view?.findViewById<View>(R.id.tv_second)?.setOnClickListener {
            // The text is trimmed, and a field the user emptied reports an empty string rather
            // than no result.
            onResult(input?.text?.toString()?.trim() ?: "")
            cancel()
        }
    }

    class Builder {
        private val args = Bundle()

        fun setWord(componentId: Int, word: String?): Builder {
            args.putInt("component_id", componentId)
            // A null word is stored as empty, so the field starts blank.
            args.putString("word", word ?: "")
            return this
        }

        fun build(): RegWordInputFragment = RegWordInputFragment().also { it.arguments = args }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
