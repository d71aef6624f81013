/*
 * TipContent carries the four texts. TipDialog shows the title and message, then the cancel button
 * before the ok button, each added only when its label is non-empty. Builder stores one
 * TipContent, and build copies it into a new dialog.
 */
package ext.pen.app.dialog

import android.widget.LinearLayout

/** Title, message and the two button labels of a TipDialog; an empty label hides its button. */
data class TipContent(val title: String, val content: String, val cancel: String, val ok: String)

/** A prompt: ok gives -1, cancel gives 0. */
class TipDialog : PenDialog<Int?>() {
    private var tip: TipContent? = null

    override fun content(panel: LinearLayout) {
        // Without content the panel stays empty.
        val tip = tip ?: return
        panel.text(tip.title)
        panel.text(tip.content)
        if (tip.cancel.isNotEmpty()) panel.button(tip.cancel) { notifyResult(0) }
        if (tip.ok.isNotEmpty()) panel.button(tip.ok) { notifyResult(-1) }
    }

    class Builder {
        private var tip: TipContent? = null
        fun setContent(content: TipContent) = apply { tip = content }
        fun build() = TipDialog().also { it.tip = tip }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
