/*
 * Immutable value holding a word with its color, size and boldness.
 */
package app.web

data class BigSmallWordItem(val word: String, val color: Int, val textSize: Float, val isBold:Boolean = false)
