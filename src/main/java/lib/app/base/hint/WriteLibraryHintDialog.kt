/*
 * Inflates layout_dialog_write_library_hint and wires its hint area and close icon to cancel.
 * Because of the safe calls, nothing is wired if initData runs before the view exists.
 */
package lib.app.base.hint

import android.view.View
import com.melnora.app.R
import com.zenlenix.dialog.BaseCustomDialog

/**
 * The hint the word detail page shows over its model-essay card, inside the page's dialog
 * container; a tap on it or on its close button closes it.
 */
class WriteLibraryHintDialog : BaseCustomDialog<Int>() {

    override fun getContentResId(): Int = R.layout.layout_dialog_write_library_hint

    override fun initData() {
        view?.findViewById<View>(R.id.fl_hint)?.setOnClickListener { cancel() }
        view?.findViewById<View>(R.id.iv_close)?.setOnClickListener { cancel() }
    }
}
