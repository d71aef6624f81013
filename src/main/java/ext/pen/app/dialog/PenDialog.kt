package ext.pen.app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the writing screens' in-page dialogs: a fragment laid over the screen's frame container
 * that reports one result to its listener and removes itself.
 */
abstract class PenDialog<R> : Fragment() {

    private var onResult: ((R) -> Unit)? = null

    fun setOnResultListener(listener: (R) -> Unit): PenDialog<R> {
        onResult = listener
        return this
    }

    /** The listener in the ResultCallback form the write-library screen passes. */
    fun setResultCallback(callback: com.zenlenix.dialog.ResultCallback<in R>): PenDialog<R> = setOnResultListener { callback.onResult(it) }

    fun show(containerId: Int, manager: FragmentManager) {
        manager.beginTransaction().add(containerId, this).commitAllowingStateLoss()
    }

    /** The form the main screen calls show in. */
    fun attach(containerId: Int, manager: FragmentManager) = show(containerId, manager)

    fun dismissDialog() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /** Closes the dialog and hands the result to the listener. */
    fun notifyResult(result: R) {
        dismissDialog()
        onResult?.invoke(result)
    }

    abstract fun content(panel: LinearLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
        }
        content(panel)
        return FrameLayout(context).apply {
            setBackgroundColor(0x99000000.toInt())
            isClickable = true
            addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    protected fun LinearLayout.text(value: CharSequence?): TextView =
        TextView(context).also { it.text = value ?: ""; it.gravity = Gravity.CENTER; addView(it) }

    protected fun LinearLayout.button(label: CharSequence?, onClick: () -> Unit): Button =
        Button(context).also { it.text = label ?: ""; it.setOnClickListener { onClick() }; addView(it) }
}
