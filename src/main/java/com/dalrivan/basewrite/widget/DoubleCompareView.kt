/*
 * Animates a side-by-side comparison of a standard handwriting sample and a user's handwriting for
 * the same essay model. The caller passes data through setData or setCompareData. The first onDraw
 * that finds data computes a scale from the measured size, sizes two StrokeDrawer bitmaps and
 * starts one DrawThread. That thread replays the points one step at a time into the two bitmaps
 * and posts a redraw after each step, while onDraw copies both bitmaps onto the view. A volatile
 * detached flag, set by cancelDrawing or by window detachment, stops the thread; detachment also
 * waits for it and destroys both drawers.
 */
package com.dalrivan.basewrite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.dalrivan.basewrite.request.Socket
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil as DensityUtils
import app.log.Logger

class DoubleCompareView : View, ViewTreeObserver.OnWindowAttachListener {

    companion object {
        const val TAG = "CompareView"
    }

    private var paint: Paint? = null


    /**
     * Starts empty, so the first onDraw with an essay takes the sizing branch; after that it holds
     * the measured view size.
     */
    private var viewRect: RectF? = null
    
    /** 渲染结束回调。最后一个笔画渲染结束时会调用。*/
    private var listener: DrawCallback? = null
    private var leftComponent: TableComponentWithSerializable? = null
    private var rightComponent: TableComponentWithSerializable? = null
    private var essay: ModelEssay? = null
    private var socket: Socket? = null
    /**
     * Stays null until the first onDraw with data and is never reset, so the drawers are created
     * and the thread is started only once for this view.
     */
    private var srcRect: Rect? = null

    private var standardDrawer: StrokeDrawer? = null
    private var drawThread: DrawThread? = null
    private var userDrawer: StrokeDrawer? = null
    private var scale: Float = 1F
    private var spacing: Int = 0
    /**
     * Written on the UI thread and read in the draw loop, so it is volatile. Nothing shown clears
     * it, so drawing cannot restart after it is set.
     */
    @Volatile
    private var detached: Boolean = false
    
    private var viewCache: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    override fun onDraw(canvas: Canvas) {
        val model = essay ?: return

        if (viewRect?.width() == 0f || viewRect?.height() == 0f) {
            val essayXEnd = model.components.x1
            val essayXStart: Int = model.components.x0

            val componentWidth = essayXEnd - essayXStart

            val essayYEnd = model.components.y1
            val essayYStart: Int = model.components.y0
            val componentHeight = essayYEnd - essayYStart




            val measuredWidth = this.measuredWidthAndState.toFloat()
            val measuredHeight = this.measuredHeightAndState.toFloat()

            val toWidth = measuredWidth
            val toHeight = measuredHeight

            // The width term leaves four spacing units for each sample. For example, with spacing
            // 40 px and a component 80 wide, the term is 160/80 = 2.0. With a height of 200 and a
            // component 50 high, the term is 4.0. The smaller value, 2.0, is used.
            scale = kotlin.math.min(spacing * 4f / componentWidth, measuredHeight / componentHeight)

            viewRect?.set(0f, 0f, toWidth, toHeight)
        }

        if (srcRect == null) {
            srcRect = Rect(
                0, 0,
                viewRect!!.width().toInt(),
                viewRect!!.height().toInt()
            )
            // Both bitmaps match the view size, so srcRect maps them one-to-one onto viewRect.
            standardDrawer?.createDrawer(srcRect!!.width(), srcRect!!.height())
            userDrawer?.createDrawer(srcRect!!.width(), srcRect!!.height())
            drawThread = DrawThread()
            drawThread?.start()
        }

        srcRect?.let {

            // Both bitmaps fill the same rectangle. The two samples sit side by side only because
            // the user points are shifted right inside their own bitmap. The isRecycled check
            // skips a bitmap after destroyDrawer.
            standardDrawer?.strokeBitmap?.apply {
                if (!isRecycled) {
                    canvas.drawBitmap(
                        this,
                        it,
                        viewRect!!,
                        paint
                    )
                }

            }
            userDrawer?.strokeBitmap?.apply {
                if (!isRecycled) {
                    canvas.drawBitmap(
                        this,
                        it,
                        viewRect!!,
                        paint
                    )
                }

            }

        }
    }

    override fun onWindowDetached() {
        viewTreeObserver.removeOnWindowAttachListener(this)
        // Set before the interrupt so the thread also stops at its next check if the interrupt is
        // absorbed by its sleep.
        detached = true
        drawThread?.interrupt()
        // Blocks the UI thread until the draw loop returns, so the drawers are not destroyed while
        // it is still drawing into them.
        drawThread?.join()
        drawThread = null

        essay = null
        standardDrawer!!.destroyDrawer()
        userDrawer!!.destroyDrawer()
    }

    override fun onWindowAttached() {
    }

    private fun init() {
        paint = Paint()
        paint?.apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }

        viewRect = RectF()


        standardDrawer = StrokeDrawer().apply {
            setStrokeScale(1.2f)
        }

