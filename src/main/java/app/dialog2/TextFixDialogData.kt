/*
 * Holds three texts, content plus cancel and confirm labels, each defaulting to empty;
 * Serializable for Java serialization.
 */
package app.dialog2

import java.io.Serializable

data class TextFixDialogData(
        val content: String = "",
        val cancelText: String = "",
        val confirmText: String = ""
) : Serializable {
    override fun toString(): String {
        return "ITextFixDialogData(content=$content, cancelText=$cancelText, confirmText=$confirmText)"
    }
}
