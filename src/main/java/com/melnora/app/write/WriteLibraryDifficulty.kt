/*
 * Pairs a difficulty level number with its display label.
 */
package com.melnora.app.write

data class WriteLibraryDifficulty(var level: Int, var text: String = "")
