/*
 * Immutable level record with an id, nullable texts and an inSearch flag.
 */
package app.wordmodel

data class WriteLevelItem(
    val id: Int = 0,
    val name: String? = "",
    val image: String? = "",
    val description: String? = "",
    val inSearch: Boolean = false) {



}
