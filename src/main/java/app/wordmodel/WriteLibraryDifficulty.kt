/*
 * Mutable pairing of a difficulty level number with display text.
 */
package app.wordmodel

data class WriteLibraryDifficulty(var level: Int, var text: String = "")
