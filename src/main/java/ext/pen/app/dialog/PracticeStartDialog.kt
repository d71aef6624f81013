/*
 * Shows a message, a second text and one button that reports 1, with its label supplied by the
 * caller. Builder fills a single dialog instance through setContent, and build returns that same
 * instance.
 */
package ext.pen.app.dialog

import android.widget.LinearLayout

/** Shown when a practice page starts or the pen writes on another workbook. */
class PracticeStartDialog : PenDialog<Int?>() {
    private var cover = ""
    private var text = ""
    private var script = ""
    private var button = ""

    override fun content(panel: LinearLayout) {
        panel.text(text)
        panel.text(script)
        panel.button(button) { notifyResult(1) }
    }

    class Builder {
        private val dialog = PracticeStartDialog()
        fun setContent(cover: String, text: String, script: String, button: String) = apply {
            dialog.cover = cover
            dialog.text = text
            dialog.script = script
            dialog.button = button
        }

        /**
         * Every build on one Builder returns the same dialog.
         */
        fun build() = dialog
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
