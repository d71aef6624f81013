/*
 * Holds one word and whether it was answered right.
 */
package app.idiom

data class IdiomStatisticItemData(
    val word: String = "",
    val isRight: Boolean = false
)
