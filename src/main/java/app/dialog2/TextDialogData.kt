/*
 * Serializable carrier for a dialog's title, content, and left and right button labels, all
 * defaulting to empty.
 */
package app.dialog2

import java.io.Serializable

data class TextDialogData (
    val title: String = "",
    val content: String = "",
    val left: String = "",
    val right: String = ""
): Serializable {
    override fun toString(): String {
        return "ITextDialogData(title=$title, content=$content, left=$left, right=$right)"
    }
}
