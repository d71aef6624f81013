/*
 * Draws a radar-style chart with one axis per data entry, spread evenly around the view's centre
 * and starting straight up. On each onDraw, layoutPoints first computes the vertex positions from
 * the smaller of the measured width and height. drawGraph then paints, in order, the dashed
 * spokes, the filled outer polygon, a label beside each vertex, the value polygon and its outline,
 * and finally the solid outer border. The value polygon scales each vertex by that entry's percent
 * over maxScale. The points list is rewritten by layoutPoints and read by drawGraph, so layout
 * must run before drawing, and both lists must stay index-aligned.
 */
package com.melnora.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.device.DensityUtil
import app.ui.dimension.DimensionData

class DimensionGraph @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Vertex offsets from the view centre, one per data entry and in the same order as data.
     */
    private var points: MutableList<Point> = ArrayList()
    private var data: List<DimensionData> = emptyList()
    private var textColor = Color.BLACK
    private var textSize = 0
    /**
     * -π/2 puts the first vertex directly above the centre, because screen y grows downward.
     */
    private val startAngle = (-Math.PI / 2).toFloat()
    private var strokeColor = Color.parseColor("#C3D8FF")
    /**
     * Percent values are divided by this, so a value of 50 draws its vertex halfway along the
     * spoke.
     */
    private var maxScale = 100
    private var fillColor = Color.parseColor("#F5E1FF")
    private var strokeWidth = 4f

    private fun drawGraph(canvas: Canvas) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // After this translate, every point coordinate is an offset from the centre, which is the
        // form layoutPoints produces.
        canvas.translate((canvas.width / 2).toFloat(), (canvas.height / 2).toFloat()) //移动坐标系到中心
        paint.strokeWidth = 2f
        val effect = DashPathEffect(floatArrayOf(10F, 10F, 10F, 10F), 2F)
        for (point in points) {
            paint.pathEffect = effect
            canvas.drawLine(0F, 0F, point.x.toFloat(),
                    point.y.toFloat(), paint)
        }
        val n = data.size
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.color = fillColor
        // 204 of 255 makes the fill about 80% opaque.
        fillPaint.alpha = 204
        val fillPath = Path()
        paint.color = Color.parseColor("#CE62F3")
        // With a single entry no polygon is built, so the path stays empty and drawPath paints
        // nothing.
        if (n > 1) {
            for (i in 0 until n) {
                val up = points[i]
                // The last vertex connects back to the first, which closes the outer polygon.
                val down = if (i == n - 1) points[0] else points[i + 1]
                if (i == 0) {
                    fillPath.moveTo(up.x.toFloat(), up.y.toFloat())
                }
                fillPath.lineTo(down.x.toFloat(), down.y.toFloat())
            }
        }
        canvas.drawPath(fillPath, fillPaint)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        if (n > 0) {
            var i = 0
            while (true) {
                run {
                    val point = points[i]
                    val dimensionData = data[i]
                    var x = point.x.toFloat()
                    var y = point.y.toFloat()
                    // Width is estimated as one text size per character rather than measured, and
                    // is used only to position the label.
                    val textWidth = (textSize * dimensionData.getTextValue().length).toFloat()
                    // Vertices within one pixel of the vertical axis are centred horizontally
                    // under or over the vertex; all other labels sit to the side their vertex is
                    // on.
                    if (x >= 1 || x <= -1) {
                        if (x > 0) {
                            x += (textSize / 2).toFloat()
                            if (y > 0) {
                                y += (textSize / 2).toFloat()
                            }
                        } else if (x < 0) {
                            // Left-side labels are shifted so that their estimated right edge sits
                            // half a text size left of the vertex.
                            x = x - textWidth - textSize / 2
                            if (y > 0) {
                                y += (textSize / 2).toFloat()
                            }
                        }
                    } else {
                        x = -textWidth / 2
                        if (y < 0) {
                            y -= (textSize / 2).toFloat()
                        } else {
                            // drawText treats y as the baseline, so a label below the centre moves
                            // down 1.5 text sizes to clear the vertex, while one above needs only
                            // half a size of gap.
                            y += (textSize * 3 / 2).toFloat()
                        }
                    }
                    canvas.drawText(dimensionData.getTextValue(), x, y, textPaint)
                }
                if (++i >= n) break;
            }
        }
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.color = strokeColor
        strokePaint.alpha = 204
        val strokePath = Path()
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = strokeColor
        linePaint.strokeWidth = strokeWidth
        if (n > 0) {
            var i = 0
            while (true) {
                run {
                    // On the last iteration next wraps to 0, so the value shape closes.
                    val next = if (i < n - 1) i + 1 else 0
                    val up = points[i]
                    val upData = data[i]
                    val down = points[next]
                    val downData = data[next]
                    // For example, a percent of 80 with maxScale 100 gives 0.8, which places the
                    // vertex at 80% of the spoke length.
                    val upPer = upData.getPercentValue() * 1.0F / maxScale
                    val downPer = downData.getPercentValue() * 1.0F / maxScale
                    if (i == 0) {
                        strokePath.moveTo(up.x * upPer, up.y * upPer)
                    }
                    strokePath.lineTo(down.x * downPer, down.y * downPer)
                }
                if (++i >= n) break; //最后一个点画完时，是不需要计算下个点在哪个点的
            }
        }
        canvas.drawPath(strokePath, strokePaint)
        // Draws the value polygon's edges as separate lines on top of its fill.
        if (n > 0) {
            var i = 0
            while (true) {
                run {
                    val next = if (i < n - 1) i + 1 else 0
                    val up = points[i]
                    val upData = data[i]
                    val down = points[next]
                    val downData = data[next]
                    val upPer = upData.getPercentValue() * 1.0F / maxScale
                    val downPer = downData.getPercentValue() * 1.0F / maxScale
                    canvas.drawLine(up.x * upPer, up.y * upPer, down.x * downPer, down.y * downPer, linePaint)
                }
                if (++i >= n) break; //最后一个点画完时，是不需要计算下个点在哪个点的
            }
        }
        // The outer border is drawn last so that it lies over the fill and the value shape.
        paint.color = Color.parseColor("#CE62F3")
        paint.pathEffect = null
        paint.strokeWidth = 4f
        if (n > 1) {
            for (i in 0 until n) {
                val up = points[i]
                val down = if (i == n - 1) points[0] else points[i + 1]
                canvas.drawLine(up.x.toFloat(), up.y.toFloat(),
                        down.x.toFloat(), down.y.toFloat(), paint)
            }
        }
    }

    /**
     * 布局各顶点的坐标
     */
    private fun layoutPoints(number: Int, range: Float, changeScale: Boolean) {
        // textSize is set here, so drawGraph's labels use the value computed during the same
        // onDraw.
        textSize = DensityUtil.spToPx(context, 12f)
        // Angle between neighbouring vertices; for example, 2π/5 for five entries.
        val every = (2 * Math.PI / number).toFloat()
        val r: Float
        // changeScale is true when the view is wider than tall. The radius then leaves two text
        // sizes of margin on each side: range 600 with textSize 36 gives (600 - 144) / 2 = 228.
        if (changeScale) {
            val otherSide = (range - 4 * textSize) / 2 //四周各空出两个字体大小的空间来画字
            r = otherSide
        } else {
            // Otherwise the margin comes from the longest label plus one character; for example, a
            // 4-character label with textSize 36 gives r = range/2 - 180.
            var maxTextLength = 0
            for (dimensionData in data) {
                if (dimensionData.getTextValue().length > maxTextLength) {
                    maxTextLength = dimensionData.getTextValue().length
                }
            }
            maxTextLength += 1
            r = range / 2 - maxTextLength * textSize
        }
        points.clear()
        // number is data.size, which onDraw has already checked is non-empty.
        if (number > 0) {
            var i = 0
            while (true) {
                run {
                    val point = Point()
                    val angle = (startAngle + i * every).toDouble()
                    val x = r * Math.cos(angle)
                    // Point holds ints, so both coordinates are truncated toward zero.
                    point.y = (r * Math.sin(angle)).toInt()
                    point.x = x.toInt()
                    points.add(point)
                }
                if (++i >= number) break
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data nothing is drawn, which also keeps layoutPoints from dividing by zero.
        if (data.isEmpty()) {
            return
        }
        val mHeight = measuredHeight
        val mWidth = measuredWidth
        // The smaller side is used so the chart fits in both directions.
        val range = mHeight.coerceAtMost(mWidth) * 1.0f
        layoutPoints(data.size, range, mHeight < mWidth)
        drawGraph(canvas)
    }

    fun setData(data: List<DimensionData>) {
        this.data = data
        // postInvalidate lets setData be called from a non-UI thread.
        postInvalidate()
    }

    fun reset() {}
}
