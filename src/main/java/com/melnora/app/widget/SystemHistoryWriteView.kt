/*
 * Lays out a grid of handwriting cells in an off-screen bitmap space, paints their background
 * images, replays stored strokes into them and writes score labels above them, all scaled to fit
 * the view. Callers set the page info first and then call loadQuestion, which frees the old
 * bitmaps, converts sizes to pixels, computes the cell rectangles and requests three background
 * images. When all three arrive, the history bitmap is allocated and a DrawThread paints the
 * backgrounds. loadHistory then replays saved strokes on a HistoryLoadThread. onDraw stacks four
 * bitmap layers through the same source-to-view mapping that onSingleTapUp inverts to find the
 * tapped cell.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.AppLogicComponent
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil
import app.log.Logger

import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Implements the window attach listener so that detaching frees every bitmap and drops the gesture
 * detector, and attaching creates the detector again.
 */
class SystemHistoryWriteView : View, GestureDetector.OnGestureListener, ViewTreeObserver.OnWindowAttachListener {
    private var logTag = "CustomWriteView"
    private var historyThread: HistoryLoadThread? = null
    /**
     * Values set before the first loadQuestion are taken as dp and multiplied by density in
     * scaleForDensity; after that they are used as pixels, and layoutComponents overwrites
     * questionHeight with the height of the laid-out grid.
     */
    private var questionWidth = 328
    private var questionHeight = 192
    private var normalBackground: Bitmap? = null
    private var emptyBackground: Bitmap? = null
    private var pinyinBackground: Bitmap? = null
    /**
     * Despite the names, these two values are used as the number of cells per row by
     * layoutComponents: 5 in MODE_WIDE and 4 otherwise.
     */
    private val defaultSpacing = 4
    private val modeOneSpacing = 5
    /**组件宽度 dp*/
    private var componentWidth = 64 //格子默认尺寸宽度
    private val modeOneWidth = 96//格子宽度
    private var componentHeight = 64  //格子默认尺寸高度
    private val modeOneHeight = 64//格子高度
    private val pinyinHeight = 40  //拼音的尺寸高度
    /**
     * These dp values are converted to pixels in place, once, by scaleForDensity.
     */
    private var gap = 11 //输入框间距
    private var groupGap = 3 //输入框间距
    private var itemGap = 14 //输入框间距
    private var topMargin = 24 //顶部边距
    /**
     * Guards scaleForDensity so the sizes are never multiplied by density twice; as a result, the
     * mode passed to the first loadQuestion fixes the cell size for the life of the view.
     */
    private var initialized = false
    private lateinit var drawPaint: Paint
    private lateinit var strokePaint: Paint
    private lateinit var clearPaint: Paint
    private var historyBitmap: Bitmap? = null
    private var historyCanvas: Canvas? = null
    private lateinit var historyStrokeDrawer: StrokeDrawer
    /**
     * Counts finished background loads; onBitmapLoaded acts only when it reaches 3, and
     * releaseResources resets it so each loadQuestion requests the backgrounds again.
     */
    private var loadedBitmapCount = 0
    private var drawThread: DrawThread? = null
    private var drawRect: Rect? = null
    private var drawRectF: RectF? = null
    private var writeBitmap: Bitmap? = null
    private var writeCanvas: Canvas? = null
    /**
     * -1 means not yet computed; the first replayed history point sets it from its page
     * component's height, and it is kept for every later record and for getComponentPinyinHeight
     * because releaseResources does not reset it.
     */
    private var strokeScale = -1f
    private var clickListener: OnComponentClickListener? = null
    private var bookType = "1"
    private var selectedComponent: TableComponent? = null
    private var pageIndex = -1
    private var drawnStrokeIds = ArrayList<String>()
    private var gestureDetector: GestureDetector? = null
    private lateinit var strokeDrawer: StrokeDrawer
    private var pageInfo: ModuleInfo? = null
    private var scoreCode = -1
    private var orderCode = -1
    private var nextCode = -1
    private var pinyinCode = -1
    /**
     * scale and the two offsets are set by onDraw and read back by onSingleTapUp to turn view
     * coordinates into bitmap coordinates.
     */
    private var scale = 1.0f
    private var textSizePx = -1
    private var cachedBitmap: Bitmap? = null

