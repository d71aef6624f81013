/*
 * Shows a spinner and 正在提交 with no button, so it never reports a result itself and stays until it
 * is dismissed from outside.
 */
package ext.pen.app.dialog

import android.widget.LinearLayout
import android.widget.ProgressBar

/** Covers the page while a submission is scored. */
class SubmitLoadingDialog : PenDialog<Int?>() {

    override fun content(panel: LinearLayout) {
        panel.addView(ProgressBar(panel.context))
        panel.text("正在提交")
    }

    class Builder {
        fun build() = SubmitLoadingDialog()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
