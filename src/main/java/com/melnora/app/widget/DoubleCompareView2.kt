/*
 * A custom view that animates a reference character and a user's handwriting point by point into
 * four off-screen drawer layers (reference, score graph, user strokes, user dots) and stacks them
 * in onDraw. startCompare stores the inputs and invalidates. The first onDraw with no cache
 * computes fitScale, sizes and creates every layer, calls onDrawReady and starts a DrawThread.
 * That thread sets pixelScale, walks the strokes posting redraws, and finally sets canReplay.
 * playGraph later clears the graph, user and dot layers and redraws score shapes plus dots with
 * chosen strokes in red. stopReplay drops the cache so the next onDraw replays, and detaching
 * stops the thread and destroys the drawers.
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
import app.log.Logger
import app.device.DensityUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 双对比视图
 *
 * 逐点绘制参考范字与用户笔迹，并可绘制评分图形
 */
class DoubleCompareView2 @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewTreeObserver.OnWindowAttachListener {

    /**
     * Supplies the reference strokes (hwList), the user strokes (userHwList) and the reference box
     * (components); set to null on detach so onDraw returns early from then on.
     */
    private var essay: ModelEssay? = null

    /**
     * Fallback origin for user and graph coordinates when endComponent is null; its height also
     * fixes pixelScale.
     */
    private var startComponent: TableComponentWithSerializable? = null

    /**
     * When set, its x0/y0 is subtracted from user and graph coordinates in place of
     * startComponent's.
     */
    private var endComponent: TableComponentWithSerializable? = null

    /**
     * Read only by DrawThread, to check stroke order.
     */
    private var socket: Socket? = null

    /**
     * Its pinyin check widens the horizontal offset and fit width from 4 to 6 cells.
     */
    private var calligraphy: Calligraphy? = null

    /** 需要标记的笔画索引 */
    private var redStrokes: List<Int> = listOf()

    /** 画笔配置 */
    private var paint: Paint? = null

    /** 范字绘制器 */
    private var strokeDrawer: StrokeDrawer? = null

    /** 用户笔迹绘制器 */
    private var userStrokeDrawer: StrokeDrawer? = null

    /** 绘制线程 */
    private var drawThread: DrawThread? = null

    /** 缓存图像控件大小 */
    private var bounds: RectF? = null

    /** 缓存图像大小 */
    private var cacheRect: Rect? = null

    /** 绘制缓存创建后的回调 */
    private var onDrawReady: (() -> Unit)? = null

    /** 用标记决定是否停止绘制 */
    private var stopped: Boolean = false

    /** 用户笔迹缩放比例，-1表示尚未计算 */
    private var pixelScale: Float = -1F

    /**
     * 是否能够重新播放
     *
     * 绘制线程完成后设为true，停止播放后重置为false
     */
    var canReplay: Boolean = false
        /**
         * Becomes true only at the end of DrawThread.run, including after an interrupted loop but
         * not after an exception; stopReplay does nothing while it is false.
         */
        private set

    /** 评分图形绘制器 */
    private var graphDrawer: StrokeDrawer? = null

    /** 用户笔迹点阵绘制器（可标记颜色） */
    private var dotDrawer: StrokeDrawer? = null

    // 凸包路径
    private var hullPath: Path? = null
    // 外框颜色
    private var boxColor = Color.parseColor("#80ffe8e7")
    // 围笼颜色
    private var hullColor = Color.parseColor("#80fbcccc")
    // 部件位置颜色
    private var positionColor = Color.parseColor("#800066ff")

    /**
     * Deliberately empty: the listener is registered in init only so that onWindowDetached can
     * release resources.
     */
    override fun onWindowAttached() {
    }

    // 基准宽度，20dp
    private var cellSize: Int = 0

