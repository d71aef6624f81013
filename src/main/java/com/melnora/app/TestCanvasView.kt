/*
 * Draws a fixed demo of two circles, a polygon outline, a filled copy of that polygon and two
 * lines, one dashed and one solid. A single Paint is reconfigured between shapes in onDraw, so
 * each draw uses whatever style, colour and path effect the earlier steps left set.
 */
package com.melnora.app

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class TestCanvasView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Each entry is split on a comma, so it must give two numbers that toFloat can parse.
     */
    private val points = arrayListOf("100,100","100,500","300,400","400,300","300, 200","200,0")
    private val paint = Paint()


    fun reset() {
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        paint.apply {
            isAntiAlias = true
            strokeWidth = 2f

            color = Color.RED
            style = Paint.Style.STROKE
        }
        canvas.drawCircle(100f, 100f, 50f, paint)

        //画圆点加虚线
        paint.pathEffect =  DashPathEffect(floatArrayOf(10f, 10f, 10f, 10f), 2f)
        paint.style = Paint.Style.FILL_AND_STROKE

        canvas.drawCircle(250f, 100f, 50f, paint)



        //画多边形，轮廓加填充
        var path = Path()
        val startPoint = FloatArray(2)

        //轮廓
        points.forEachIndexed { index , it ->

            val point =  it.split(",")
            // The outline is offset by 100 and 200, so the first point 100,100 is drawn at
            // 200,300.
            var x = 100f  + point[0].toFloat()
            var y = 200f + point[1].toFloat()

            if(index==0) {
                path.moveTo(x, y)

                startPoint[0] = x
                startPoint[1] = y
            } else {
                path.lineTo(x, y)
            }
        }
        //注意通常这里要首尾点一样，才可以完全围合
        path.lineTo(startPoint[0], startPoint[1])

        paint.strokeWidth = 2f
        paint.color = Color.GREEN
        paint.style = Paint.Style.STROKE

        canvas.drawPath(path, paint)

        //填充
        path.reset()
        // The filled copy is shifted 300 further right and gets no closing lineTo, since filling
        // closes the shape on its own.
        points.forEachIndexed { index , it ->

            val point =  it.split(",")
            var x = 400f + point[0].toFloat()
            var y = 200f + point[1].toFloat()

            if(index==0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
        }
        paint.color = Color.GREEN
        paint.style = Paint.Style.FILL_AND_STROKE

        canvas.drawPath(path, paint)

        // The dash effect is set again, so this line is dashed in black at double the earlier
        // width.
        paint.strokeWidth = 4f
        paint.color = Color.BLACK
        paint.pathEffect =  DashPathEffect(floatArrayOf(10f, 10f, 10f, 10f), 2f)
        //画一条虚线
        canvas.drawLine(430f, 430f, 530f, 700f, paint)


        paint.strokeWidth = 4f
        paint.color = Color.BLUE
        paint.pathEffect = null //路径效果
        //画一条实线
        canvas.drawLine(400f, 400f, 500f, 700f, paint)

    }
}
