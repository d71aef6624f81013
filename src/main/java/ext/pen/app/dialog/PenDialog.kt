/*
 * Gives every pen dialog the same white, centred vertical panel. onViewCreated builds the panel,
 * lets the subclass's content fill it, and then puts it into the base view's frameContainer. The
 * text and button helpers create a view, set its label and add it to the panel in call order. A
 * result reported through notifyResult first closes the dialog and then goes to the base class's
 * listener.
 */
package ext.pen.app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.zenlenix.R

/**
 * Base of the writing screens' in-page dialogs: the project's dialog fragment, with its content built in code,
 * that removes itself when it reports its one result.
 */
abstract class PenDialog<T> : BaseDialogFragment<T>() {

    fun setOnResultListener(listener: (T) -> Unit): PenDialog<T> = apply { setResultListener { listener(it) } }

    /** Closes the dialog and hands the result to the listener. */
    override fun notifyResult(result: T) {
        // Dismissed first, so the listener runs while this dialog is already closing.
        dismissDialog()
        super.notifyResult(result)
    }

    abstract fun content(panel: LinearLayout)

    override fun getLayoutId() = 0

    override fun initData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panel = LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            // Padding is in raw pixels, not dp.
            setPadding(48, 48, 48, 48)
        }
        content(panel)
        view.findViewById<FrameLayout>(R.id.frameContainer).addView(panel)
    }

    protected fun LinearLayout.text(value: CharSequence?): TextView =
        TextView(context).also { it.text = value ?: ""; it.gravity = Gravity.CENTER; addView(it) }

    protected fun LinearLayout.button(label: CharSequence?, onClick: () -> Unit): Button =
        Button(context).also { it.text = label ?: ""; it.setOnClickListener { onClick() }; addView(it) }
}
