/*
 * Shows one handwriting cell of a printed page and turns smart-pen dots into strokes, which it
 * stores, uploads and scores through a callback. Layout size drives setup: onSizeChanged frees the
 * old buffers, allocates the stroke layers and loads three background images, and when the third
 * image arrives a worker thread paints the background. Pen dots enter through setEvent, which
 * filters them by book and page and hit-tests the tables and components of the ModuleInfo given to
 * setPageInfo. Accepted dots are drawn into a StrokeDrawer, and on pen-up the stroke is saved and
 * uploaded as a JSON list of "x,y,pres" strings. replayHistory redraws saved strings of that same
 * form into a second StrokeDrawer on its own thread, and onDraw stacks all layers, scaled to fit
 * and centered.
 */
package com.melnora.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.QuizWord
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.AppLogicComponent
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqScore
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.StrokeDrawer

import app.device.ToastUtil
import pen.agent.PenDot
import app.log.Logger

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date
import java.util.Locale

import kotlin.concurrent.thread
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Takes touches only through its GestureDetector and pen dots only through setEvent. The live pen
 * path and history replay each lock their own StrokeDrawer, so a live stroke and a replay draw
 * into separate layers.
 */
class SystemTestWriteView : View, ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    /**
     * The most recently started replay. An older HistoryReplayThread that finds it is no longer
     * stored here stops at its next dot.
     */
    private var historyThread: HistoryReplayThread? = null
    private var listener: WriteCallback? = null
    private var writeListener: TouchCallback? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Reset to identity in onSingleTapUp, so mapping leaves tap coordinates unchanged; touchPoints
     * is the reused two-float buffer it maps.
     */
    private lateinit var matrix: Matrix
    private lateinit var touchPoints: FloatArray

    /**
     * Set by setPageInfo. setEvent dereferences it through findTable, so it must be set before the
     * first pen-down dot arrives.
     */
    var pageInfo: ModuleInfo? = null
        private set
    var quizWord: QuizWord? = null
        private set

    private lateinit var strokePaint: Paint
    private lateinit var erasePaint: Paint
    private lateinit var fillPaint: Paint


    private var normalBitmap: Bitmap? = null
    /**
     * Layer for live pen strokes, locked by setEvent; historyStrokeDrawer below is the replay
     * layer, locked by HistoryReplayThread.
     */
    private lateinit var strokeDrawer: StrokeDrawer
    private var emptyBitmap: Bitmap? = null
    private lateinit var historyStrokeDrawer: StrokeDrawer


    /**
     * Source rectangle for every layer in onDraw, equal to the full view size set in initBuffers;
     * while it is null, onDraw draws nothing.
     */
    private var drawRect: Rect? = null
    private var iconBitmap: Bitmap? = null
    /**
     * Cached, centered destination rectangle; onMeasure clears it so the next onDraw recomputes
     * scale and offsets.
     */
    private var dstRectF: RectF? = null

    private var viewWidth = 0
    private var viewHeight = 0

    private var offscreenCanvas: Canvas? = null
    private var strokeCanvas: Canvas? = null

    private var offscreenBitmap: Bitmap? = null
    /**
     * Extra full-view layer drawn on top in onDraw; clearCanvas wipes only this layer.
     */
    private var strokeBitmap: Bitmap? = null
    private var cacheBitmap: Bitmap? = null

    private var pinyinBitmap: Bitmap? = null
    /**
     * True from the first pen-down until clearWriting; requestScore returns null while it is
     * false.
     */
    private var hasStroke = false
    private var offsetX = 0f
    private var offsetY = 0f
    private var densityApplied = false
    private var drawThread: DrawThread? = null
    private var tableHitThread: TableHitThread? = null

    /**
     * Cell size in dp until applyDensity multiplies it once by screen density, e.g. 64 at density
     * 2.0 becomes 128 pixels; bitmapHeight fixes strokeScale.
     */
    private var bitmapWidth = 64
    private var bitmapHeight = 64
    /**
     * Counts finished image loads; releaseResources resets it to 0, and the third load triggers
     * the background draw.
     */
    private var loadedCount = 0


    private var currentComponent: TableComponent? = null

    /**
     * Position of the current dot within its stroke: 0 at pen-down, plus one for each later dot,
     * passed to drawDot.
     */
    private var dotIndex = -1

    /**
     * Formatted dots of the current stroke; on pen-up its JSON form is stored and uploaded.
     */
    private var dotList: MutableList<String> = ArrayList()
    /**
     * Table hit by the last pen-down that landed inside a table; submitPage passes it to
     * uploadPage.
     */
    private var tableId = -1
    /**
     * Cell under the current stroke, or -1 when the stroke started outside a writable cell; dots
     * are dropped while it is -1 or 0.
     */
    private var touchComponentId = -1

    /**
     * First cell written since the last clearWriting. Strokes that land in a different cell are
     * rejected with a toast, and requestScore scores this cell.
     */
    var componentId = -1
        private set
    private val tag = "SystemTestWriteView"
    /**
     * Copied from the page by setPageInfo; codeN and codeP must equal a dot's bookId and pageId
     * for setEvent to accept it.
     */
    private var codeS = -1
    private var codeO = -1
    private var codeN = -1
    private var codeP = -1

    private var scale = 1f
    /**
     * Pixels per page unit inside a cell, -1 until the first replayed or live dot sets it from
     * bitmapHeight and that cell's height. Nothing in this class resets it afterward, so later
     * cells reuse the first cell's factor.
     */
    private var strokeScale = -1f

    private var appComponents: List<AppLogicComponent> = ArrayList()

    /**
     * One JSON array string per accepted stroke, in pen-up order; cleared by clearWriting.
     */
    val handWritings: MutableList<String> = ArrayList()

    /**
     * The non-null assertion throws if the live StrokeDrawer holds no bitmap when this is read.
     */
    val wordBitmap: Bitmap
        get() = strokeDrawer.strokeBitmap!!

    val strokeDots: MutableList<ArrayList<Events.ReceiveDot>> = ArrayList()


    /**
     * Every touch goes to the detector instead of the default handling. Once onWindowDetached has
     * nulled the detector, touches return false and are not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector?.let {
            return it.onTouchEvent(ev)
        }
        return false
    }

    constructor(context: Context?) : super(context, null) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaints()
    }

    /**
     * Layers draw from bottom to top: background, live strokes, replayed strokes, then the
     * clearable stroke layer, all through the same src and dst rectangles.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val src = drawRect ?: run {
            Logger.log(tag + " mDrawRect is null " + drawRect)
            return
        }
        var dst = dstRectF
        if (dst == null) {
            val w = src.width().toFloat()
            val h = src.height().toFloat()
            val vw = measuredWidthAndState.toFloat()
            val vh = measuredHeightAndState.toFloat()

            // A uniform fit where the smaller ratio keeps the aspect: src 1000x500 in an 800x800
            // view gives min(0.8, 1.6) = 0.8, dst 800x400, offsetX 0 and offsetY 200.
            scale = (vw / w).coerceAtMost(vh / h)

            dst = RectF(0f, 0f, w * scale, h * scale)
            dstRectF = dst

            offsetX = (vw - dst.width()) / 2f
            offsetY = (vh - dst.height()) / 2f

            // 移动矩形到中心
            dst.offset(offsetX, offsetY)
        }

        // Each layer is skipped when it is absent or recycled, since releaseResources recycles
        // bitmaps between frames.
        offscreenBitmap?.let {
            if (!it.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(it, src, dst, strokePaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        strokeDrawer.strokeBitmap?.let {
            if (!it.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(it, src, dst, strokePaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

        historyStrokeDrawer.strokeBitmap?.let {
            if (!it.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(it, src, dst, strokePaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

        strokeBitmap?.let {
            if (!it.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(it, src, dst, strokePaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Makes the next onDraw recompute fit and centering for the new measurement.
        dstRectF = null
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // Returning true keeps the detector tracking the gesture, which it needs in order to
        // report onSingleTapUp.
        return true
    }

    @ExperimentalCoroutinesApi
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Taps that isFastClick reports are ignored and not consumed.
        if (!CustomUtils.isFastClick()) {
            matrix.reset()
            touchPoints[0] = e.x
            touchPoints[1] = e.y
            matrix.mapPoints(touchPoints)
            // View-local coordinates are checked against the full view bounds, so a tap inside the
            // view reports onTap(0); drawRect must already exist.
            if (drawRect!!.contains(touchPoints[0].roundToInt(), touchPoints[1].roundToInt())) {
                listener?.onTap(0)
                return true
            }
        }
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Each size change releases the old buffers and recreates them at the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        initBuffers()
    }

    /**
     * Returns the first table whose rectangle holds the point; negative coordinates never match.
     */
    private fun findTable(x: Float, y: Float): Table? {
        if (x >= 0f && y >= 0f) {
            pageInfo!!.tableList.forEach { table ->
                if (table.rectF.contains(x, y)) {
                    return table
                }
            }
        }
        return null
    }

    /**
     * Returns the first matching component, or null when the point is in the table but outside
     * every component.
     */
    private fun findComponent(x: Float, y: Float, table: Table): TableComponent? {
        val components = table.tableComponentsList
        for (comp in components) {
            if (comp.rectF.contains(x, y)) {
                return comp
            }
        }
        return null
    }

    /**
     * Produces "x,y,pres" with two decimals and a dot as decimal separator. Example: 12.345, 6.7,
     * 300 gives "12.35,6.70,300".
     */
    private fun formatDot(x: Float, y: Float, pres: Int): String {
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, pres)
    }

    /**
     * Runs from every constructor, so the drawers, paints and detector exist before any size, draw
     * or dot callback.
     */
    private fun initPaints() {
        strokeDrawer = StrokeDrawer()
        historyStrokeDrawer = StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)

        strokePaint = Paint()
        strokePaint.isDither = true
        strokePaint.isAntiAlias = true
        strokePaint.isFilterBitmap = true

        erasePaint = Paint()
        erasePaint.isDither = true
        erasePaint.isAntiAlias = true
        erasePaint.isFilterBitmap = true
        // CLEAR mode erases whatever it is drawn over.
        erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)


        fillPaint = Paint()
        fillPaint.isDither = true
        fillPaint.isAntiAlias = true
        fillPaint.isFilterBitmap = true

        viewTreeObserver.addOnWindowAttachListener(this)

        try {
            iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_score_play)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Guarded by densityApplied so that repeated size changes do not multiply the cell size again.
     */
    private fun applyDensity() {
        if (densityApplied) return
        densityApplied = true
        val density = context.resources.displayMetrics.density
        bitmapWidth = (bitmapWidth * density).toInt()
        bitmapHeight = (bitmapHeight * density).toInt()
    }

    /**加载纸张图片*/
    private fun loadImages() {
        // The three loads finish asynchronously in any order, and each callback counts toward the
        // three that onBitmapLoaded waits for.
        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    normalBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_empty)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    emptyBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_pinyin)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    pinyinBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })

    }

    /** Draws the background once all three images have been loaded. */
    fun onBitmapLoaded() {
        // Pre-increment means the third callback sees 3. The offscreen layer is sized to viewWidth
        // and viewHeight as they stand at that moment.
        if (++loadedCount == 3) {
            offscreenBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
            offscreenCanvas = Canvas(offscreenBitmap!!)
            val thread = DrawThread()
            drawThread = thread
            thread.start()
        }
    }

    /**
     * Null data or a null inner list starts nothing. Otherwise the new replay thread replaces the
     * stored one, which makes any earlier replay stop at its next dot.
     */
    fun replayHistory(data: ProReqWriteHistory.Data?, reset: Boolean) {
        data ?: return
        data.data ?: return
        val thread = HistoryReplayThread(0, data)
        historyThread = thread
        thread.start()
    }

    /**
     * Holds the historyStrokeDrawer lock for the whole replay, so a newer replay waits until an
     * older one returns at its replacement check. Each entry carries a componentsId and a
     * handwriting JSON array of "x,y" or "x,y,pres" strings, as formatDot produces.
     */
    inner class HistoryReplayThread(private val startTime: Long, private val historyData: ProReqWriteHistory.Data) : Thread() {
        override fun run() {
            historyData.data ?: return
            val list = historyData.data.toList()
            try {
                synchronized(historyStrokeDrawer) {
                    historyStrokeDrawer.clearDrawer()
                    for (strokes in list) {
                        for (subList in strokes) {
                            // If either matching component is missing, this stroke is skipped.
                            val objects = JSON.parse(subList.handwriting) as List<String>
                            /*查找app匹配组件*/
                            val appComponent = appComponents
                                .firstOrNull { it.paperComponentId == subList.componentsId } ?: continue
                            /*查找纸面组件,没有就返回*/
                            val pageComponent = findComponentById(subList.componentsId) ?: continue

                            for (index in objects.indices) {
                                // Returns from inside the synchronized block, releasing the lock,
                                // when releaseResources interrupts the thread or a newer
                                // replayHistory call supersedes it.
                                if (isInterrupted || Thread.currentThread() !== historyThread) {
                                    return
                                }
                                val pi = objects[index]

                                val split = Regex(",").split(pi, 0).toTypedArray()
                                // Same mapping as in setEvent: page coordinates go to device
                                // units, are offset by the component's top-left corner, and are
                                // then scaled.
                                var tX = BaseApplication.toDeviceX(split[0].toFloat())
                                val tY = BaseApplication.toDeviceY(split[1].toFloat())
                                if (strokeScale == -1f) {
                                    // With bitmapHeight 128 and a component spanning y0 20 to y1
                                    // 60, strokeScale is 128 / 40 = 3.2.
                                    strokeScale = 1f * bitmapHeight / (pageComponent.y1 - pageComponent.y0)
                                }
                                // 计算组件内部坐标
                                tX = (tX - pageComponent.x0) * strokeScale
                                // In that component a dot at device y 30 maps to (30 - 20) * 3.2 =
                                // 32 before startY is added.
                                val tY1 = (tY - pageComponent.y0) * strokeScale
                                val x = tX + appComponent.startX
                                val y = tY1 + appComponent.startY
                                // A dot without a third field gets pressure 0.
                                val pres = if (split.size > 2) split[2].toInt() else 0
                                historyStrokeDrawer.drawDot(index, pres, x, y)
                            }
                        }
                    }

                    // Requests one redraw after all strokes are drawn, not one per dot.
                    postInvalidate()
                }
            } catch (e: Exception) {
                // A malformed handwriting entry or number ends the whole replay here, leaving the
                // strokes drawn before it.
                e.printStackTrace()
            }
        }
    }

    fun handleSocket(socket: Socket) {
        val order = socket.componentsId
        val contentType = socket.score
    }

    /**
     * Searches every table of the page and returns the first match on duplicate ids; null when no
     * page is set or no component has the id.
     */
    fun findComponentById(componentId: Int): TableComponent? {
        val moduleInfo = pageInfo ?: return null

        moduleInfo.tableList.forEach { table ->
            val components = table.tableComponentsList
            components.forEach { comp ->
                if (comp.componentsId == componentId) return comp
            }
        }

        return null
    }


    /**
     * Old bitmaps and threads are released before new ones are created at the current size.
     * Because releaseResources zeroes loadedCount, the three images load again on every call.
     */
    private fun initBuffers() {
        releaseResources()
        applyDensity()

        if (loadedCount == 0) {
            loadImages()
        }

        drawRect = Rect(0, 0, viewWidth, viewHeight)
        // Text size is one hundredth of the shorter side, e.g. 6.4 for a 640-pixel width.
        strokePaint.textSize = viewWidth.coerceAtMost(viewHeight) / 100f
        strokeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
        strokeCanvas = Canvas(strokeBitmap!!)

        strokeDrawer.createDrawer(viewWidth, viewHeight)
        historyStrokeDrawer.createDrawer(viewWidth, viewHeight)
    }

    override fun onWindowAttached() {

    }

    /**
     * After detach the view holds no bitmaps, and with the detector null no touches are consumed.
     */
    override fun onWindowDetached() {
        releaseResources()
        gestureDetector = null
    }

    /**
     * Threads are interrupted before bitmaps are recycled, and each canvas is detached with
     * setBitmap(null) before its bitmap is recycled.
     */
    private fun releaseResources() {
        loadedCount = 0
        dotList.clear()
        cacheBitmap = null
        tableHitThread?.interrupt()
        tableHitThread = null

        historyThread?.interrupt()
        historyThread = null

        offscreenCanvas?.setBitmap(null)
        offscreenCanvas = null

        if (offscreenBitmap != null
            && !offscreenBitmap!!.isRecycled
        ) {
            offscreenBitmap!!.recycle()
        }

        offscreenBitmap = null
        strokeCanvas?.setBitmap(null)
        strokeCanvas = null

        if (strokeBitmap != null && !strokeBitmap!!.isRecycled) {
            strokeBitmap!!.recycle()
        }

        strokeBitmap = null
        strokeDrawer.destroyDrawer()
        historyStrokeDrawer.destroyDrawer()
    }

    fun isStrokeActive(): Boolean {
        return hasStroke
    }

    /**
     * Runs on the caller's thread under the live drawer's lock. A stroke is kept only if its dots
     * are on the configured book and page and its pen-down is in a type 2 component of a table. It
     * must also match componentId once that is set and have more than three dots at pen-up.
     */
    fun setEvent(event: Events.ReceiveDot) {
        try {
            synchronized(this.strokeDrawer) {
                // Dots that arrive before the buffers exist or after release are dropped, and the
                // current component is forgotten.
                if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap!!.isRecycled) {
                    currentComponent = null
                    return
                }
                val dot = event.dot

                // Dots from another book or page clear the stroke and report onMiss, whatever
                // their type.
                if (dot.bookId != this.codeN || dot.pageId != this.codeP) {
                    dotList.clear()
                    listener?.onMiss()
                    return
                }

                var points: ArrayList<Events.ReceiveDot>? = null
                val type = dot.type
                if (type == PenDot.DotType.PEN_DOWN) {
                    points = ArrayList()
                    dotIndex = 0
                    hasStroke = true
                    // Hit-tests in page coordinates as received; only the pen-down dot decides the
                    // table and cell for the whole stroke.
                    val table = findTable(event.x, event.y)
                    if (table == null) {
                        touchComponentId = -1
                        dotList.clear()
                        listener?.onMiss()
                        return
                    }

                    currentComponent = findComponent(event.x, event.y, table)
                    dotList = ArrayList()
                    dotList.add(formatDot(event.x, event.y, dot.force))
                    points.add(event)
                    tableId = table.tableId
                    // Only type 2 components take writing. A type 4 hit reports
                    // onComponentSelected on a new thread, any other component or none reports
                    // onFinish, and in each case the stroke is dropped.
                    if (currentComponent == null || currentComponent!!.componentsType != 2) {
                        if (currentComponent != null && currentComponent!!.componentsType == 4) {
                            thread {
                                listener?.onComponentSelected(currentComponent?.componentsId ?: -1)
                            }
                        } else {
                            listener?.onFinish()
                        }
                        dotList.clear()
                        touchComponentId = -1
                        return
                    }
                    touchComponentId = currentComponent!!.componentsId
                    // Locks the view to the first written cell until clearWriting resets
                    // componentId.
                    if (touchComponentId != -1 && componentId == -1) {
                        componentId = touchComponentId
                    }
                    listener?.onDot(event.dot)

                } else {
                    // Later dots extend the stroke that pen-down chose.
                    dotIndex++
                    dotList.add(formatDot(event.x, event.y, dot.force))
                }

                // A move or up dot whose stroke was dropped at pen-down ends here, after clearing.
                if (touchComponentId == -1 || touchComponentId == 0) {
                    currentComponent = null
                    dotList.clear()
                    return
                }
                if (componentId != -1 && touchComponentId != componentId) {
                    // The toast must be shown on the main thread, hence the hop through the main
                    // scheduler.
                    Flowable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                ToastUtil.showGlobal("\u8bf7\u52ff\u91cd\u590d\u5199\uff01")
                            }
                    currentComponent = null
                    dotList.clear()
                    return
                }
                if (touchComponentId != -1) {
                    // writeListener runs later on the main thread and reads currentComponent as it
                    // is when the lambda runs.
                    Flowable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                writeListener?.onTouchComponent(currentComponent, event.x, event.y)
                            }
                }
                if (dotList.size > 0 && currentComponent != null) {

                    if (strokeScale == -1f) {
                        // Same lazy factor as in replay, fixed by whichever cell supplies the
                        // first dot.
                        strokeScale = 1f * bitmapHeight / (currentComponent!!.y1 - currentComponent!!.y0)
                    }
                    // 计算组件内部坐标
                    val tX = (BaseApplication.toDeviceX(event.x) - currentComponent!!.x0) * strokeScale
                    val tY = (BaseApplication.toDeviceY(event.y) - currentComponent!!.y0) * strokeScale
                    // The dot is drawn at cell-local coordinates, so the live layer shows the cell
                    // from its own origin wherever it sits on the page.
                    strokeDrawer.drawDot(dotIndex, event.dot.force, tX, tY)
                } else {
                    Logger.print("range is null")
                }
                if (event.dot.type == PenDot.DotType.PEN_UP) {
                    if (dotList.size > 0) {
                        if (touchComponentId == -1 || touchComponentId == 0) {
                            dotList.clear()
                            return
                        }
                        // Strokes of three dots or fewer are discarded, e.g. down, move, up; a
                        // fourth dot makes the stroke eligible.
                        if (dotList.size <= 3) {
                            Logger.e("dotList \u53ea\u6709\u4e09\u4e2a\u70b9\uff01\uff01\uff01\uff01$dotList")
                            dotList.clear()
                            return
                        }

                        // Produces a string such as ["12.35,6.70,300","12.40,6.90,310"], the same
                        // form HistoryReplayThread parses back.
                        val hand = JSON.toJSONString(dotList)
                        val time = Date().time
                        if (points != null) {
                            strokeDots.add(points)
                        }
                        handWritings.add(hand)

                        // The upload runs on a new thread. quizWord must already be set, and
                        // touchComponentId is passed as both the first and the last argument.
                        thread {
                            listener?.uploadStroke(touchComponentId, hand, time, event.dot.pageId, quizWord!!.wordId, touchComponentId)
                        }

                        dotList.clear()
                    }
                    dotList.clear()

                }
            }

            // Only dots that pass every check reach this redraw request; early returns skip it.
            postInvalidate()


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setOnListener(listener: WriteCallback) {
        this.listener = listener
    }

    fun setOnWriteListener(listener: TouchCallback) {
        this.writeListener = listener
    }

    /**
     * Resets the dot index and stores the page codes that setEvent filters on.
     */
    fun setPageInfo(pageInfo: ModuleInfo) {
        this.pageInfo = pageInfo
        this.dotIndex = -1
        this.codeS = pageInfo.codeS
        this.codeO = pageInfo.codeO
        this.codeN = pageInfo.codeN
        this.codeP = pageInfo.codeP
        // This view shows its one cell at its own origin, where setEvent draws, so each paper
        // component of the page maps to an app component starting at 0,0 for replayHistory.
        this.appComponents = pageInfo.tableList.orEmpty().flatMap { it.tableComponentsList.orEmpty() }
            .map { AppLogicComponent(paperComponentId = it.componentsId, rectF = RectF()) }
    }

    fun setQuizWord(quizWord: QuizWord) {
        this.quizWord = quizWord

    }


    /**
     * Wipes only the extra stroke layer; the live and history drawers keep their content.
     */
    fun clearCanvas() {
        try {
            strokeCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            postInvalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Also unlocks componentId, so the next stroke may start in any writable cell; stored
     * handWritings are discarded.
     */
    fun clearWriting() {
        handWritings.clear()
        strokeDrawer.clearDrawer()
        historyStrokeDrawer.clearDrawer()
        touchComponentId = -1
        componentId = -1
        hasStroke = false
        dotList.clear()
        clearCanvas()
        postInvalidate()
    }


    /**
     * On the IO dispatcher, uploadPage suspends until done, then clearWriting runs on that same
     * background thread; its redraws go through postInvalidate, which Android accepts off the UI
     * thread.
     */
    fun submitPage(page: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            listener?.uploadPage(touchComponentId, page, tableId)
            clearWriting()
        }
    }

    /**
     * Returns null when nothing has been written since the last clearWriting or when no listener
     * is set. quizWord must be set because its wordId is asserted non-null.
     */
    suspend fun requestScore(): ProReqScore.Data? {
        if (!hasStroke)
            return null
        return listener?.fetchScore(0, Date().time, codeP, quizWord!!.wordId, componentId, quizWord?.wordRes?.word)
    }

    /**
     * Callbacks run on mixed threads. onDot, onMiss and onFinish run on setEvent's caller while
     * the live drawer is locked, and onComponentSelected and uploadStroke run on new threads.
     * onTap runs from the gesture detector and uploadPage from an IO coroutine.
     */
    interface WriteCallback {


        suspend fun uploadPage(touchComponentId: Int, page: Int, tableId: Int)

        fun onMiss()

        fun onFinish()

        /**
         * requestScore passes code 0, the current time in milliseconds, the page code, the word
         * id, the locked cell and the word text.
         */
        suspend fun fetchScore(code: Int, time: Long, pageId: Int, subjectId: Int, componentId: Int, charName: String?): ProReqScore.Data?

        fun onTap(flag: Int)

        fun onComponentSelected(componentsId: Int)

        fun uploadStroke(touchComponentId: Int, hand: String?, time: Long, pageId: Int, wordId: Int, componentsId: Int)

        fun onDot(dot: PenDot)
    }

    interface TouchCallback {
        /**
         * Called on the main thread once for each accepted dot in the locked cell, with the dot's
         * page coordinates.
         */
        fun onTouchComponent(touchComponent: TableComponent?, x: Float, y: Float)
    }

    /**
     * Started by onBitmapLoaded after all three images arrive; stretches normalBitmap over the
     * whole offscreen layer, then requests a redraw.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            offscreenCanvas?.drawColor(Color.TRANSPARENT)
            strokePaint.style = Paint.Style.FILL
            strokePaint.color = Color.BLACK
            strokePaint.textAlign = Paint.Align.CENTER

            fillPaint.style = Paint.Style.FILL
            fillPaint.color = Color.BLACK
            try {
                if (offscreenCanvas != null) {
                    // 背景
                    offscreenCanvas!!.drawBitmap(
                        normalBitmap!!, null,
                        Rect(0, 0, viewWidth, viewHeight), strokePaint
                    )
                }


                postInvalidate()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class TableHitThread(private val moduleInfo: ModuleInfo, private val stroke: ArrayList<String>, private val downX: Float, private val downY: Float) : Thread() {
        override fun run() {
            if (downX >= 0f && downY >= 0f) {
                run {
                    moduleInfo.tableList.forEach { table ->
                        if (table.rectF.contains(downX, downY)) {
                            tableId = table.tableId
                            return@run
                        } else {
                            tableId = 0
                        }
                    }

                }
                if (tableId == 0) {

                    listener?.onMiss()
                }
            }
        }
    }

    companion object {
        const val MODE_DRAW = 1
        const val MODE_ERASE = 2
    }
}
