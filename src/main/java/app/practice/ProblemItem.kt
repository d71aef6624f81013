/*
 * Holds one problem entry with its id, title, content, video id and step, all defaulted.
 */
package app.practice

data class ProblemItem(
    val id: Int = -1,
    val title: String = "",
    val content: String = "",
    val videoId: String = "",
    val step: String = ""
) {
}