    /**
     * Draws each graph item that has points onto graphDrawer, choosing colour and style per item,
     * then tracing a closed polygon, a two-point line or a one-point circle; items of any other
     * kind or shape are skipped.
     */
    private fun drawGraphItems(graph: Socket.ScoreGraph) {
        Logger.e("playNewDataGraph")
        for (item in graph.graphs) {
            if (item.dotList.isNullOrEmpty()) {
                continue
            }
            // A malformed colour string makes parseColor throw; playGraph catches it, so the
            // remaining items are not drawn.
            val color = Color.parseColor(item.color)
            // Style "1" is a solid outline, "2" a dashed outline, anything else a fill; the
            // outline width is always 4.
            val styleConfig = when (item.style) {
                "1" -> Pair(Paint.Style.STROKE, false)
                "2" -> Pair(Paint.Style.STROKE, true)
                else -> Pair(Paint.Style.FILL, false)
            }
            val style = styleConfig.component1()
            val dash = styleConfig.component2()
            Logger.e(
                "playNewDataGraph type: ${item.type} " +
                        "style: ${item.style} color: ${item.color}"
            )
            graphDrawer?.setPaintConfig(color, style, 4F, dash)
            // Each point is mapped to canvas coordinates; the first starts the path, the rest
            // extend it, and a final segment returns to the first point.
            if (item.isPolygon()) {
                Path().also { path ->
                    var startX = 0F
                    var startY = 0F
                    for (i in item.dotList.indices) {
                        val point = item.dotList[i]
                        // 进行坐标点映射转换
                        val pointX = toViewX(point.x)
                        val pointY = toViewY(point.y)
                        if (i == 0) {
                            path.moveTo(pointX, pointY)
                            startX = pointX
                            startY = pointY
                        } else {
                            path.lineTo(pointX, pointY)
                        }
                    }
                    // 闭合到起点
                    path.lineTo(startX, startY)
                    // 描边或填充，视风格而定
                    graphDrawer?.drawPath(path)
                    Logger.e("playNewDataGraph Polygon")
                }
            } else
                if (item.isLine()) {
                    // A line needs exactly two points; any other count skips the item.
                    if (item.dotList.size != 2) continue
                    graphDrawer?.drawLine(
                        toViewX(item.dotList[0].x),
                        toViewY(item.dotList[0].y),
                        toViewX(item.dotList[1].x),
                        toViewY(item.dotList[1].y)
                    )
                    Logger.e("playNewDataGraph Line")
                } else if (item.isCircle()) {
                    // 单个点，绘制圆形
                    if (item.dotList.size == 1) {
                        val x = toViewX(item.dotList[0].x)
                        val y = toViewY(item.dotList[0].y)
                        // The radius is mapped by mapping x + radius and subtracting the mapped
                        // centre, so it scales with the points; because toViewX returns 0 for x <=
                        // 0, a centre at or left of zero yields a radius equal to the whole mapped
                        // x + radius.
                        val radio = (toViewX(item.dotList[0].x + item.radius) - x)
                        graphDrawer?.drawCircle(x, y, radio)
                    }
                }
        }
    }