        userDrawer = StrokeDrawer().apply {
            setStrokeScale(1.2f)
        }
        viewTreeObserver.addOnWindowAttachListener(this)
        // Spacing is 20 dp in pixels. It sets both the width budget in the scale and the
        // horizontal offset of the user sample.
        spacing = DensityUtils.dip2px(context, 20f)
    }

    /**
     * Unlike detachment, this neither waits for the thread nor frees the bitmaps.
     */
    fun cancelDrawing() {
        drawThread?.interrupt()
        detached = true
    }

    /**
     * Only the left component is replaced. A right component from an earlier setCompareData stays
     * in effect and is preferred when mapping user points.
     */
    fun setData(
        component: TableComponentWithSerializable?,
        essay: ModelEssay?,
        socket: Socket?
    ) {
        this.leftComponent = component
        this.essay = essay
        this.socket = socket


        postInvalidate()
    }

    fun setCompareData(
        standardComponent: TableComponentWithSerializable?,
        userComponent: TableComponentWithSerializable?,
        essay: ModelEssay?,
        socket: Socket?
    ) {
        this.leftComponent = standardComponent
        this.rightComponent = userComponent
        this.essay = essay
        this.socket = socket

        postInvalidate()
    }

    inner class DrawThread : Thread() {

        override fun run() {
            // Each list entry is one character. Its handwriting is a JSON array of "x,y" or
            // "x,y,type" point strings.
            val standardHwList = essay?.hwList
            val standardSize = standardHwList?.size ?: 0

            val userHwList = essay?.userHwList
            val userSize = userHwList?.size ?: 0

            // Loops over as many characters as the longer list, so extra characters in either list
            // are drawn alone.
            val end = Math.max(standardSize, userSize)

            for (index in 0 until end) {


                if (isInterrupted || detached) {
                    Logger.e("draw compare interrupted")
                    return
                }

                //标准字里面的笔画
                var standardHwSize = 0
                if (index < standardSize) {
                    standardHwSize = (JSON.parse(essay!!.hwList[index].handwriting) as List<*>).size
                }

                //用户写的笔画
                var userHwSize = 0
                if (index < userSize) {
                    userHwSize = (JSON.parse(essay!!.userHwList[index].handwriting) as List<*>).size
                }

                //用户笔画在标准笔画画到一半时开始
                val userStart = standardHwSize / 2

                //以最大数渲染
                val max = Math.max(standardHwSize, userHwSize + userStart)
                for (strokePosition in 0 until max) {
                    if (isInterrupted || detached) {
                        return
                    }

                    //标准的笔画
                    if (index < standardSize && strokePosition < standardHwSize) {
                        val standardStroke =
                            (JSON.parse(essay!!.hwList[index].handwriting) as List<String>)[strokePosition]

                        val coordinateX = standardStroke.split(",".toRegex()).toTypedArray()
                        var x = coordinateX[0].toFloat()
                        var y = coordinateX[1].toFloat()

                        // Standard points use the essay component's origin, while user points
                        // below use the table component's origin and different conversions.
                        x = BaseApplication.application.convertX(x, true)   //不减偏移的x
                        x -= essay!!.components.x0          //减偏移的x

                        y =
                            BaseApplication.application.convertY(y, true)  //不减偏移的y
                        y -=
                            essay!!.components.y0          //减偏移的y

                        x *= scale
                        y *= scale
                        val pointType =
                            if (coordinateX.size > 2) coordinateX[2].toInt() else 0
                        standardDrawer?.setStrokeColor(Color.BLACK)
                        standardDrawer?.drawDot(strokePosition, pointType, x, y)
                    }

                    //用户笔画
                    if (index < userSize && strokePosition < userHwSize + userStart && strokePosition >= userStart) {

                        val userList = JSON.parse(essay!!.userHwList[index].handwriting) as List<String>
                        val userStrokePositionIndex = strokePosition - userStart
                        val userStrokePosition = userList[userStrokePositionIndex]
                        val coordinateX = userStrokePosition.split(",".toRegex()).toTypedArray()
                        var x = coordinateX[0].toFloat()
                        var y = coordinateX[1].toFloat()

                        (rightComponent ?: leftComponent)?.let { component ->
                            x = BaseApplication.application.convertTableX(x)   //不减偏移的x
                            x -= component.x0          //减偏移的x

                            y = BaseApplication.application.convertTableY(y)  //不减偏移的y
                            y -= component.y0          //减偏移的y
                        }

                        x *= scale
                        y *= scale

                        // Moves the user sample five spacing units to the right, past the
                        // four-unit width used for the standard sample.
                        x += spacing * 5

                        val pointType =
                            if (coordinateX.size > 2) coordinateX[2].toInt() else 0

                        var isIgnoreError = false

                        //按笔划的长度差设置颜色
                        socket?.strokeLengthDiffResult?.let {
                            isIgnoreError = true
                            try {


                                val error = socket!!.strokeLengthDiffResult[index]
                                if (error) {
                                    userDrawer?.setStrokeColor(Color.RED)
                                } else {
                                    userDrawer?.setStrokeColor(Color.BLACK)

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        if (!isIgnoreError){
                            userDrawer?.setStrokeColor(Color.BLACK)
                        }

                        userDrawer?.drawDot(userStrokePositionIndex, pointType, x, y)

                    }




                    // One redraw and a 20 ms pause per step turn the loop into an animation, so a
                    // character of n steps takes about n × 20 ms.
                    postInvalidate()
                    pauseBriefly(true)

                }
            }

            // Reached only when every step finishes. An interrupted or detached run returns before
            // this line.
            listener?.onDrawFinished()
        }

        private fun pauseBriefly(at: Boolean) {
            val sleepTime = if (at) 20L else 40L
            // An exception thrown during the sleep is swallowed, so the loop's stop checks rely on
            // the detached flag as well as the interrupt.
            try {
                sleep(sleepTime)
            } catch (e: Exception) {
            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Fills the cache lazily. A missing view is stored as null and is therefore looked up again on
     * every call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }


    interface DrawCallback {
        fun onDrawFinished()
    }
}
