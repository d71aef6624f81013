/*
 * Replays a reference handwriting sample and a user's sample stroke by stroke and point by point,
 * with the user's strokes shifted to the right, onto two offscreen StrokeDrawer bitmaps that
 * onDraw composites. Callers pass the data through one of the set methods, which only store fields
 * and request a redraw. The first onDraw with a non-null essay sizes bounds and yScale, creates
 * both drawer bitmaps and starts a DrawThread. That thread paints the analysis overlays into the
 * standard drawer, then feeds points from both lists and calls postInvalidate after each step.
 * stopDrawing and window detachment stop the thread, and detachment also releases both drawers.
 */
package com.melnora.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.melnora.app.utils.StrokeDrawer
import app.device.DensityUtil
import app.log.Logger

/**
 * The view implements OnWindowAttachListener only to react to detachment. initView registers it
 * and onWindowDetached removes it.
 */
class DoubleCompareView1 @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr), ViewTreeObserver.OnWindowAttachListener {

    /**
     * Origin subtracted from the overlay and compare-point coordinates, used only when
     * compareComponents is null.
     */
    private var standardComponents: TableComponentWithSerializable? = null
    /**
     * When set, its x0 and y0 take precedence over standardComponents' origin, both in the toView
     * helpers and for compare points.
     */
    private var compareComponents: TableComponentWithSerializable? = null
    /**
     * Supplies hwList, userHwList and the components origin for standard points. onDraw does
     * nothing while it is null, and detachment clears it.
     */
    private var essay: ModelEssay? = null
    private var socket: Socket? = null
    private var calligraphy: Calligraphy? = null
    /**
     * Stroke indexes painted red when the stroke order is right and socket.redStrokes is empty.
     */
    private var diffIndexes = emptyList<Int>()

    private var drawThread: DrawThread? = null
    /**
     * The draw loop checks it before each stroke and each point. It is set by stopDrawing and
     * onWindowDetached.
     */
    private var stopped = false
    private var finishListener: DrawCallback? = null

    /**
     * Destination rectangle in view pixels. It is empty until the first onDraw fills it from the
     * measured size, and that empty state is what triggers the scale computation.
     */
    private var bounds: RectF? = null
    private var path: Path? = null

    /**
     * Width of the step used to shift the compare side right: four units, or six for pinyin
     * components. If unitSize is 40, the shift is 160 or 240 pixels.
     */
    private var unitSize: Int = 0
    /**
     * -1 marks it as not yet computed; DrawThread then derives it from the bounds height and the
     * standardComponents height. It scales compare points and the overlay rectangles.
     */
    private var xScale: Float = -1f
    /**
     * Computed in onDraw and used for the standard-side points.
     */
    private var yScale: Float = -1f
    private var baseColor = Color.parseColor("#80fbcccc")
    private var wrongColor = Color.parseColor("#80ffe8e7")
    private var highlightColor = Color.parseColor("#800066ff")
    /**
     * Null until the first onDraw. Creating it is the one-time trigger for allocating both drawers
     * and starting the thread.
     */
    private var bitmapRect: Rect? = null
    private var paint: Paint? = null

    /**
     * Both drawers use the same strokeScale, so the two sides render lines of equal weight.
     */
    private val standardDrawer: StrokeDrawer = StrokeDrawer()
            .apply { strokeScale = 1.2f }
    private val compareDrawer: StrokeDrawer = StrokeDrawer()
            .apply { strokeScale = 1.2f }

    init {
        initView()
    }


    private fun initView() {
        paint = Paint().apply {
            this.isDither = true
            this.isAntiAlias = true
            this.isFilterBitmap = true
        }
        path = Path()
        bounds = RectF()
        // Needed so onWindowDetached is called; the listener removes itself there.
        viewTreeObserver.addOnWindowAttachListener(this)
        unitSize = DensityUtil.dp2px(context, 20f)
    }