    /**
     * 绘制评分图形的各类边框
     *
     * @param graph ScoreGraph
     */
    private fun drawGraphBoxes(graph: Socket.ScoreGraph) {
        // Draws the component colour box, the word's bounding box, its hull outline, the structure
        // box and each stroke position box, in that order; any exception is printed and the
        // remaining boxes are skipped.
        try {
            graph.componentColor?.also {
                // Colour code "0" gives a translucent red, "1" yellow, "2" green, and anything
                // else opaque white.
                val componentColor = RectF(
                    toViewX(it.x0), toViewY(it.y0),
                    toViewX(it.x1), toViewY(it.y1)
                )
                // 0 红色; 1 黄色; 2 绿色; 其他白色
                val color = when (it.color) {
                    "0" -> Color.parseColor("#80fbcccc")
                    "1" -> Color.parseColor("#80f6eccf")
                    "2" -> Color.parseColor("#806cef93")
                    else -> Color.WHITE
                }
                graphDrawer?.drawRect(componentColor, color)
            }
            // 绘制字的外框
            graph.wordMinMaxAxis?.also {
                val wordMin: RectF = RectF(
                    toViewX(it.minX), toViewY(it.minY),
                    toViewX(it.maxX), toViewY(it.maxY)
                )
                graphDrawer?.drawRect(wordMin, boxColor)
            }
            // 绘制字的凸包
            hullPath?.reset()
            // The hull points are joined in order into the shared hullPath, which was reset just
            // before so earlier graphs do not remain.
            graph.wordHulls?.also {
                for (i in it.indices) {
                    val point = it[i]
                    // 进行坐标点映射转换
                    val pointX = toViewX(point.x)
                    val pointY = toViewY(point.y)
                    if (i == 0) {
                        hullPath?.moveTo(pointX, pointY)
                    } else {
                        hullPath?.lineTo(pointX, pointY)
                    }
                    graphDrawer?.drawPath(hullPath, hullColor)
                }
            }
            // 绘制结构外框
            graph.structureMinMaxAxis?.also {
                val structureMin: RectF = RectF(
                    toViewX(it.minX), toViewY(it.minY),
                    toViewX(it.maxX), toViewY(it.maxY)
                )
                graphDrawer?.drawRect(structureMin, boxColor)
            }
            // 绘制笔画位置框
            graph.strokePosition?.also {
                // Every stroke position rectangle is drawn in the same translucent blue.
                for (item in it) {
                    val positionX0 = toViewX(item.x0)
                    val positionX1 = toViewX(item.x1)
                    val positionY0 = toViewY(item.y0)
                    val positionY1 = toViewY(item.y1)
                    val positionRectF = RectF(
                        positionX0, positionY0,
                        positionX1, positionY1
                    )
                    graphDrawer?.drawRect(positionRectF, positionColor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the graph overlay for one score graph; playIndex is used only in logs. A null graph
     * leaves every layer cleared, and any exception, including the one drawDotsForStrokes raises
     * when essay is null, is printed and swallowed.
     */
    fun playGraph(playIndex: Int, it: Socket.ScoreGraph?) {
        Logger.e("playGraph playIndex: $playIndex")
        try {
            // Clearing first redraws all user dots in black, so the red marking below starts from
            // a clean layer.
            clearDrawers()
            it ?: return
            // Boxes are drawn only when there are no graph items; the two are never drawn
            // together.
            if (it.graphs.isNullOrEmpty()) {
                // 没有图形项时绘制各类边框
                drawGraphBoxes(it)
            } else {
                drawGraphItems(it)
            }
            // 绘制用户笔迹点阵，标记指定笔画
            it.redStrokes?.also {
                // The graph's redStrokes are 1-based stroke numbers, as drawDotsForStrokes
                // expects.
                drawDotsForStrokes(it.toList())
            }
            // 重绘界面，刷新点阵图像
            postInvalidate()
            Logger.e("playGraph playIndex: $playIndex end")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the dot, graph and user-stroke layers, then redraws every user dot in black. Since
     * that redraw uses essay!!, calling this before startCompare or after detach throws when
     * dotDrawer exists.
     */
    fun clearDrawers() {
        dotDrawer?.clearDrawer()
        graphDrawer?.clearDrawer()
        clearUserStrokes()
        postInvalidate()
    }

    /**
     * Sets a sticky stop flag as well as interrupting, because pause swallows the
     * InterruptedException and sleep clears the interrupt status when it throws. Nothing in this
     * class sets stopped back to false, so any later DrawThread exits at its first check.
     */
    fun stopDraw() {
        drawThread?.interrupt()
        stopped = true
    }

    /**
     * Leaves the dot layer redrawn with no stroke marked.
     */
    private fun clearUserStrokes() {
        userStrokeDrawer?.clearDrawer()
        // 重绘未标记的用户笔迹点阵
        drawDotsForStrokes(listOf())
    }

    /**
     * Redraws every user stroke as dots on dotDrawer while holding the drawer's lock. A stroke is
     * red when its 1-based number is in redList and black otherwise; for example, redList [2]
     * colours the stroke at index 1.
     */
    private fun drawDotsForStrokes(redList: List<Int>) {
        dotDrawer?.also {
            synchronized(it) {
                // essay!! throws when essay is null; a null userHwList counts as zero strokes and
                // draws nothing.
                val userHwSize = essay!!.userHwList?.size ?: 0
                if (userHwSize > 0) {
                    for (i in 0 until userHwSize) {
                        // Each stroke's handwriting is a JSON array of "x,y" or "x,y,quadrant"
                        // strings.
                        val userList = JSON.parse(
                            essay!!.userHwList[i].handwriting
                        ) as List<String>
                        for (index in userList.indices) {
                            val elements = userList[index].split(",")
                            var deviceX =
                                BaseApplication.toDeviceX(elements[0].toFloat())
                            var deviceY =
                                BaseApplication.toDeviceY(elements[1].toFloat())
                            // Subtracts endComponent's origin if present, otherwise
                            // startComponent's, otherwise nothing; this matches DrawThread's user
                            // branch so the dots land on the animated strokes.
                            endComponent?.also { component ->
                                deviceX -= component.x0.toFloat()
                                deviceY -= component.y0.toFloat()
                            } ?: run {
                                startComponent?.also { component ->
                                    deviceX -= component.x0.toFloat()
                                    deviceY -= component.y0.toFloat()
                                }
                            }
                            // pixelScale stays -1 until DrawThread computes it, so dots drawn
                            // before then have their coordinates negated.
                            deviceX *= pixelScale
                            deviceY *= pixelScale
                            // 横向偏移：拼音组件6倍基准宽度，否则4倍
                            deviceX += cellSize * (
                                    if (calligraphy?.isPinyinComponent() == true) 6
                                    else 4
                                    ) - (cellSize / 20)
                            // A point with no third field uses quadrant 0.
                            val quadrant = if (elements.size <= 2) 0 else
                                elements[2].toInt()
                            // i is zero-based, so i + 1 is compared against the 1-based numbers in
                            // redList.
                            if (redList.contains(i + 1)) {
                                it.setStrokeColor(Color.RED)
                            } else {
                                it.setStrokeColor(Color.BLACK)
                            }
                            it.drawDot(
                                index, quadrant,
                                deviceX, deviceY
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 将坐标X映射到画布坐标
     *
     * @param x Float 原始坐标X
     * @return Float 映射坐标X
     */
    private fun toViewX(x: Float?): Float {
        // A null or non-positive x maps to the canvas edge 0 rather than to a negative position.
        x ?: return 0F
        if (x <= 0) return 0F
        // Converts to device units, subtracts the same component origin as the user strokes,
        // scales by pixelScale, then shifts right by a fixed four cells.
        var viewX = BaseApplication.toDeviceX(x, true)
        // 减去组件位置偏移
        endComponent?.also {
            viewX -= it.x0.toFloat()
        } ?: run {
            startComponent?.also {
                viewX -= it.x0.toFloat()
            }
        }
        viewX *= pixelScale
        // 横向偏移4倍基准宽度
        viewX += cellSize * 4 - cellSize / 20
        return viewX
    }

    /**
     * 将坐标Y映射到画布坐标
     *
     * @param y Float 原始坐标Y
     * @return Float 映射坐标Y
     */
    private fun toViewY(y: Float?): Float {
        // Mirrors toViewX without any horizontal shift: null or non-positive y gives 0, otherwise
        // the value is converted, offset by the component origin and scaled.
        y ?: return 0F
        if (y <= 0) return 0F
        var viewY = BaseApplication.toDeviceY(y, true)
        // 减去组件位置偏移
        endComponent?.also {
            viewY -= it.y0
        } ?: run {
            startComponent?.also {
                viewY -= it.y0
            }
        }
        return viewY * pixelScale
    }

    /** 范字缩放比例 */
    private var fitScale: Float = -1f

    /**
     * 开始绘制
     *
     * @param maxLengthDiffArr List<Int> 需要标记的笔画索引
     * @param onDrawReady 绘制缓存创建后的回调
     */
    fun startCompare(
        start: TableComponentWithSerializable?,
        end: TableComponentWithSerializable?,
        essay: ModelEssay?,
        socket: Socket?,
        calligraphy: Calligraphy?,
        maxLengthDiffArr: List<Int>,
        onDrawReady: (() -> Unit)? = null
    ) {
        // Only stores state and requests a redraw; the drawing thread starts from onDraw, and only
        // when no cache exists, so a repeat call while the cache exists just redraws.
        this.startComponent = start
        this.endComponent = end
        this.essay = essay
        this.socket = socket
        this.calligraphy = calligraphy
        this.redStrokes = maxLengthDiffArr
        Logger.e("startCompare")
        // Called once from onDraw after the layer bitmaps are created and before the thread
        // starts.
        this.onDrawReady = onDrawReady
        postInvalidate()
    }

    /**
     * 视图重绘
     *
     * @param canvas Canvas 画布
     */
    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until startCompare supplies an essay, and nothing after detach.
        val essay = essay ?: return
        // 视图区域尚未设置时，计算拟合比例
        if (bounds?.width() == 0F || bounds?.height() == 0F) {
            // orgWidth and orgHeight are the reference box size in stored units; fitScale applies
            // only to reference strokes.
            val orgWidth = essay.components.x1.toFloat() - essay.components.x0.toFloat()
            val orgHeight = essay.components.y1.toFloat() - essay.components.y0.toFloat()
            val fitWidth = measuredWidthAndState.toFloat()
            val fitHeight = measuredHeightAndState.toFloat()
            // 拟合宽度：拼音组件6倍基准宽度，否则4倍
            val fitWidthDistance = (if (calligraphy?.isPinyinComponent() == true) 6 else 4) * cellSize
            // Takes the smaller of the width and height ratios so the reference fits both. For
            // example, with cellSize 60, a non-pinyin target of 240 and a 400 × 400 box in a 300
            // px tall view: min(240 / 400, 300 / 400) = 0.6.
            fitScale = ((fitWidthDistance) / orgWidth).coerceAtMost(fitHeight / orgHeight)
            // Once bounds has a size, this block is skipped on later draws.
            bounds?.set(0F, 0F, fitWidth, fitHeight)
        }
        // 首次绘制时创建绘制缓存并启动绘制线程
        if (cacheRect == null) {
            // Every layer gets the same size as bounds, so drawBitmap below copies each layer 1:1.
            cacheRect = Rect(0, 0, bounds!!.width().toInt(), bounds!!.height().toInt())
            strokeDrawer?.createDrawer(cacheRect!!.width(), cacheRect!!.height())
            userStrokeDrawer?.createDrawer(cacheRect!!.width(), cacheRect!!.height())
            graphDrawer?.createDrawer(cacheRect!!.width(), cacheRect!!.height())
            dotDrawer?.createDrawer(cacheRect!!.width(), cacheRect!!.height())
            Logger.e("StrokeDrawer loaded")
            // Runs on the UI thread before the DrawThread starts, so the callback sees empty but
            // ready layers.
            onDrawReady?.invoke()
            // A new thread is started each time the cache was null, which is how stopReplay
            // triggers a replay.
            drawThread = DrawThread()
            drawThread?.start()
        }
        // 依次绘制各层位图
        if (cacheRect != null) {
            // Layer order decides stacking: reference first, then graph, user strokes and dots on
            // top.
            strokeDrawer?.also {
                // Missing or recycled bitmaps are skipped because drawing a recycled bitmap
                // throws.
                if (it.strokeBitmap != null && !it.strokeBitmap.isRecycled) {
                    canvas.drawBitmap(
                        it.strokeBitmap,
                        cacheRect,
                        bounds!!,
                        paint
                    )
                }
            }
            graphDrawer?.also {
                if (it.strokeBitmap != null && !it.strokeBitmap.isRecycled) {
                    canvas.drawBitmap(
                        it.strokeBitmap,
                        cacheRect,
                        bounds!!,
                        paint
                    )
                }
            }
            userStrokeDrawer?.also {
                if (it.strokeBitmap != null && !it.strokeBitmap.isRecycled) {
                    canvas.drawBitmap(
                        it.strokeBitmap,
                        cacheRect,
                        bounds!!,
                        paint
                    )
                }
            }
            dotDrawer?.also {
                if (it.strokeBitmap != null && !it.strokeBitmap.isRecycled) {
                    canvas.drawBitmap(
                        it.strokeBitmap,
                        cacheRect,
                        bounds!!,
                        paint
                    )
                }
            }
        }
    }

    /**
     * 当视图从窗口移除
     */
    override fun onWindowDetached() {
        // Tears down in order: stop the thread, null essay so onDraw stops, then destroy all four
        // drawers. init is the only place the drawers are created.
        viewTreeObserver.removeOnWindowAttachListener(this)
        stopped = true
        drawThread?.interrupt()
        drawThread = null
        essay = null
        strokeDrawer?.destroyDrawer()
        userStrokeDrawer?.destroyDrawer()
        graphDrawer?.destroyDrawer()
        dotDrawer?.destroyDrawer()
        hullPath = null
    }

    /**
     * 构造函数
     */
    init {
        // Dithering, anti-aliasing and bitmap filtering apply when the layer bitmaps are
        // composited.
        paint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        hullPath = Path()
        bounds = RectF()
        strokeDrawer = StrokeDrawer()
        // All four drawers share a stroke scale of 1.2.
        strokeDrawer?.setStrokeScale(1.2F)
        userStrokeDrawer = StrokeDrawer()
        userStrokeDrawer?.setStrokeScale(1.2F)
        graphDrawer = StrokeDrawer()
        graphDrawer?.setStrokeScale(1.2F)
        dotDrawer = StrokeDrawer()
        dotDrawer?.setStrokeScale(1.2F)
        viewTreeObserver.addOnWindowAttachListener(this)
        // cellSize is the 20 dp base width in pixels, used by the horizontal shifts and the fit
        // width.
        cellSize = DensityUtil.dpToPx(this.context, 20F)
    }

    @ExperimentalCoroutinesApi
    fun stopReplay() {
        // Acts only after a full pass. Clearing cacheRect makes the next onDraw recreate the
        // layers, call onDrawReady again and start a fresh DrawThread.
        if (!canReplay) return
        canReplay = false
        drawThread?.interrupt()
        cacheRect = null
        postInvalidate()
    }

    /**
     * 逐点绘制范字与用户笔迹的线程
     */
    inner class DrawThread : Thread() {
        /**
         * 暂停方法
         */
        private fun pause(speed: Boolean = true) {
            // Only the default is used here, so each step waits 5 ms; false would wait 20 ms.
            val time: Long = if (speed) 5 else 5 * 4
            try {
                // Interruption is swallowed here, which is why the loops also test stopped.
                sleep(time)
            } catch (e: Exception) {
            }
        }

        /**
         * 绘制动画线程
         *
         */
        override fun run() {
            // Animates stroke by stroke: each step draws at most one reference point and one user
            // point, then posts a redraw and pauses. Any exception ends the thread without setting
            // canReplay.
            try {
                // 范字与用户的笔画数
                val hwSize = essay?.hwList?.size ?: 0
                val userHwSize = essay?.userHwList?.size ?: 0
                // Runs over the longer of the two stroke lists, so extra strokes on either side
                // are still drawn.
                val listSize = Math.max(hwSize, userHwSize)
                // 需要标记的笔画索引
                val corrRed = mutableListOf<Int>()
                if (socket != null && !socket!!.isOrderRight()) {
                    /**
                     * 笔顺角度
                     */
                    socket?.strokeOrderAngleTypes?.also {
                        for (index in it.indices) {
                            if (it[index] == 2 || it[index] == 1) {
                                corrRed.add(index)
                                break
                            }
                        }
                    }
                } else {
                    corrRed.addAll(redStrokes)
                }

                // Computed once and kept across replays. For example, a 600 px tall view and a
                // start component spanning y0 = 100 to y1 = 400 give 600 / 300 = 2.0; with no
                // start component the divisor is 1.
                if (pixelScale == -1F) {
                    // 视图高度除以起始组件高度
                    pixelScale = (bounds?.height() ?: 0F) * 1F / (
                            (startComponent?.y1
                                ?: 1) - (startComponent?.y0
                                ?: 0)
                            )
                }
                /**
                 * 遍历笔画
                 */
                var index = 0
                // Both stop checks run before each stroke and before each point, so a stop takes
                // effect within one step.
                while (index < listSize) {
                    if (this.isInterrupted || stopped) {
                        Logger.e("draw compare interrupted")
                        break
                    }
                    // 范字当前笔画的点数
                    val hwPointCount =
                        if (index >= hwSize) 0 else (JSON.parse(
                            essay!!.hwList[index].handwriting
                        ) as List<*>).size
                    // 用户当前笔画的点数
                    val userHwPointCount =
                        if (index >= userHwSize) 0 else (JSON.parse(
                            essay!!.userHwList[index].handwriting
                        ) as List<*>).size
                    // 用户笔迹从范字笔画一半处开始绘制
                    val userPontStart = hwPointCount / 2
                    // Example: a 10-point reference stroke and an 8-point user stroke give
                    // userPontStart 5, userPontCount 13 and 13 steps. Steps 0–9 draw reference
                    // points and steps 5–12 draw user points 0–7, overlapping in steps 5–9.
                    val userPontCount = userPontStart + userHwPointCount
                    // 本笔画需绘制的步数
                    val endHwCount = Math.max(hwPointCount, userPontCount)
                    if (endHwCount > 0) {
                        /**
                         * 遍历当前笔画的点
                         */
                        for (i in 0 until endHwCount) {
                            if (this.isInterrupted || stopped) {
                                break
                            }
                            // 绘制范字
                            if (index < hwSize && i < hwPointCount) {
                                // Stops mid-stroke without drawing this point.
                                if (isInterrupted || stopped) {
                                    break
                                }
                                // 获取范字点
                                val hwList = JSON.parse(
                                    essay!!.hwList[index].handwriting
                                ) as List<String>
                                // The reference point is offset by the essay's own component
                                // origin and scaled by fitScale, without the horizontal shift used
                                // for user points.
                                val elements = hwList[i].split(",")
                                // 范字点x坐标，减去组件偏移
                                val pointX =
                                    BaseApplication.toDeviceX(elements[0].toFloat(), true) - essay!!.components.x0
                                // 范字点y坐标，减去组件偏移
                                val pointY =
                                    BaseApplication.toDeviceY(elements[1].toFloat(), true) - essay!!.components.y0
                                // 控制点的象限
                                val quadrant = if (elements.size <= 2) 0 else
                                    elements[2].toInt()
                                // 将点绘制到点阵上
                                strokeDrawer?.setStrokeColor(Color.BLACK)
                                // i is passed as the point's position within the stroke, with the
                                // quadrant from the third field.
                                strokeDrawer?.drawDot(
                                    i, quadrant,
                                    pointX * fitScale, pointY * fitScale
                                )
                            }
                            // 绘制用户笔迹
                            if (index < userHwSize && i < userPontCount && i >= userPontStart) {
                                if (isInterrupted || stopped) {
                                    break
                                }
                                val userList = JSON.parse(
                                    essay!!.userHwList[index].handwriting
                                ) as List<String>
                                // i - userPontStart converts the step number back to the user
                                // point's own index, starting at 0.
                                val elements = userList[i - userPontStart].split(",")
                                var deviceX =
                                    BaseApplication.toDeviceX(elements[0].toFloat())
                                var deviceY =
                                    BaseApplication.toDeviceY(elements[1].toFloat())
                                endComponent?.also {
                                    deviceX -= it.x0.toFloat()
                                    deviceY -= it.y0.toFloat()
                                } ?: run {
                                    startComponent?.also {
                                        deviceX -= it.x0.toFloat()
                                        deviceY -= it.y0.toFloat()
                                    }
                                }
                                deviceX *= pixelScale
                                deviceY *= pixelScale
                                // 横向偏移：拼音组件6倍基准宽度，否则4倍
                                deviceX += cellSize * (
                                        if (calligraphy?.isPinyinComponent() == true) 6
                                        else 4
                                        ) - (cellSize / 20)
                                val quadrant = if (elements.size <= 2) 0 else
                                    elements[2].toInt()
                                userStrokeDrawer?.also {
                                    // The drawer is locked while this background thread writes a
                                    // point into it.
                                    synchronized(it) {
                                        // 将点绘制到点阵上
                                        it.drawDot(
                                            i - userPontStart,
                                            quadrant,
                                            deviceX,
                                            deviceY
                                        )
                                    }
                                }
                            }
                            // 重绘界面，更新点阵图像
                            postInvalidate()
                            // 短暂停顿
                            pause()
                        }
                    }
                    // 递增索引
                    index++
                }
                // Reached after the last stroke or after a stop breaks the loop.
                canReplay = true
            } catch (e: java.lang.Exception) {
                // A handwriting string that does not parse, or a point field that is not a number,
                // ends up here.
                e.printStackTrace()
            }
        }
    }
}
