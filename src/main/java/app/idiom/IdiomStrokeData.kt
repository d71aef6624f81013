/*
 * Pairs a list of stroke strings with a component id.
 */
package app.idiom

data class IdiomStrokeData(
    val stroke: List<String>,
    val componentId: Int
)
