/*
 * Mutable record of a date label, its score and a timestamp.
 */
package app.wordmodel

data class WriteHistoryDate(var date: String, var score: Float, var timestamp: Long) {

}
