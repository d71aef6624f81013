/*
 * Data class of eight strings, each with a default, so any subset can be given.
 */
package app.home

data class HomeCard(
    val key: String = "",
    val image: String = "",
    val textColor: String = "#FFFFFF",
    val title: String = "",
    val text: String = "",
    val subTit: String = "",
    val word: String = "",
    val type: String = ""
)
