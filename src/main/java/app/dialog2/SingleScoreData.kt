/*
 * Holds one scored row for the list, with empty defaults and only content nullable.
 */
package app.dialog2

data class SingleScoreData(val title: String = "",
                           val content: String? = "",
                           val score: Int = 0,
                           val feature: String = "")
