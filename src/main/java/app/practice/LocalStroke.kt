/*
 * Pairs a stroke string with a nullable timestamp, both defaulted.
 */
package app.practice

data class LocalStroke(
    val timeStamp: Long? = 0,
    val stroke: String = ""
) {
}
