/*
 * Holds a float score paired with an index, defaulting to -1 and 0 when neither is given.
 */
package app.dialog2

data class ScoreCompareMap(
    val index:Int = -1,
    val score:Float = 0F
)
