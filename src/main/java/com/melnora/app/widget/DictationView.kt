/*
 * Shows a dictation exercise as a grid of writing cells and copies live smart-pen strokes from
 * printed paper components into those cells. setQuestion must be called first: it lays out the
 * cells, creates the offscreen, overlay and stroke bitmaps, and starts an image load whose
 * callback runs DrawThread to paint the static layer. setPageInfo supplies the page codes and
 * table geometry that setEvent uses to accept or reject each pen dot. Each accepted stroke is
 * bound to a writable cell, mapped into cell space, drawn by StrokeDrawer and reported to
 * DictationListener on pen-up. onDraw scales the three layers into the view, and taps on a drawn
 * rewrite box go back to the listener.
 */
package com.melnora.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.R
import com.melnora.app.request.DictationComponent
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.StrokeDrawer
import app.device.DensityUtil
import pen.agent.PenDot
import app.ui.MockDictation
import app.log.Logger
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.ExperimentalCoroutinesApi

class DictationView : View, ViewTreeObserver.OnWindowAttachListener,
    GestureDetector.OnGestureListener {
    /**
     * Layout type codes. Items that need writing get MODE_SINGLE (1) and form
     * mDictationCanWriteList; the rest get MODE_MULTI (2) and show their text.
     */
    companion object {
        const val MODE_SINGLE = 0x01
        const val MODE_MULTI = 0x02
    }

    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /* view */
    private lateinit var bitmapPaint: Paint //通用画笔
    private lateinit var eraserPaint: Paint //擦除画笔
    private lateinit var fillPaint: Paint //填充画笔
    private lateinit var strokeDrawer: StrokeDrawer // 笔迹绘制对象
    private var matrix: Matrix? = null // 画布变换矩阵
    private lateinit var touchPoints: FloatArray // 触摸采点
    private var listener: DictationListener? = null // 监听
    private var backgroundBitmap: Bitmap? = null // 底层
    private var backgroundTarget: SimpleTarget<Bitmap>? = null
    private var overlayBitmap: Bitmap? = null // 覆盖层
    private var boundsRect: Rect? = null // 元件背景范围
    private var scaledRect: RectF? = null // 元件缩放后的范围
    /**
     * Set on pen-down and reused by later dots of the same stroke to map points into the bound
     * cell.
     */
    private var touchedComponent: TableComponent? = null // 笔在范围内绘制时，记录被点选的组件
    private var pageInfo: ModuleInfo? = null // pageInfo
    private var gestureDetector: GestureDetector? = null // 手势检测
    private var offsetX = 0.0f // 相对原始界面水平偏移距离
    private var offsetY = 0.0f // 相对原始界面垂直偏移距离
    /**
     * Together with offsetX and offsetY this is computed in onDraw and inverted in onSingleTapUp,
     * so a tap maps back into bitmap space.
     */
    private var scale = 1f // 相对原始界面缩放比例
    private var offscreenBitmap: Bitmap? = null // 离屏缓冲
    private var offscreenCanvas: Canvas? = null // 离屏画布
    private var strokeThread: StrokeThread? = null // 笔迹点查询处理线程
    private var overlayCanvas: Canvas? = null // 组件画布
    var mTypeFace: Typeface? = null // 字体
    private var drawThread: DrawThread? = null // 绘制线程
    private var userId: Int = 0
    /* 图纸码 */
    private var sCode = -1

    private var oCode = -1
    private var nCode = -1
    private var pCode = -1

    private var componentCount = 0 // 组件数

    /* 布局 */
    private val components: MutableList<DictationComponent> = ArrayList()
    /**
     * Holds only the components of type 1, in layout order. Binding state (paperComponentId,
     * canWrite) lives on these objects and is changed by setEvent and updateRewriteBox.
     */
    var mDictationCanWriteList: List<DictationComponent> = emptyList()

    // 听写完成
    var mIsFinishedDictation = false

    // 最后一个会被写的点的logicId
    private var lastWrittenLogicId = -1 // 最后一个要被写的组件
    /**
     * Sizes in dp, changed in place to pixels by scaleForDensity. The layout below is worked with
     * density 1.
     */
    private var cellWidth = 62
    private var cellHeight = 62
    private var gapSmall = 11
    private var gapTiny = 3
    private var gapMedium = 17
    private var canvasWidth = 435
    private var canvasHeight = 160
    private val maxPerRow = 5
    /**
     * Ratio between cell height and paper component height. It is computed from the first stroke
     * that reaches drawing, then reused for every later component.
     */
    private var pixelRatio = -1f
    /**
     * Per-stroke dot counter handed to StrokeDrawer.drawDot. It is 0 on pen-down and rises by one
     * with each following dot.
     */
    private var strokeIndex = -1
    /* 处理笔迹 */
    //组件内的笔迹
    private var strokeList = ArrayList<String>()
    /**
     * Guards scaleForDensity so repeated setQuestion calls do not multiply the sizes again.
     */
    private var sizesScaled = false
    private var tableId = -1
    /**
     * Id of the paper component under the current pen-down. -1 means the stroke is ignored until
     * the next pen-down.
     */
    private var currentComponentId = -1


    /* 不能写提示 */
    private var textColor = Color.parseColor("#a2b1ce")
    private var highlightColor = Color.parseColor("#ffffff")
    /**
     * Both values are overwritten from the cell width in updateRewriteBox before use.
     */
    private var rewriteOffsetY = 10
    private var rewriteHeight = 50
    /**
     * Lazily set to 13dp in pixels by whichever of DrawThread or updateRewriteBox runs first.
     */
    private var textSize = -1

    init {
        initPaints()
    }

    /**
     * Locks a cell against further strokes, but only if it already holds writing. Cells with no
     * strokes stay writable.
     */
    private fun setLastComponentCanNotWrite(componentId: Int) {
        mDictationCanWriteList.firstOrNull { it.logicId == componentId && it.hasWrite() }
            ?.canWrite = false
    }


    /**
     * Returns the first table whose rectangle contains the point. A negative coordinate yields
     * null before pageInfo is touched.
     */
    private fun findTable(curPointX: Float, curPointY: Float): Table? {
        if (curPointX < 0 || curPointY < 0) {
            return null
        }
        pageInfo!!.tableList.forEach {
            if (it.rectF.contains(curPointX, curPointY)) return it
        }
        return null
    }

    /**
     * Returns the first component in list order that contains the point, so overlapping rectangles
     * resolve to the earlier one.
     */
    private fun findTableComponent(
        curPointX: Float,
        curPointY: Float,
        table: Table
    ): TableComponent? {
        for (component in table.tableComponentsList) {

            if (component.rectF.contains(curPointX, curPointY)) {
                return component
            }

        }
        return null
    }

    /**
     * The format is "x,y,force". For example (12.5, 6.25, 300) gives "12.50,6.25,300".
     */
    private fun formatPoint(x: Float, y: Float, dotForce: Int): String {
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, dotForce)
    }

    /**
     * Runs from init, so the paints, matrix and gesture detector exist before any constructor
     * returns.
     */
    private fun initPaints() {
        strokeDrawer = StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)
        bitmapPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        eraserPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
            // CLEAR mode makes any shape drawn with this paint erase the pixels it covers to
            // transparent, which is how rewrite boxes are removed.
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        fillPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        // Registers this view for window attach and detach callbacks. onWindowDetached uses that
        // registration to release the bitmaps.
        viewTreeObserver.addOnWindowAttachListener(this)
    }


    /**
     * Builds at most two rows of maxPerRow cells, centred in the canvas. Indices 0 to 4 go in row
     * one, and every index from 5 up goes in row two.
     */
    private fun layoutComponents(mockDictations: List<MockDictation>) {
        components.clear()
        val totalRow = mockDictations.size
        // The centring uses the column count. With 3 items: (435 - 3*79 + 17)/2 = 107. With more
        // than 5 items: (435 - 5*79 + 17)/2 = 28.
        val startX: Int = if (totalRow <= maxPerRow) {
            (canvasWidth - totalRow * (cellWidth + gapMedium) + gapMedium) / 2// 居中
        } else {
            (canvasWidth - maxPerRow * (cellWidth + gapMedium) + gapMedium) / 2 // 居中
        }
        // Single row: (160 - 76)/2 = 42, so cells span y 42..104. Two rows: (160 - 152 + 3)/2 = 5.
        val startY: Int = if (totalRow <= maxPerRow) {
            (canvasHeight - (cellHeight + gapSmall + gapTiny)) / 2
        } else {
            (canvasHeight - 2 * (cellHeight + gapSmall + gapTiny) + gapTiny) / 2
        }

        mockDictations.forEachIndexed { index, value ->
            val x0: Int = if (index < maxPerRow) {
                (cellWidth + gapMedium) * index + startX
            } else {
                (cellWidth + gapMedium) * (index - maxPerRow) + startX
            }

            val x1 = x0 + cellWidth
            // Row two starts one row pitch plus extra spacing lower. With startY 5 that is 5 + 76
            // + 6 + 11 = 98, so its cells end at 160, the canvas bottom.
            val y0: Int = if (index < maxPerRow) {
                startY
            } else {
                startY + (cellHeight + gapSmall + gapTiny) + gapTiny * 2 + gapSmall
            }
            val y1 = y0 + cellHeight
            // needWrite decides whether a cell is writable and blank (1) or shows its text (2).
            val type = if (value.needWrite) MODE_SINGLE else MODE_MULTI


            val logicId = index
            val pinyin = value.pinyin
            val text = value.text

            val rectF = RectF(x0 * 1.0f, y0 * 1.0f, x1 * 1.0f, y1 * 1.0f)
            components.add(
                DictationComponent(
                    componentsId = index,
                    logicId = logicId,
                    componentsType = type,
                    pinyin = pinyin,
                    text = text,
                    x0 = x0,
                    y0 = y0,
                    x1 = x1,
                    y1 = y1,
                    rectF = rectF
                )
            )
        }
    }

    /**
     * Converts the dp sizes to pixels only once per view. With density 2 the cells become 124 px
     * and the canvas becomes 870 by 320.
     */
    private fun scaleForDensity() {
        if (sizesScaled) return
        sizesScaled = true
        val density = context.resources.displayMetrics.density
        cellWidth = (cellWidth * density).toInt()
        cellHeight = (cellHeight * density).toInt()
        gapSmall = (gapSmall * density).toInt()
        gapTiny = (gapTiny * density).toInt()
        gapMedium = (gapMedium * density).toInt()
        canvasWidth = (canvasWidth * density).toInt()
        canvasHeight = (canvasHeight * density).toInt()
    }

    /**
     * Returns true for an empty list, and true when every writable cell has writing.
     */
    private fun allWritten(): Boolean {
        mDictationCanWriteList.forEach { if (!it.hasWrite()) return false }
        return true
    }


    /**
     * Sends every touch only to the gesture detector. The result is its return value, and false
     * when no detector exists.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return (if (gestureDetector != null) {
            gestureDetector?.onTouchEvent(event)
        } else {
            false
        })!!
    }

    /**
     * Returning true on down lets the detector keep tracking the gesture so it can report
     * onSingleTapUp.
     */
    override fun onDown(event: MotionEvent?): Boolean {
        return true
    }

    override fun onWindowAttached() {
    }

    /**
     * 接受笔
     *
     * @param event
     */
    fun setEvent(event: Events.ReceiveDot) {
        // Once the dictation is marked finished, every incoming dot is dropped.
        if (mIsFinishedDictation) return
        // Holds the drawer's lock for the whole dot, so binding changes and stroke drawing happen
        // as one step for each dot.
        synchronized(strokeDrawer) {
            // No stroke bitmap means setQuestion has not run or release has destroyed the drawer.
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap?.isRecycled == true) {
                touchedComponent = null
                return
            }
            // Dots from any page other than the codes set by setPageInfo clear the stroke and are
            // reported as rejected.
            if (event.dot.bookId != nCode || event.dot.pageId != pCode) {
                strokeList.clear()
                listener?.onStrokeRejected()
                return
            }
            // Pen-down starts a new stroke. Move and up dots depend on the component chosen here.
            if (event.dot.type == PenDot.DotType.PEN_DOWN) {
                strokeIndex = 0
                // The table lookup also runs on this separate thread, which writes the shared
                // tableId and may call onStrokeRejected from that thread.
                strokeThread = StrokeThread(pageInfo!!, event.stroke, event.x, event.y)
                strokeThread!!.start()

                //找落点所在题
                val table = findTable(event.x, event.y)
                if (table == null) {
                    currentComponentId = -1
                    strokeList.clear()
                    listener?.onStrokeRejected()
                    return
                } else {
                    touchedComponent = findTableComponent(event.x, event.y, table)
                    strokeList = ArrayList()
                    strokeList.add(
                        formatPoint(
                            event.x - BaseApplication.getScreenOffsetX(),
                            event.y - BaseApplication.getScreenOffsetY(),
                            event.dot.force
                        )
                    )
                    tableId = table.tableId
                    // Only paper components of type 2 accept writing. Any other type, or no
                    // component at all, empties the stroke. onNoComponentAtPoint fires only when
                    // nothing was hit.
                    if (touchedComponent == null || touchedComponent!!.componentsType != 2) {
                        strokeList.clear()
                        currentComponentId = -1
                        if (touchedComponent == null) {
                            listener?.onNoComponentAtPoint()
                        }
                        return
                    }
                    currentComponentId = touchedComponent!!.componentsId
                    if (currentComponentId != -1) {
                        listener?.onComponentStarted(touchedComponent, event.x, event.y)
                    }
                }
            } else {
                // Move and up dots are recorded whatever their position, because the stroke stays
                // bound to its pen-down component.
                strokeIndex++
                strokeList.add(
                    formatPoint(
                        event.x - BaseApplication.getScreenOffsetX(),
                        event.y - BaseApplication.getScreenOffsetY(),
                        event.dot.force
                    )
                )
            }
            // Component id 0 is treated like -1, so a stroke over it is never drawn or reported.
            if (currentComponentId == -1 || currentComponentId == 0) {
                touchedComponent = null
                strokeList.clear()
                return
            }


            // 找一个可写的组件
            var dictationComponent: DictationComponent? =
                mDictationCanWriteList.firstOrNull {
                    // Reuses the cell already bound to this paper component, as long as it has not
                    // been locked.
                    it.paperComponentId == currentComponentId && it.canWrite
                }

            // When every cell has writing and none is bound to this paper component, the stroke is
            // taken as the end of dictation. The last written cell is locked and onAllWritten
            // fires.
            if (allWritten() && dictationComponent == null) { // 所有组件已经写完
                // 只要用户第一个点在写完了的组件，就会把听写结束，尝试把前面有过笔迹的组件置为不能再写
                setLastComponentCanNotWrite(lastWrittenLogicId)
                listener?.onAllWritten()
                strokeList.clear()
                return
            }

            // 纸面组件还没有对应的听写组件，分配一个还未绑定纸面组件的
            if (dictationComponent == null) {
                // Otherwise the first unbound cell in layout order is claimed. The first paper
                // component written on gets the first cell, and so on.
                try {
                    dictationComponent =
                        mDictationCanWriteList.firstOrNull { it.paperComponentId == -1 }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // No free cell left means the stroke is discarded without being drawn.
            if (dictationComponent == null) {
                strokeList.clear()
                return
            } else {
                // The binding persists until updateRewriteBox resets it.
                dictationComponent.paperComponentId = currentComponentId
            }

            // Drawing needs at least one recorded point and a pen-down component to map from.
            val prevPoint = strokeList.size > 0
            if (prevPoint) {
                touchedComponent?.let {


                    // Example: cellHeight 62 and a paper component 31 units tall give 2, so a dot
                    // 5 units right of it.x0 lands 10 px right of the cell's x0.
                    if (pixelRatio == -1f) {
                        pixelRatio = (cellHeight * 1.0f) / (it.y1 - it.y0)
                    }
                    val x = BaseApplication.toDeviceX(event.x)
                    val y = BaseApplication.toDeviceY(event.y)
                    // The offset inside the paper component is scaled and added to the cell
                    // origin, so the writing appears in the matching spot of the bound cell.
                    val finalX = (x - it.x0) * pixelRatio + dictationComponent.x0
                    val finalY = (y - it.y0) * pixelRatio + dictationComponent.y0
                    strokeDrawer.drawDot(
                        strokeIndex,
                        event.dot.force,
                        finalX,
                        finalY
                    )
                } ?: Logger.log("range is null")
            } else {
                Logger.log("range is null")
            }
            // Pen-up sends the whole stroke as a JSON array of "x,y,force" strings with the cell's
            // logicId and a millisecond timestamp.
            if (event.dot.type == PenDot.DotType.PEN_UP) {
                if (strokeList.size > 0) {
                    if (currentComponentId == -1 || currentComponentId == 0) {
                        strokeList.clear()
                        return
                    }
                    val content = JSON.toJSONString(strokeList)
                    val currTime = Date().time
                    listener?.onStrokeFinished(dictationComponent.logicId, content, currTime)
                    // Moving to a different cell locks the previous one, so earlier answers cannot
                    // get more strokes without a reset.
                    if (lastWrittenLogicId == -1) {
                        lastWrittenLogicId = dictationComponent.logicId
                    } else if (lastWrittenLogicId != dictationComponent.logicId) {
                        setLastComponentCanNotWrite(lastWrittenLogicId)
                        lastWrittenLogicId = dictationComponent.logicId
                    }

                    strokeList.clear()
                }
                strokeList.clear()
            }
            // Called instead of invalidate because dots may arrive off the UI thread.
            postInvalidate()
        }
    }

    fun setOnListener(listener: DictationListener) {
        this.listener = listener
    }

    override fun onLongPress(event: MotionEvent?) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent?) {
    }

    @ExperimentalCoroutinesApi
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        // Taps that CustomUtils treats as too fast are ignored.
        if (CustomUtils.isFastClick()) {
            return false
        }
        // Maps the touch position back into bitmap space by removing the offset and the scale.
        matrix!!.reset()
        matrix!!.setTranslate(-offsetX, -offsetY)
        matrix!!.postScale(1f / scale, 1f / scale)
        touchPoints[0] = event.x
        touchPoints[1] = event.y
        matrix!!.mapPoints(touchPoints)

        // Example: offset (0, 80) and scale 2 map a tap at (100, 180) to (50, 50) before it is
        // tested against the rewrite boxes.
        for (component in mDictationCanWriteList) {
            val rect = component.reWriteRect
            if (rect != null && rect.contains(touchPoints[0], touchPoints[1])) {
                listener?.onComponentTapped(component.logicId)
                return true
            }
        }

        return false
    }

    /**
     * 绘制或清除重写按钮
     *
     * @param logicComponentId
     * @param reset
     */
    fun updateRewriteBox(logicComponentId: Int, reset: Boolean) {
        // Unknown logicIds are ignored.
        val component: DictationComponent =
            mDictationCanWriteList.firstOrNull { it.logicId == logicComponentId } ?: return

        // A reset makes the cell writable and unbound again, erases its rewrite box from the
        // overlay, and clears its strokes. It does nothing further when no box was ever drawn.
        if (reset) {
            component.canWrite=true
            component.paperComponentId=-1
            val componentRect = component.reWriteRect ?: return
            component.reWriteRect=null
            overlayCanvas?.drawRect(componentRect, eraserPaint)
            strokeDrawer.clearComponent(component.rectF)
            postInvalidate()
            return
        }
        // A box is drawn at most once per cell until a reset removes it.
        if (component.reWriteRect != null) return
        val width = component.x1 - component.x0

        // Example with a 62 px cell whose bottom is at 104: offset 12 and height 20, so the box
        // spans y 116..136 under the cell.
        rewriteOffsetY = width / 5
        rewriteHeight = width / 3
        val centerX = component.x0 + width / 2
        val centerY = component.y1 + rewriteOffsetY

        val rect = Rect(
            component.x0, centerY,
            component.x0 + width, centerY + rewriteHeight
        )

        component.reWriteRect = RectF(rect)
        // Shares the components lock with DrawThread, because both change bitmapPaint's size,
        // colour and typeface.
        synchronized(components) {
            if (textSize == -1) textSize = DensityUtil.dp2px(context, 13f)
            bitmapPaint.typeface = Typeface.DEFAULT
            bitmapPaint.textSize = 1.0f * textSize
            bitmapPaint.color = textColor
            overlayCanvas?.drawRoundRect(component.reWriteRect!!, 50f, 50f, bitmapPaint)
            bitmapPaint.color = highlightColor
            val fm = bitmapPaint.fontMetrics
            // Shifts the baseline so the label is centred vertically on the box's midline.
            val dy = (fm.bottom - fm.top) / 2 - fm.bottom
            overlayCanvas?.drawText(
                "重写", 1f * centerX, centerY + rewriteHeight / 2 + dy, bitmapPaint
            )
        }
        postInvalidate()
    }

    /**
     * 设置页面编号
     *
     * @param info
     */
    fun setPageInfo(info: ModuleInfo) {
        // nCode and pCode are the values setEvent checks dot.bookId and dot.pageId against.
        pageInfo = info
        strokeIndex = -1
        sCode = info.codeS
        oCode = info.codeO
        nCode = info.codeN
        pCode = info.codeP
        pageInfo = info
    }

    /**
     * 设置听写内容
     *
     * @param list
     */
    fun setQuestion(list: List<MockDictation>) {
        // Frees any previous bitmaps and loads first, so setQuestion can be called again for a new
        // exercise.
        release()
        scaleForDensity()
        synchronized(components) { layoutComponents(list) }
        // Rebuilt from the new layout, so any earlier binding and lock state is dropped.
        mDictationCanWriteList = components.filter { it.componentsType == 1 }
        componentCount = mDictationCanWriteList.size
        val width = canvasWidth
        val height = canvasHeight
        boundsRect = Rect(0, 0, width, height)
        bitmapPaint.textSize = min(width, height) / 100.0f
        // Both layers match the canvas size in pixels, and StrokeDrawer gets the same size below.
        // The shared boundsRect then maps all three in onDraw.
        offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        offscreenCanvas = Canvas(offscreenBitmap!!)
        // The cell background loads at 111 by 111 and is later stretched into each cell. Until it
        // arrives, DrawThread does not run and onDraw skips the offscreen layer.
        backgroundTarget = object : SimpleTarget<Bitmap>(111, 111) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                backgroundBitmap = resource
                drawThread = DrawThread()
                drawThread?.start()
            }
        }
        backgroundTarget!!.let {
            Glide.with(context.applicationContext).asBitmap()
                .load(R.drawable.bg_image_component_normal)
                .into(it)
        }
        // The overlay holds only the rewrite boxes, drawn above the strokes.
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        overlayCanvas = Canvas(overlayBitmap!!)
        strokeDrawer.createDrawer(width, height)
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    /**
     * Layers are drawn bottom to top: static cells, pen strokes, rewrite boxes, each stretched
     * from boundsRect to scaledRect.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (this.boundsRect == null) {
            return
        }
        // Recomputed only after a measure pass resets it.
        if (scaledRect == null) {
            val drawingRectWidth = this.boundsRect!!.width().toFloat()
            val drawingRectHeight = this.boundsRect!!.height().toFloat()
            val viewWidth = this.getMeasuredWidthAndState().toFloat()
            val viewHeight = this.getMeasuredHeightAndState().toFloat()
            // Fits the canvas inside the view while keeping its aspect. Example: an 870 by 480
            // view over 435 by 160 gives scale 2, a 870 by 320 rect and offsetY 80.
            scale = min(viewWidth / drawingRectWidth, viewHeight / drawingRectHeight)
            scaledRect = RectF(0f, 0f, drawingRectWidth * scale, drawingRectHeight * scale)
            offsetX = (viewWidth - scaledRect!!.width()) / 2.0f
            offsetY = (viewHeight - scaledRect!!.height()) / 2.0f
            scaledRect!!.offset(
                (viewWidth - scaledRect!!.width()) / 2.0f,
                (viewHeight - scaledRect!!.height()) / 2.0f
            )
        }
        if (scaledRect == null) return
        // The offscreen layer is shown only once the background image has loaded.
        if (backgroundBitmap != null && !backgroundBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(offscreenBitmap!!, boundsRect, scaledRect!!, bitmapPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        if (strokeDrawer.strokeBitmap != null && strokeDrawer.strokeBitmap?.isRecycled == false && canvas != null) {
            try {
                canvas.drawBitmap(strokeDrawer.strokeBitmap!!, boundsRect, scaledRect!!, bitmapPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        if (overlayBitmap != null && !overlayBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(overlayBitmap!!, boundsRect, scaledRect!!, bitmapPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clearing the cached rect makes the next onDraw refit the layers to the new size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        scaledRect = null
    }

    override fun onWindowDetached() {
        release()
    }

    /**
     * Removing before adding keeps a single registration when the view is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.removeOnWindowAttachListener(this)
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnWindowAttachListener(this)
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Shares the components lock with DrawThread and updateRewriteBox, so the bitmaps are not
     * recycled while they draw. It runs from setQuestion and on both detach paths.
     */
    private fun release() {
        synchronized(components) {
            strokeList.clear()
            if (backgroundTarget != null) {
                Glide.with(context.applicationContext).clear(backgroundTarget)
            }
            backgroundTarget = null
            backgroundBitmap = null
            // Interrupts the lookup thread. Its run method has no blocking call, so it may still
            // finish.
            if (strokeThread != null) {
                strokeThread!!.interrupt()
            }
            strokeThread = null
            if (offscreenCanvas != null) {
                offscreenCanvas!!.setBitmap(null)
            }
            offscreenCanvas = null
            // Each canvas is detached before its bitmap is recycled, and recycling is skipped when
            // the bitmap is already recycled.
            if (offscreenBitmap != null && !offscreenBitmap!!.isRecycled) {
                offscreenBitmap!!.recycle()
            }
            offscreenBitmap = null
            if (overlayCanvas != null) {
                overlayCanvas!!.setBitmap(null)
            }
            overlayCanvas = null
            if (overlayBitmap != null && !overlayBitmap!!.isRecycled) {
                overlayBitmap!!.recycle()
            }
            overlayBitmap = null
            strokeDrawer.destroyDrawer()
        }
    }

    fun clearState() {
    }

    /**
     * Callbacks run on the thread that delivered the dot, except for the onStrokeRejected call
     * made from StrokeThread.
     */
    interface DictationListener {
        // 我们不知道他点的什么组件
        fun onNoComponentAtPoint()

        // 在题目组件内落笔
        fun onComponentStarted(
            component: TableComponent?,
            x: Float,
            y: Float
        )

        fun onComponentTapped(componentId: Int)
        fun onStrokeFinished(componentId: Int, content: String?, currTime: Long)
        fun onStrokeRejected()
        fun onAllWritten()
    }

    /**
     * Renders the static layer once per background load: pinyin above every cell, the background
     * image in it, and for type 2 cells the text centred inside.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            synchronized(components) {
                if (backgroundBitmap == null) return
                offscreenCanvas?.drawColor(Color.TRANSPARENT)
                bitmapPaint!!.style = Paint.Style.FILL
                bitmapPaint!!.color = Color.BLACK
                bitmapPaint!!.textAlign = Paint.Align.CENTER
                fillPaint!!.style = Paint.Style.FILL
                fillPaint!!.color = Color.BLACK
                // Same lazy 13dp size as updateRewriteBox, so the label and the glyphs share one
                // base size.
                if (textSize == -1) textSize = DensityUtil.dp2px(context, 13f)
                // Iterates all components, so non-writable cells are drawn as well.
                for (item in components) {
                    val cx = (item.x0 + cellWidth / 2) * 1.0f
                    bitmapPaint!!.typeface = Typeface.DEFAULT
                    bitmapPaint!!.textSize = textSize * 1.2f
                    offscreenCanvas?.drawText(
                        item.pinyin,
                        cx, item.y0 * 1.0f - gapSmall / 2 - gapTiny, bitmapPaint!!
                    )
                    // A null source rect draws the whole 111 by 111 image scaled into the cell.
                    offscreenCanvas?.drawBitmap(
                        backgroundBitmap!!,
                        null,
                        Rect(item.x0, item.y0, item.x1, item.y1),
                        bitmapPaint
                    )
                    // The large glyph is drawn only for cells that need no writing. mTypeFace,
                    // when set, is used just for this text.
                    if (item.componentsType == 2) {
                        bitmapPaint!!.textSize = textSize * 2.77f
                        if (null != mTypeFace) {
                            bitmapPaint!!.typeface = mTypeFace
                        }
                        val dx = (item.x0 + (item.x1 - item.x0) / 2) * 1.0f
                        val dy =
                            (item.y0 + (item.y1 - item.y0) / 2) * 1.0f
                        val fm = bitmapPaint!!.fontMetrics
                        offscreenCanvas?.drawText(
                            item.text,
                            dx,
                            dy + ((fm.bottom - fm.top) / 2 - fm.bottom),
                            bitmapPaint!!
                        )
                    }
                }
            }
            // Posted after the lock is released so onDraw can show the finished layer.
            postInvalidate()
        }
    }

    /**
     * 处理笔迹类
     */
    inner class StrokeThread(
        private val pageInfo: ModuleInfo,
        private val stroke: ArrayList<String>,
        private val downX: Float,
        private val downY: Float
    ) : Thread() {
        /**
         * Sets tableId to the id of the first table containing the down point, or 0 when none
         * does. An empty table list leaves tableId unchanged.
         */
        override fun run() {
            if (downX < 0 || downY < 0) return
            for (table in pageInfo.tableList) {
                if (table.rectF.contains(downX, downY)) {
                    tableId = table.tableId
                    break
                } else {
                    tableId = 0
                }
            }
            // A 0 result reports the stroke as rejected from this thread, separately from
            // setEvent's own table check.
            if (tableId == 0) {
                listener?.onStrokeRejected()
            }
        }

    }

}