    /**
     * Converts a raw analysis X to view pixels. It converts with toDeviceX, subtracts the origin,
     * scales by xScale and adds the right shift. Example: device x 300, x0 100, xScale 2, unitSize
     * 40 gives 400 + 160 = 560. A null or non-positive input yields 0 without the shift.
     */
    private fun toViewX(x: Float?): Float {
        if (null == x || x <= 0f) return 0f
        var viewX = BaseApplication.toDeviceX(x, true)
        if (null != compareComponents) {
            viewX -= compareComponents!!.x0
        } else {
            if (null != standardComponents) {
                viewX -= standardComponents!!.x0
            }
        }
        // Shifts analysis shapes right by four units (six for pinyin) so they line up with the
        // compare strokes drawn by DrawThread.
        return viewX * xScale + if (calligraphy?.isPinyinComponent() == true) (unitSize * 6) else unitSize * 4
    }

    /**
     * Same conversion for Y, but with no offset added. A null or non-positive input yields 0,
     * which places that edge at the top of the view.
     */
    private fun toViewY(y: Float?): Float {
        if (null == y || y <= 0f) return 0f
        var viewY = BaseApplication.toDeviceY(y, true)
        if (null != compareComponents) {
            viewY -= compareComponents!!.y0
        } else {
            if (null != standardComponents) {
                viewY -= standardComponents!!.y0
            }
        }
        return viewY * xScale
    }

    private fun toViewWidth(width: Float?): Float {
        if (null == width || width <= 0f) return 0f
        var viewWidth = BaseApplication.toDeviceX(width, true)
        if (null != compareComponents) {
            viewWidth -= compareComponents!!.x0
        } else {
            if (null != standardComponents) {
                viewWidth -= standardComponents!!.x0
            }
        }
        return viewWidth * yScale
    }

    private fun toViewHeight(height: Float?): Float {
        if (null == height || height <= 0f) return 0f
        val calculateTeacherAreaY = essay?.components?.y0 ?: 0
        Logger.e("calculateTeacherAreaY: $calculateTeacherAreaY")

        var viewHeight = BaseApplication.toDeviceY(height, true)
        if (null != compareComponents) {
            viewHeight -= compareComponents!!.y0
        } else {
            if (null != standardComponents) {
                viewHeight -= standardComponents!!.y0
            }
        }
        return viewHeight * yScale
    }

    /**
     * The stopped flag matters because pause swallows the InterruptedException from sleep, which
     * clears the thread's interrupted status. After that, only stopped still ends the loop.
     */
    fun stopDrawing() {
        drawThread?.interrupt()
        stopped = true
    }

    /**
     * Leaves compareComponents, calligraphy and diffIndexes as they were. The running thread reads
     * these fields live, so later assignments take effect at its next read.
     */
    fun setEssay(standardComponents: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?) {
        this.standardComponents = standardComponents
        this.essay = essay
        this.socket = socket
        postInvalidate()
    }

    fun setComponents(standardComponents: TableComponentWithSerializable?, compareComponents: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?) {
        this.standardComponents = standardComponents
        this.compareComponents = compareComponents
        this.essay = essay
        this.socket = socket
        postInvalidate()
    }

    fun setCalligraphy(standardComponents: TableComponentWithSerializable?, compareComponents: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?, calligraphy: Calligraphy?) {
        this.standardComponents = standardComponents
        this.compareComponents = compareComponents
        this.essay = essay
        this.socket = socket
        this.calligraphy = calligraphy
        postInvalidate()
    }

