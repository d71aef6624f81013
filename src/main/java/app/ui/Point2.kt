/*
 * Float point with coordinates rounded to Int; isWithin accepts rounded values from 1 to limit
 * minus 1.
 */
package app.ui

import kotlin.math.roundToInt

data class Point2(val x: Float, val y: Float) {
    val roundedX = x.roundToInt()
    val roundedY = y.roundToInt()

    fun isWithin(limit: Int): Boolean {
        return roundedX in 1 until limit && roundedY < limit && roundedY > 0
    }

    override fun toString(): String {
        return "Point(x=$x, y=$y)"
    }
}
