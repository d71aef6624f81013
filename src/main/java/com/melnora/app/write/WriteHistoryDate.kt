/*
 * Holds a date label and its score for the history list.
 */
package com.melnora.app.write

data class WriteHistoryDate(var date: String, var score: Float)