    /**
     * Unlike the other setters, this one also supplies diffIndexes. The thread copies them into
     * its red set once, when it starts, and only if the stroke order is right.
     */
    fun setDiffIndexes(standardComponents: TableComponentWithSerializable?, compareComponents: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?, calligraphy: Calligraphy?, maxLengthDiffArr: List<Int>) {
        this.standardComponents = standardComponents
        this.compareComponents = compareComponents
        this.essay = essay
        this.socket = socket
        this.calligraphy = calligraphy
        this.diffIndexes = maxLengthDiffArr
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val essay = this.essay ?: return

        // bounds starts empty, so this block runs on the first draw and sizes everything from the
        // measured view.
        if (bounds?.width() == 0f || bounds?.height() == 0f) {
            val componentAreaWidth = essay.components.x1.toFloat() - essay.components.x0.toFloat()
            val componentAreaHeight = essay.components.y1.toFloat() - essay.components.y0.toFloat()

            val viewWidth = measuredWidth.toFloat()
            val viewHeight = measuredHeight.toFloat()

            val unitSize = if (calligraphy?.isPinyinComponent() == true) (unitSize * 6) else unitSize * 4
            // The local unitSize shadows the field and already holds the 4x or 6x shift. Example:
            // a shift of 160 over an area width of 200 gives 0.8, and a view height of 600 over an
            // area height of 300 gives 2.0, so yScale is 0.8.
            yScale = (unitSize / componentAreaWidth).coerceAtMost(viewHeight / componentAreaHeight)
            bounds?.set(0f, 0f, viewWidth, viewHeight)
        }

        if (bitmapRect == null) {
            // Both bitmaps match the view size, so drawing them from bitmapRect into bounds copies
            // them 1:1.
            bitmapRect = Rect(0, 0, bounds!!.width().toInt(), bounds!!.height().toInt())
            standardDrawer.createDrawer(bitmapRect!!.width(), bitmapRect!!.height())
            compareDrawer.createDrawer(bitmapRect!!.width(), bitmapRect!!.height())

            // The replay starts only once the view has drawn with a non-null essay. Because
            // bitmapRect is never reset in this class, it starts only once.
            drawThread = DrawThread()
            drawThread?.start()
        }

        if (bitmapRect != null) {
            standardDrawer.strokeBitmap?.let {
                if (!it.isRecycled) {
                    // The compare bitmap is drawn after the standard one, so user strokes sit
                    // above the overlays. Bitmaps that are already recycled are skipped.
                    canvas.drawBitmap(it, bitmapRect, bounds!!, paint)
                }
            }
            compareDrawer.strokeBitmap?.let {
                if (!it.isRecycled) {
                    canvas.drawBitmap(it, bitmapRect, bounds!!, paint)
                }
            }
        }
    }

    /**
     * Clearing essay makes later onDraw calls return at once.
     */
    override fun onWindowDetached() {
        viewTreeObserver.removeOnWindowAttachListener(this)
        stopped = true

        drawThread?.interrupt()
        drawThread = null
        essay = null

        standardDrawer.destroyDrawer()
        compareDrawer.destroyDrawer()
    }

    override fun onWindowAttached() {}

    /**
     * 绘制结束时回调
     */
    private fun onDrawCompleted() {
        // Runs on DrawThread, not the UI thread.
        finishListener?.onFinished()
    }

    interface DrawCallback {
        fun onFinished()
    }

