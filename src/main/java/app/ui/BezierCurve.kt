/*
 * Evaluates a Bezier curve of any degree from its control points using Bernstein weights. It also
 * samples a list of evenly spaced points along the curve.
 */
package app.ui

import kotlin.math.pow

object BezierCurve {
    // m * (m - 1) * ... over k!, i.e. "m choose k"
    fun binomialCoefficient(m: Int, k: Int): Float {
        var m = m
        var k = k
        // Example: m=4, k=2 gives small=4*3=12 and SUBlarge=2*1=2, so the result is 6; k=0 skips
        // the loop and gives 1.
        var small = 1
        var SUBlarge = 1
        while (k > 0) {
            small *= m
            SUBlarge *= k
            m--
            k--
        }
        return 1f * small / SUBlarge
    }

    // Point of the Bezier curve defined by the control points at parameter t
    fun interpolate(controlPoints: MutableList<Point2>, t: Float): Point2 {
        val n = controlPoints.size
        // Each control point i is weighted by C(n-1,i)*(1-t)^(n-1-i)*t^i, and the weights sum to
        // 1. With an empty list both sums are 0, giving (0,0).
        val x: Float = controlPoints.mapIndexed { i: Int, pt: Point2 ->
            pt.x * (1 - t).toDouble().pow((n - 1 - i).toDouble()).toFloat() * t.toDouble().pow(i.toDouble()).toFloat() * binomialCoefficient(
                n - 1,
                i
            )
        }.sum()
        val y: Float = controlPoints.mapIndexed { i: Int, pt: Point2 ->
            pt.y * (1 - t).toDouble().pow((n - 1 - i).toDouble()).toFloat() * t.toDouble().pow(i.toDouble()).toFloat() * binomialCoefficient(
                n - 1,
                i
            )
        }.sum()
        return Point2(x, y)
    }

    fun sampleCurve(controlPoints: MutableList<Point2>, number: Int): MutableList<Point2> {
        val points = mutableListOf<Point2>()
        for (i in 0 until number) {
            // t runs from 0 up to (number-1)/number, so t=1 (the last control point) is never
            // sampled. For example, number=4 gives t=0, 0.25, 0.5 and 0.75. A number of 0 or less
            // returns an empty list.
            val t = i * 1f / number
            points.add(interpolate(controlPoints, t))
        }
        return points
    }
}
