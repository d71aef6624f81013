/*
 * Immutable holder pairing a text label with an integer percent, both read through getters.
 */
package app.ui.dimension

data class DimensionData(private val text: String = "",
                         private val percent: Int = 0) {
    fun getTextValue(): String {
        return text
    }
    fun getPercentValue(): Int {
        return percent
    }
}