    /**
     * An inner class, so it reads the view's fields directly as they change.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            try {
                // The loop runs over the longer list, and the shorter side contributes zero points
                // for strokes it lacks.
                val standardHwCount = essay?.hwList?.size ?: 0
                val compareHwCount = essay?.userHwList?.size ?: 0

                val maxHw = Math.max(standardHwCount, compareHwCount)
                val equalIndexes = ArrayList<Int>()
                //若有笔顺错误 则第一笔涂红
                if (socket != null && !socket?.isOrderRight!!) {
                    socket?.strokeOrderAngleTypes?.let { types ->
                        for ((index, strokeOrderAngleType) in types.withIndex()) {
                            if (strokeOrderAngleType == 2 || strokeOrderAngleType == 1) {
                                equalIndexes.add(index)
                                break
                            }
                        }
                    }
                } else {
                    equalIndexes.addAll(diffIndexes)
                }

                // These numbers are 1-based (compared with stroke + 1). When the list is
                // non-empty, it decides the red strokes instead of equalIndexes.
                val shouldRedList = socket?.redStrokes ?: emptyList()
                // Computed once. If standardComponents is null, the divisor falls back to 1 - 0.
                // Example: a height of 600 with y0 100 and y1 400 gives 2.0.
                if (xScale == -1f) {
                    xScale = 1f * (bounds?.height() ?: 0f) / ((standardComponents?.y1
                            ?: 1) - (standardComponents?.y0 ?: 0))
                }
                // Cleared so the hull does not append to an earlier outline.
                path?.reset()
                socket?.componentColor?.let {
                    val rectF = RectF(toViewX(it.x0), toViewY(it.y0), toViewX(it.x1), toViewY(it.y1))
                    // The string code picks the overlay colour; any other code gives white.
                    val color = when (it.color) {
                        "0" -> {
                            Color.parseColor("#80fbcccc")
                        }
                        "1" -> {
                            Color.parseColor("#80f6eccf")
                        }
                        "2" -> {
                            Color.parseColor("#806cef93")
                        }
                        else -> {
                            Color.WHITE
                        }
                    }

                    // Every overlay goes into standardDrawer, so the compare bitmap covers them.
                    standardDrawer.drawRect(rectF, color)
                }

                socket?.wordMinMaxAxis?.let {
                    val minRectF = RectF(toViewX(it.minX), toViewY(it.minY), toViewX(it.maxX), toViewY(it.maxY))
                    standardDrawer.drawRect(minRectF, wrongColor)
                }

                // drawPath is called after each vertex, so the outline grows point by point. The
                // first vertex starts it with moveTo, and the path is not closed here.
                socket?.wordHulls?.forEachIndexed { index, hull ->
                    val hullX = toViewX(hull.x)
                    val hullY = toViewY(hull.y)

                    if (index == 0) {
                        path?.moveTo(hullX, hullY)
                    } else {
                        path?.lineTo(hullX, hullY)
                    }
                    standardDrawer.drawPath(path, baseColor)
                }

                socket?.structureMinMaxAxis?.let {
                    val mingMaxRectF = RectF(toViewX(it.minX), toViewY(it.minY), toViewX(it.maxX), toViewY(it.maxY))
                    Logger.e("mingMaxRectF $mingMaxRectF")
                    standardDrawer.drawRect(mingMaxRectF, wrongColor)
                }

                socket?.strokePosition?.forEach {
                    val rectF = RectF(toViewX(it.x0), toViewY(it.y0), toViewX(it.x1), toViewY(it.y1))
                    standardDrawer.drawRect(rectF, highlightColor)
                }
                for (stroke in 0 until maxHw) {
                    if (isInterrupted || stopped) {
                        Logger.e("draw compare interrupted")
                        return
                    }

                    // Each handwriting value is a JSON array whose elements are "x,y" or "x,y,t"
                    // strings, and its length is the stroke's point count.
                    val il = if (stroke < standardHwCount) {
                        (JSON.parse(essay!!.hwList[stroke].handwriting) as List<*>).size
                    } else 0
                    val cl = if (stroke < compareHwCount) {
                        (JSON.parse(essay!!.userHwList[stroke].handwriting) as List<*>).size
                    } else 0

                    // the compare stroke starts once half of the standard stroke is drawn
                    val pads = il / 2
                    // Example: il 10 and cl 8 give pads 5 and 13 steps. Standard points fill steps
                    // 0 to 9, and compare points 0 to 7 fill steps 5 to 12.
                    val maxPointsCount = Math.max(il, pads + cl)

                    for (i in 0 until maxPointsCount) {
                        if (isInterrupted || stopped) return

                        if (stroke < standardHwCount && i < il) {
                            val pointPosition = (JSON.parse(essay!!.hwList[stroke].handwriting) as List<String>)[i]
                            val splitArray = pointPosition.split(Regex(","))
                            val x = splitArray[0].toFloat()
                            val y = splitArray[1].toFloat()
                            // Standard points use the essay components origin and yScale on both
                            // axes, with no right shift, so they stay on the left.
                            val (deviceX, devideY) = Pair(BaseApplication.toDeviceX(x, true), BaseApplication.toDeviceY(y, true))
                            val componentX = deviceX - essay!!.components.x0
                            val componentY = devideY - essay!!.components.y0
                            val (viewX, viewY) = Pair(componentX * yScale, componentY * yScale)
                            // The optional third field is a time in milliseconds; a missing field
                            // gives 0.
                            val timeMills = if (splitArray.size <= 2) 0 else splitArray[2].toInt()
                            standardDrawer.strokeColor = Color.BLACK
                            standardDrawer.drawDot(i, timeMills, viewX, viewY)
                        }

                        if (stroke < compareHwCount && i < pads + cl && i >= pads) {
                            val pointPosition = (JSON.parse(essay!!.userHwList[stroke].handwriting) as List<String>)[i - pads]
                            val splitArray = pointPosition.split(Regex(","))

                            val x = splitArray[0].toFloat()
                            val y = splitArray[1].toFloat()
                            // Compare points use toPixelX and toPixelY, then the same origin
                            // choice as toViewX, with xScale and the right shift.
                            var (deviceX, devideY) = Pair(BaseApplication.toPixelX(x), BaseApplication.toPixelY(y))
                            val compareComponent = compareComponents
                            val standardComponent = standardComponents

                            if (null != compareComponent) {
                                deviceX -= compareComponent.x0
                                devideY -= compareComponent.y0
                            } else if (null != standardComponent) {
                                deviceX -= standardComponent.x0
                                devideY -= standardComponent.y0
                            }

                            val (viewX, viewY) = Pair(deviceX * xScale, devideY * xScale)

                            val viewX1 = viewX + if (calligraphy?.isPinyinComponent() == true) (unitSize * 6) else unitSize * 4
                            val timeMills = if (splitArray.size <= 2) 0 else splitArray[2].toInt()

                            if (null != socket && null != socket!!.strokeLengthDiffResult) {
                                try {
                                    val isDiff = socket!!.strokeLengthDiffResult[stroke]
                                    if (isDiff) {
                                        compareDrawer.strokeColor = Color.RED
                                    } else {
                                        compareDrawer.strokeColor = Color.BLACK
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // This block always sets the colour last. Non-empty redStrokes take
                            // precedence, otherwise equalIndexes decides.
                            if (shouldRedList.isNotEmpty()) {
                                if (shouldRedList.contains(stroke + 1)) {
                                    compareDrawer.strokeColor = Color.RED
                                } else {
                                    compareDrawer.strokeColor = Color.BLACK
                                }
                            } else {
                                if (equalIndexes.contains(stroke)) {
                                    compareDrawer.strokeColor = Color.RED
                                } else {
                                    compareDrawer.strokeColor = Color.BLACK
                                }
                            }
                            // The index passed is relative to the compare stroke, so its points
                            // are numbered from 0.
                            compareDrawer.drawDot(i - pads, timeMills, viewX1, viewY)
                        }
                        // Each step redraws and then sleeps about 5 ms. A 13-step stroke therefore
                        // takes at least 65 ms.
                        postInvalidate()
                        pause()
                    }
                }

                // Reached only when every stroke finishes. Early returns and exceptions caught
                // below skip the callback.
                onDrawCompleted()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Every call here uses the 5 ms default. Any exception from sleep, including an
         * interruption, is ignored.
         */
        private fun pause(shortTime: Boolean = true) {
            try {
                Thread.sleep(if (shortTime) 5 else 20)
            } catch (ignore: Exception) {
            }
        }


    }
}
