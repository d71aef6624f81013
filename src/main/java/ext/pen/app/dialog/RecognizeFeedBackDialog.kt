/*
 * Reports the character the child types, trimmed, as a String result.
 */
package ext.pen.app.dialog

import android.widget.EditText
import android.widget.LinearLayout

/** Asks which character was really written; the answer re-scores the box. */
class RecognizeFeedBackDialog : PenDialog<String>() {

    override fun content(panel: LinearLayout) {
        panel.text("你写的是哪个字？")
        val input = EditText(panel.context)
        panel.addView(input)
        panel.button("确定") {
            val word = input.text.toString().trim()
            // Blank or whitespace-only input reports nothing and leaves the dialog open.
            if (word.isNotEmpty()) notifyResult(word)
        }
    }
}