    private var offsetX = 0f
    private var offsetY = 0f
    var mAppCanWriteList = emptyList<AppLogicComponent>()
    private var matrix: Matrix? = null
    /**
     * A reused two-element buffer holding one x,y point for Matrix.mapPoints.
     */
    private lateinit var pts: FloatArray
    private var lastHitIndex = -1
    private var lastFocusIndex = -1
    fun setQuestionWidth(value: Int) {
        questionWidth = value
    }
    private var activeIndex = -1
    /**
     * These colours are applied to the score text by drawScore, depending on the score state.
     */
    var errColor = Color.parseColor("#FF2525")
    var normalColor = Color.parseColor("#218DF0")
    var scoreColor = Color.parseColor("#FF2525")
    var noScoreColor = Color.parseColor("#999999")
    private var scoreIcon: Bitmap? = null

    constructor(context: Context?) : super(context, null) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Each Glide callback arrives here; only the third one allocates the history bitmap at the
     * size layoutComponents already computed and starts the thread that paints the backgrounds. A
     * fourth callback before the next reset does nothing.
     */
    fun onBitmapLoaded() {
        loadedBitmapCount++
        if (loadedBitmapCount == 3) {
            historyBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_4444)
            historyCanvas = Canvas(historyBitmap!!)
            drawThread = DrawThread()
            drawThread?.start()
        }
    }

    fun loadQuestion(question: Int, mode: Int, bookType: String = "2") {
        // The order matters: bitmaps are freed and the counter is reset first, sizes are converted
        // to pixels before layout uses them, and layout sets questionHeight before the bitmaps are
        // created at that size.
        this.releaseResources()
        this.bookType = bookType
        this.scaleForDensity(mode)
        this.layoutComponents(question, mode)
        //加载背景资源
        if (loadedBitmapCount == 0) {
            this.loadBackgroundBitmaps()
        }
        mAppCanWriteList = mComponentList.filter { it.componentsType == 1 } //所有可书写的
        mComponentCount = mAppCanWriteList.size
        drawRect = Rect(0, 0, questionWidth, questionHeight)
        // Clearing the target rect makes the next onDraw recompute the fit scale for the new
        // bitmap size.
        drawRectF = null
        // For a 984×600 px question this sets a text size of 6 px; drawScore later replaces it
        // with the 12dp size from ensureTextSize.
        drawPaint.textSize = Math.min(questionWidth, questionHeight) / 100f
        writeBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_4444)
        writeCanvas = Canvas(writeBitmap!!)
        strokeDrawer.createDrawer(questionWidth, questionHeight)
        historyStrokeDrawer.createDrawer(questionWidth, questionHeight)

    }

    /**
     * Replays saved handwriting records into historyStrokeDrawer. Each record's handwriting is a
     * JSON array of "x,y" or "x,y,shape" strings in paper coordinates.
     */
    inner class HistoryLoadThread(private val delayMillis: Long, data: ProReqWriteHistory.Data) : Thread() {
        private val data: ProReqWriteHistory.Data? = data

        override fun run() {
            try {
                //渲染数据
                val scoreList = data?.data?.toList() ?: return
                historyStrokeDrawer.let {
                    // Holding the drawer's lock while clearing and redrawing keeps two replays
                    // from mixing their dots in the drawer.
                    synchronized(historyStrokeDrawer) {
                        historyStrokeDrawer.clearDrawer()
                        scoreList.forEach {
                            it.forEach {
                                val writeList = JSON.parse(it.handwriting) as List<String>
                                // These returns skip only the current record when it has no
                                // matching component.
                                val component = mComponentList.firstOrNull { it1 -> it1.paperComponentId == it.componentsId } ?: return@forEach
                                val pageComponent = findComponentById(it.componentsId) ?: return@forEach
                                val index = writeList.size - 1
                                if (index >= 0) {
                                    for (index1 in 0..index) {
                                        // Stops the whole replay, without a redraw, once the
                                        // thread is interrupted or a newer loadHistory or
                                        // releaseResources has replaced historyThread.
                                        if (isInterrupted || Thread.currentThread() != historyThread) return
                                        val writeItem = writeList[index1]
                                        val points = writeItem.split(",".toRegex()).toTypedArray()
                                        var x = BaseApplication.toDeviceX(points[0].toFloat())
                                        var y = BaseApplication.toDeviceY(points[1].toFloat())
                                        var ax: Float
                                        var ay: Float
                                        if (strokeScale == -1f) {
                                            // Example: a cell 192 px tall and a page component
                                            // spanning y0=200 to y1=264 give a scale of 3.0.
                                            strokeScale = componentHeight * 1f / (pageComponent.y1 - pageComponent.y0)
                                        }
                                        // 纸面坐标换算到格子内的坐标
                                        ax = component.startX + (x - pageComponent.x0) * strokeScale
                                        ay = component.startY + (y - pageComponent.y0) * strokeScale
                                        // The optional third field is passed to the drawer as the
                                        // shape type; it defaults to 0 when a point has only x and
                                        // y.
                                        val shapeType: Int =
                                            if (points.size > 2)
                                                points[2].toInt()
                                            else 0
                                        historyStrokeDrawer.drawDot(index1, shapeType, ax, ay)
                                    }
                                }
                            }
                        }
                        // A single invalidate after all records are drawn, posted because this
                        // runs off the UI thread.
                        postInvalidate()
                    }
                }
            } catch (ignore: Exception) { ignore.printStackTrace() }
        }
    }


    @ExperimentalCoroutinesApi
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Taps that come too soon after the previous one are reported as not handled.
        if (CustomUtils.isFastClick()) return false
        // The matrix maps view coordinates into bitmap space before pts are tested against the
        // component rects.
        matrix!!.reset()
        // This inverts onDraw's mapping. With scale 0.5 and offsetX 20, a tap at x=120 maps to
        // (120 - 20) / 0.5 = 200 in bitmap space. Before the first onDraw the scale is 1 and the
        // offsets are 0.
        matrix!!.postTranslate(-offsetX, -offsetY)
        matrix!!.postScale(1f / scale, 1f / scale)
        pts[0] = e.x
        pts[1] = e.y
        matrix!!.mapPoints(pts)
        // The first writable cell whose rectangle contains the point wins, and its logicId is
        // reported to the listener.
        mAppCanWriteList.firstOrNull { component -> component.rect.contains(pts[0], pts[1]) }?.let { component ->
            clickListener?.onComponentSelected(component.logicId)
            return true
        }
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // Returning true claims the down event, so the detector keeps receiving the rest of the
        // gesture and can report the single tap.
        return true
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

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val drawRect = this.drawRect
        if (drawRect == null) { Logger.log(logTag + " mDrawRect is null $drawRect");return  }
        // The fit is computed lazily on the first draw after loadQuestion or onMeasure. Example: a
        // 984×600 source in a 1968×1500 view gives scale min(2, 2.5) = 2, a 1968×1200 target and
        // offsetY 150, which centres it vertically.
        if (this.drawRectF == null) {
            val drawRect1 = drawRect.width()
            val drawRect2 = drawRect.height()
            val viewWidth = measuredWidthAndState
            val viewHeight = measuredHeightAndState
            this.scale = Math.min(viewWidth / drawRect1.toFloat(), viewHeight / drawRect2.toFloat())
            this.drawRectF = RectF(0f, 0f, drawRect1 * scale, drawRect2 * scale)
            // The offsets are stored as well as applied to the rect, because onSingleTapUp needs
            // them to undo the centring.
            this.offsetX = (viewWidth - this.drawRectF!!.width()) / 2f
            this.offsetY = (viewHeight - this.drawRectF!!.height()) / 2f
            this.drawRectF!!.offset(
                (viewWidth - this.drawRectF!!.width()) / 2f,
                (viewHeight - this.drawRectF!!.height()) / 2f
            )
        }
        val drawRectF = this.drawRectF ?: return

        // Layer order from the bottom: cell backgrounds, live strokes, replayed history strokes,
        // and finally writeBitmap, which holds the score labels. All four are mapped through the
        // same source and target rects.
        historyBitmap?.let {
            if (!it.isRecycled && canvas != null) try {
                canvas.drawBitmap(it, drawRect, drawRectF, drawPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        strokeDrawer.getStrokeBitmap()?.let {
            if (!it.isRecycled && canvas != null) try {
                canvas.drawBitmap(it, drawRect, drawRectF, drawPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        historyStrokeDrawer.getStrokeBitmap()?.let {
            if (!it.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(it, drawRect, drawRectF, drawPaint) } catch (e:
                                                                                  NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        writeBitmap?.let {
            if (!it.isRecycled && canvas != null) try {
                canvas.drawBitmap(it, drawRect, drawRectF, drawPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A new measurement invalidates the cached fit, so the next onDraw recalculates scale and
        // offsets.
        drawRectF = null
    }


    private fun initPaints() {
        strokeDrawer = StrokeDrawer()
        historyStrokeDrawer = StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        pts = FloatArray(2)

        drawPaint = Paint()
        drawPaint.isDither = true
        drawPaint.isAntiAlias = true
        drawPaint.isFilterBitmap = true

        clearPaint = Paint()
        clearPaint.isDither = true
        clearPaint.isAntiAlias = true
        clearPaint.isFilterBitmap = true
        // CLEAR mode lets drawScore erase the label band to transparent before it draws new text.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        strokePaint = Paint()
        strokePaint.isDither = true
        strokePaint.isAntiAlias = true
        strokePaint.isFilterBitmap = true
        // Registered here so onWindowDetached can free the bitmaps even when no question is being
        // loaded.
        viewTreeObserver.addOnWindowAttachListener(this)
        // If decoding fails, scoreIcon stays null and drawScore draws the text without the icon.
        try { scoreIcon = BitmapFactory.decodeResource(resources, com.melnora.app.R.drawable.icon_score_play) } catch (e: Exception) { e.printStackTrace() }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Every touch goes straight to the gesture detector; between detach and reattach the
        // detector is null and touches are reported as not handled.
        return gestureDetector?.onTouchEvent(event) ?: false
    }

    private var mComponentList = ArrayList<AppLogicComponent>()
    private var mComponentCount = 0

    fun getComponentPinyinHeight(): Int {
        // Example: with strokeScale 2 this returns 40 * 2 + 5 = 85.
        return (pinyinHeight * strokeScale + 5).toInt()
    }


    private fun getComponentWidth(mode: Int): Int {
        if (mode == MODE_WIDE) {
            return modeOneWidth
        }
        return componentWidth
    }

    private fun getComponentHeight(mode: Int): Int {
        if (mode == MODE_WIDE) {
            return modeOneHeight
        }
        return componentHeight
    }

    private fun getCompoentSpacing(mode: Int): Int {
        if (mode == MODE_WIDE)  return modeOneSpacing
        return defaultSpacing
    }

    /**
     * Builds one cell per question in rows of columnCount, and pairs the j-th cell with the j-th
     * page component of type 2, taken in table order. Cells without a partner get id -1 and origin
     * 0,0.
     */
    private fun layoutComponents(mCount: Int, mode: Int) {
        this.mComponentList.clear()
        val columnCount = this.getCompoentSpacing(mode)
        val pageComponents: ArrayList<TableComponent> = ArrayList()
        val pageInfoList = pageInfo?.tableList
        if (!pageInfoList.isNullOrEmpty()) {
            for (table in pageInfoList) {
                val allList = table.tableComponentsList
                val onList = allList?.filter { it.componentsType == 2 } ?: emptyList()
                pageComponents.addAll(onList)
            }
        }
        // Centres one row horizontally. Example: width 984, cell 192, itemGap 42 and 4 columns
        // give (984 - 234 * 4 + 42) / 2 = 45. Fewer questions than columns centre only that many
        // cells.
        val startX= if (mCount <= columnCount) {
            (this.questionWidth - (this.componentWidth + itemGap) * mCount + itemGap) / 2
        } else {
            (this.questionWidth - (this.componentWidth + itemGap) * columnCount + itemGap) / 2
        }
        val startY = topMargin
        val heightPeerRow = componentHeight + gap + groupGap
        // Extra spacing added once for every two rows, and only for book types "1" and "0".
        val s = if (bookType == "1" || bookType == "0") { (gap * 2f).toInt() } else { 0 }
        if (mCount > 0) {
            var i = 0
            // Runs exactly mCount times. j is the cell index, k its row and j - columnCount * k
            // its column.
            while (true) {
                val j = i
                i++
                val k = j / columnCount
                val x = startX + (itemGap + componentWidth) * (j - columnCount * k)
                val x1 = x + componentWidth
                val y =
                    if (j < columnCount) startY
                    else startY + heightPeerRow * k + groupGap + gap * k + k / 2 * s
                val y1 = y + componentHeight
                val pageComponent = pageComponents.getOrNull(j)
                val pageComponentId = pageComponent?.componentsId ?: -1
                val pageX0: Int = pageComponent?.x0 ?: 0
                val pageY1: Int = pageComponent?.y0 ?: 0
                mComponentList.add(
                    AppLogicComponent(null, false, j, pageComponentId, j, 0,
                        1, null, null, null, x, y, x1, y1,
                        RectF(x * 1f, y * 1f, x1 * 1f, y1 * 1f), mode, pageX0, pageY1, 0, 0)
                )
                // Updated on every cell, so it ends as the bottom of the last row plus two gaps;
                // with mCount 0 it keeps its earlier value.
                questionHeight = y1 + gap * 2
                if (i >= mCount) break
            }
        }
        if (bookType == "0") {
            questionHeight -= gap
        }

    }

    /**
     * Example: at density 3 a normal cell becomes 192×192 px, while MODE_WIDE gives 288×192 px.
     */
    private fun scaleForDensity(mode: Int) {
        if (this.initialized) return
        this.initialized = true
        val densityScale = context.resources.displayMetrics.density
        this.componentWidth = (this.getComponentWidth(mode) * densityScale).toInt()
        this.componentHeight = (this.getComponentHeight(mode) * densityScale).toInt()
        this.gap = (this.gap * densityScale).toInt()
        this.groupGap = (this.groupGap * densityScale).toInt()
        this.itemGap = (this.itemGap * densityScale).toInt()
        this.questionWidth = (this.questionWidth * densityScale).toInt()
        this.questionHeight = (this.questionHeight * densityScale).toInt()
        topMargin = (topMargin * densityScale).toInt()
    }

    private fun loadBackgroundBitmaps() {
        // The three requests are independent and may finish in any order; each completion only
        // stores its bitmap and bumps the counter.
        Glide.with(context).asBitmap().load(com.melnora.app.R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    normalBackground = resource
                    onBitmapLoaded()
                }
                // The stored bitmap fields are left as they are when Glide clears a target.
                override fun onLoadCleared(placeholder: Drawable?) { }
            })

        Glide.with(context).asBitmap().load(com.melnora.app.R.drawable.bg_image_component_empty)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    emptyBackground = resource
                    onBitmapLoaded()
                }
                override fun onLoadCleared(placeholder: Drawable?) { }
            })

        Glide.with(context).asBitmap().load(com.melnora.app.R.drawable.bg_image_component_pinyin)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    pinyinBackground = resource
                    onBitmapLoaded()
                }
                override fun onLoadCleared(placeholder: Drawable?) { }
            })
    }

    /**
     * Interrupting the thread and setting historyThread to null both make a running replay exit at
     * its next point check. Each canvas is detached from its bitmap before that bitmap is
     * recycled. The cell list and the decoded backgrounds are kept.
     */
    private fun releaseResources() {
        activeIndex = -1
        loadedBitmapCount = 0
        drawnStrokeIds.clear()
        cachedBitmap = null
        historyThread?.interrupt()
        historyThread = null
        historyCanvas?.setBitmap(null)
        historyCanvas = null
        historyBitmap?.takeIf { !it.isRecycled }?.recycle()
        historyBitmap = null
        writeCanvas?.setBitmap(null)
        writeCanvas = null
        writeBitmap?.takeIf { !it.isRecycled }?.recycle()
        writeBitmap = null
        strokeDrawer.destroyDrawer()
        historyStrokeDrawer.destroyDrawer()
    }

    override fun onWindowAttached() {
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(context, this)
        }
    }

    override fun onWindowDetached() {
        this.releaseResources()
        // Dropped here and rebuilt in onWindowAttached, so touches are ignored while the view is
        // detached.
        gestureDetector = null
    }

    fun reset() {
        this.releaseResources()
    }

    private fun findTableAt(x: Float, y: Float): Table? {
        if (x < 0 || y < 0) return null
        // Throws if called before setPageInfo; negative coordinates return null before the tables
        // are read.
        for (table in pageInfo!!.tableList) {
            if (table.rectF.contains(x, y)) return table
        }
        return null
    }

    private fun findComponentAt(x: Float, y: Float, table: Table): TableComponent? {
        for (component in table.tableComponentsList) {
            if (component.rectF.contains(x, y)) return component
        }
        return null
    }
    private fun formatTouchKey(x: Float, y: Float, threshold: Int): String {
        // Uses the device locale. With a dot decimal separator, (12.5f, 40f, 3) gives
        // "12.50,40.00,3".
        return String.format(Locale.getDefault(), "%1\$.2f,%2\$.2f,%3\$d", x, y, threshold)
    }

    /**
     * Returns the first component with a matching id, searching the tables in order; it returns
     * null when no page info or no tables are set.
     */
    fun findComponentById(componentId: Int): TableComponent? {
        val tables = pageInfo?.tableList ?: return null
        if (tables.isEmpty()) return null
        for (table in tables) {
            for (component in table.tableComponentsList) {
                if (component.componentsId == componentId) return component
            }
        }
        return null
    }

    fun ensureTextSize() {
        if (this.textSizePx == -1) {
            // Computed once and cached, because the density does not change for the life of the
            // view.
            this.textSizePx = DensityUtil.dp2px(this.context, 12.0F)
        }
    }

    fun clearStrokes() {
        try {
            // Erases only writeBitmap, that is, the score labels; backgrounds and stroke drawers
            // are left untouched.
            writeCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
            postInvalidate()
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }


    fun setOnListener(listener: OnComponentClickListener) {
        clickListener = listener
    }

    /**
     * Must come before loadQuestion, because layoutComponents reads the page tables to pair cells
     * with page components.
     */
    fun setPageInfo(info: ModuleInfo) {
        pageInfo = info
        pageIndex = -1
        scoreCode = info.codeS
        orderCode = info.codeO
        nextCode = info.codeN
        pinyinCode = info.codeP
    }

    fun getQuestionHeight(): Int {
        return questionHeight
    }

    /**
     * Clears both stroke layers and the labels and makes every writable cell writable again; the
     * cell backgrounds stay.
     */
    fun clearWriting() {
        strokeDrawer.clearDrawer()
        historyStrokeDrawer.clearDrawer()
        this.clearStrokes()
        activeIndex = -1
        mAppCanWriteList.forEach { component -> component.canWrite = true }
        postInvalidate()
    }

    fun onSelectionCleared() {

    }


    /**
     * A new call does not wait for an earlier replay: once historyThread points to the new thread,
     * the old one sees the mismatch and stops. The play flag is not read.
     */
    fun loadHistory(data: ProReqWriteHistory.Data?, play: Boolean) {
        if (data?.data == null) return
        historyThread = HistoryLoadThread(0, data)
        historyThread?.start()
    }

    fun drawScore(logicId: Int, originSocket: Socket) {
        val canvas = this.writeCanvas ?: return
        // Locks on the write canvas so that two score updates cannot interleave their clear and
        // draw steps.
        synchronized(canvas) {
            mAppCanWriteList.firstOrNull { it.logicId == logicId }?.let { component ->
                val originScore = originSocket.score.toInt()
                //清除完再画
                val startX = component.startX.toFloat()
                val endX = component.endX.toFloat()
                val startY = component.startY.toFloat()
                val endY = component.endY.toFloat()
                val dimy = (endY - startY) * 0.1875f
                // 绘制组件分数区域
                var top = startY - this.pinyinHeight
                var bottom = top + this.pinyinHeight
                var centerY = top + (bottom - top) / 2f
                val mTextPaint: Paint = this.drawPaint
                mTextPaint.shader = null
                mTextPaint.style = Paint.Style.FILL_AND_STROKE
                // 清除背景
                canvas.drawRect(startX, top, endX, bottom, this.clearPaint)
                // 重新设置颜色
                var score = originScore.toString()
                var drawIconScore = false
                // Both sides of each state comparison are turned into whole numbers first; only a
                // real score gets the icon, with its text replaced by the wrong-character message
                // when isWordRight is false.
                if (originScore == Socket.ING_SCORE.toFloat().toInt()) {
                    score = ("评分中...")
                    mTextPaint.color = (this.normalColor)
                } else if (originScore == Socket.WAIT_SCORE.toFloat().toInt()) {
                    score = ("看评分")
                    mTextPaint.color = (this.normalColor)
                } else if (originSocket.isNoScore) {
                    score = ("暂无评分")
                    mTextPaint.color = (this.noScoreColor)
                } else {
                    drawIconScore = true
                    if (!originSocket.isWordRight()) {
                        score = ("写错字了")
                        mTextPaint.color = (this.errColor)
                    } else {
                        mTextPaint.color = (this.scoreColor)
                    }
                }
                mTextPaint.textAlign = Paint.Align.LEFT
                this.ensureTextSize()
                mTextPaint.textSize = (this.textSizePx.toFloat())

                val metrics = mTextPaint.fontMetrics
                // Centres the text vertically on centerY. Example: font top -30 and bottom 8 give
                // centerY + 19 - 8 = centerY + 11.
                val baseline = centerY + (metrics.bottom - metrics.top) / 2f - metrics.bottom

                canvas.drawText(score, startX, baseline, mTextPaint)
                if (drawIconScore && this.scoreIcon != null) {
                    // Example: a 192 px cell gives dimy 36 and dim 27, so the icon is a 54 px
                    // square centred on the cell's bottom-right corner.
                    val dim = (dimy * 3 / 4).toInt()
                    val rect = Rect(component.endX - dim, component.endY - dim, component.endX + dim, component.endY + dim)
                    canvas.drawBitmap(this.scoreIcon!!, null, rect, this.drawPaint)
                }
                postInvalidate()

            }
        }
    }


    fun onSocketScore(socket: Socket) {
        val mCode = socket.componentsId
        // Maps the socket's paper component id to the cell's logicId; scores for ids that match no
        // cell are ignored.
        val id = mAppCanWriteList.firstOrNull { it.paperComponentId == mCode }?.logicId ?: -1
        if (id != -1) { drawScore(id, socket) }
    }

    fun getPageInfo(): ModuleInfo? {
        return pageInfo
    }

    /**
     * Paints each cell's background into historyBitmap off the UI thread, choosing pinyin, normal
     * or empty by type 1, 2 or 3 and skipping other types. An exception stops the remaining cells,
     * but those already drawn stay.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            historyCanvas?.drawColor(Color.TRANSPARENT)
            val mTextPaint: Paint = drawPaint
            mTextPaint.style = Paint.Style.FILL
            mTextPaint.color = Color.BLACK
            mTextPaint.textAlign = Paint.Align.CENTER
            val mPaint: Paint = strokePaint
            mPaint.style = Paint.Style.FILL
            mPaint.color = Color.BLACK
            ensureTextSize()

            try {
                mComponentList.forEach {
                    val bitmap = when (it.type) {
                        1 -> pinyinBackground
                        2 -> normalBackground
                        3 -> emptyBackground
                        else -> return@forEach
                    }
                    (historyCanvas ?: return@forEach).drawBitmap(bitmap!!, null, Rect(it.startX, it.startY, it.endX, it.endY), drawPaint)
                }
                // One invalidate once all cells are painted, so the first frame with backgrounds
                // shows them all together.
                postInvalidate()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }


    interface OnComponentClickListener {
        /**
         * The value passed here is the tapped cell's logicId.
         */
        fun onComponentSelected(componentId: Int)
    }

    companion object {
        /**
         * MODE_WIDE selects 96×64 dp cells in rows of 5; any other value, MODE_NORMAL included,
         * gives 64×64 dp cells in rows of 4.
         */
        const val MODE_WIDE = 1
        const val MODE_NORMAL = 2
    }

}
