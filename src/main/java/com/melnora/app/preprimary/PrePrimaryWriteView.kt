/*
 * A custom Android view that lays out a grid of writing cells, paints their background tiles,
 * shows live and replayed smart-pen strokes in those cells, and draws score boxes and labels on
 * top. initPage clears the previous page, converts sizes to pixels, computes every cell rectangle
 * and starts three Glide loads; when all three arrive, DrawThread paints the tiles into
 * historyBitmap. setEvent takes pen dots in paper coordinates, finds the touched table and
 * component from pageInfo, scales each dot into its cell through strokeDrawer, and hands finished
 * strokes to the Listener. onDraw scales the board's layers into a centred rectangle, and taps are
 * mapped back through the inverse of that transform. pageInfo must be set before pen dots arrive,
 * since the table lookup dereferences it.
 */
package com.melnora.app.preprimary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.graphics.toColorInt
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
import com.melnora.app.utils.Events
import com.melnora.app.utils.StrokeDrawer
import app.device.DensityUtil
import app.log.Logger
import pen.agent.PenDot
import kotlin.concurrent.thread
import java.util.Date
import java.util.Locale

/**
 * 书写视图：按格子布局绘制底板、笔迹与分数
 */
class PrePrimaryWriteView : View, ViewTreeObserver.OnWindowAttachListener,
    GestureDetector.OnGestureListener {

    var userId = 0
    /***  wordId ***/
    var wordId = -1
    /**
     * Chosen through setIsHistory; when true, drawScore reads fixedScore instead of score from the
     * socket.
     */
    private var isHistory = false

    /**
     * Board-to-screen ratio set in onDraw; onSingleTapUp divides by it to map a tap back to board
     * pixels.
     */
    private var scale = 1f

    /**
     * 偏移量
     */
    //横向偏移(像素个数)
    private var offsetX = 0f
    //纵向偏移(像素个数)
    private var offsetY = 0f

    /** 尺寸是否已按屏幕密度换算 */
    private var scaleApplied = false

    /**
     * These values start in dp. scaleDimensions overwrites them once with pixels, taking the cell
     * size from the state passed to it. At density 2 a normal cell becomes 124x124 px. A pinyin
     * cell becomes 192 wide and 128 tall, because its width comes from heightPinyin and its height
     * from heightNormal.
     */
    private var cellWidth = 62
    private var cellHeight = 62
    /**
     * Vertical gap between rows; layoutComponents also adds it below the last cell to get
     * questionHeight.
     */
    private var gapY = 11
    private var gapX = 3
    /**
     * Horizontal gap between neighbouring cells in one row.
     */
    private var cellSpacing = 14

    /**
     * Width of every board bitmap and of mDrawRect, in pixels once scaleDimensions has run (616 dp
     * becomes 1232 px at density 2).
     */
    var questionWidth = 616
    /**
     * The scaled start value survives only when initPage gets zero words; otherwise
     * layoutComponents replaces it with the bottom of the last cell plus gapY.
     */
    var questionHeight = 500
        private set
    /**
     * Cells per row: 7 for normal and empty cells, 5 for pinyin cells.
     */
    private val columnsNormal = 7
    private val columnsPinyin = 5

    /**
     * Used as the dp width of a pinyin cell.
     */
    private val heightPinyin = 96

    /**
     * Used both as the dp height of a pinyin cell and, unscaled, as the top y of the first row in
     * board pixels.
     */
    private val heightNormal = 64

    /**
     * Counts finished background loads; at exactly 3 checkLoadComplete builds the base layer.
     * release resets it, so each initPage starts all three loads again.
     */
    private var loadedCount = 0

    /** 触摸组件target */
    private var touchedComponent: TableComponent? = null

    /*** 当前触摸目标 ***/
    private var selectedComponentId = -1

    /*** 当前模块 ***/
    private var tableId = -1

    /*** underline attr ***/
    private var lineOffset = 10
    private var lineHeight = 50
    /**
     * -1 means not yet chosen. Whichever of drawComponentLabel (13 dp), DrawThread (13 dp) or
     * drawScore (9 dp) runs first fixes the size, and the others then reuse it.
     */
    private var textSize = -1
    /**
     * Default text and pill colours for drawComponentLabel.
     */
    private val whiteColor = "#ffffff".toColorInt()
    private var greyColor = "#a2b1ce".toColorInt()

    /**
     * Score box colours: initialColor for the two pending states, errColor for a wrong character,
     * badColor below 60, goodColor for 60 to 79, greatColor for 80 to 99, and greatColor under the
     * gradient for 100.
     */
    var initialColor = "#56B7FF".toColorInt()
    var greatColor = "#00c877".toColorInt()
    var goodColor = "#ffb603".toColorInt()
    var badColor = "#ff6c00".toColorInt()
    var errColor = "#FF5858".toColorInt()

    var scoreArrowSize = -1

    /**渐变色**/
    private var scoreGradient: LinearGradient? = null

    /** 历史笔迹绘制线程 */
    private var historyThread: HistoryThread? = null

    /***  当前笔画的点序号 ***/
    private var pressCount = -1

    /***  当前笔画的点集 ***/
    private var strokeBuffer: MutableList<String> = ArrayList()

    /*** 画板格子高度与纸面组件高度的比例 ***/
    private var scorePerPixel = -1f

    /*** 可书写组件 ***/
    var mAppCanWriteList = emptyList<AppLogicComponent>()

    /** 当前页组件集合: 数量和顺序对应点读组件区域 **/
    private var componentList: MutableList<AppLogicComponent> = mutableListOf()

    /**
     * Setting a non-null page copies its codes and resets the dot counter; codeN and codeP are
     * what setEvent compares against each dot's bookId and pageId.
     */
    var pageInfo: ModuleInfo? = null
        set(value) {
            field = value
            if (value != null) {

                pressCount = -1
                codeS = pageInfo!!.codeS
                codeO = pageInfo!!.codeO
                codeN = pageInfo!!.codeN
                codeP = pageInfo!!.codeP

            }
        }

    /**
     * These stay -1 until pageInfo is set, so until then only dots whose book and page ids are -1
     * get past the page filter.
     */
    private var codeS = -1
    private var codeO = -1
    private var codeN = -1
    private var codeP = -1

    /**
     * logicId of the cell that received the last completed stroke; a stroke in another cell
     * reports the change and locks this one.
     */
    private var lastComponentId = -1
    private var listener: Listener? = null

    /**
     * Shared by the UI thread and DrawThread; style, colour, shader, alignment and text size are
     * changed per call, so each drawing method sets the ones it relies on.
     */
    private lateinit var mainPaint: Paint

    /** 清除 */
    private lateinit var maskPaint: Paint

    private lateinit var overlayPaint: Paint

    /** bitmap/canvas */
    private var normalBitmap: Bitmap? = null
    /**
     * The three background tiles are filled by Glide callbacks and chosen per cell type in
     * DrawThread.
     */
    private var emptyBitmap: Bitmap? = null
    private var pinyinBitmap: Bitmap? = null

    /** bitmap/canvas */
    private var drawRect: Rect? = null
    private var tempBitmap: Bitmap? = null
    /**
     * Base layer holding the cell backgrounds, created in checkLoadComplete at board size with
     * ARGB_4444, and recycled by release.
     */
    private var historyBitmap: Bitmap? = null
    private var historyCanvas: Canvas? = null

    /**
     * Started once per successful round of three background loads.
     */
    private var drawThread: DrawThread? = null

    /**
     * Screen rectangle the board is scaled into; onMeasure nulls it so the next onDraw refits it
     * to the new size.
     */
    var displayRectF: RectF? = null
        private set

    /**
     * Top layer for score boxes and labels; areas are wiped with maskPaint, whose CLEAR mode
     * erases pixels.
     */
    private var overlayBitmap: Bitmap? = null
    private var tableThread: TableLookupThread? = null
    private var overlayCanvas: Canvas? = null

    /**
     * Draws the pen's live strokes and doubles as setEvent's lock; dots are ignored while its
     * bitmap is null or recycled.
     */
    private lateinit var strokeDrawer: StrokeDrawer

    /**
     * Draws strokes replayed from history; HistoryThread holds it as a lock while replaying.
     */
    private lateinit var historyStrokeDrawer: StrokeDrawer

    /*** 可写组件数量 ***/
    private var componentCount = 0

    var mIsFinishedDictation = false

    private var logTag = "PrePrimaryWriteView"

    constructor(context: Context?) : super(context, null) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * All three constructors come here. The attach listener is registered so that detaching from
     * the window runs release.
     */
    private fun initView() {
        strokeDrawer = StrokeDrawer()

        historyStrokeDrawer = StrokeDrawer()

        gestureDetector = GestureDetector(context, this)

        initPaints()
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    /**
     * The STATE values are stored in each AppLogicComponent.type and select which background tile
     * DrawThread paints.
     */
    companion object {
        const val STATE_NORMAL = 1001
        const val STATE_EMPTY = 1002
        const val STATE_PINYIN = 1003

        const val MODE_SINGLE = 1
        const val MODE_MULTI = 2
    }

    /** 根据类型获取格子高度（拼音状态用 heightNormal） */
    private fun cellHeightFor(type: Int): Int =
        if (type == STATE_PINYIN) heightNormal else cellHeight

    /** 根据类型获取格子宽度（拼音状态用非正方形尺寸） */
    private fun cellWidthFor(type: Int): Int =
        if (type == STATE_PINYIN) heightPinyin else cellWidth

    /** 根据类型获取每行列数（拼音状态5列，否则7列） */
    private fun columnsFor(type: Int): Int =
        if (type == STATE_PINYIN) columnsPinyin else columnsNormal

    /** 查找触摸点命中的 Table */
    private fun findTableAt(x: Float, y: Float): Table? {
        // Negative paper coordinates never match a table.
        if (x < 0 || y < 0) return null
        // Tables are tested in list order, so where rectangles overlap the first one wins;
        // pageInfo must not be null here.
        return pageInfo!!.tableList.firstOrNull { it.rectF.contains(x, y) }
    }

    /** 查找触摸点命中的 TableComponent */
    private fun findComponentAt(x: Float, y: Float, table: Table): TableComponent? {
        // Components are also tested in list order; null means the point lies inside the table but
        // in no component.
        return table.tableComponentsList.firstOrNull { it.rectF.contains(x, y) }
    }

    /** 格式化坐标字符串 "x,y,force" */
    private fun formatPoint(x: Float, y: Float, force: Int): String =
        String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, force)

    /** 主画笔 */
    private fun initPaints() {
        // Dithering, anti-aliasing and bitmap filtering smooth the board layers when onDraw scales
        // them to the screen.
        mainPaint = Paint()
        mainPaint.isDither = true
        mainPaint.isAntiAlias = true
        mainPaint.isFilterBitmap = true

        /** mask paint */
        maskPaint = Paint()
        maskPaint.isDither = true
        maskPaint.isAntiAlias = true
        maskPaint.isFilterBitmap = true
        // CLEAR turns any shape drawn with this paint into transparent pixels, which is how score
        // and label areas are erased from the overlay.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        overlayPaint = Paint()
        overlayPaint.isDither = true
        overlayPaint.isAntiAlias = true
        overlayPaint.isFilterBitmap = true
    }

    /** 遍历所有格子，计算每个组件的绘制坐标、统一高度，并将组件信息存入 componentList */
    private fun layoutComponents(totalWordCount: Int, state: Int) {
        // Rebuilt from scratch on every initPage, so cell lists from an older page are not kept.
        componentList.clear()

        fun getMax(state: Int): Int {
            return if (state == STATE_PINYIN) columnsPinyin else columnsNormal
        }

        fun getNormalHeight(): Int {
            return heightNormal
        }

        val maxWidth: Int = getMax(state)
        // Type 2 components of the first table are matched to cells by position: cell i gets the
        // i-th entry's componentsId, and cells beyond the list keep paperComponentId -1. An empty
        // or missing table list leaves every cell at -1.
        val supportTableComponent: MutableList<TableComponent> =
            pageInfo?.tableList?.takeIf { it.isNotEmpty() }
                ?.get(0)?.tableComponentsList
                ?.filter { it.componentsType == 2 }?.toMutableList()
                ?: mutableListOf<TableComponent>()

        var defaultX: Int
        // Centres one row horizontally. At density 1 with 3 words: (616 - 76*3 + 14) / 2 = 201,
        // giving cells at x 201, 277 and 353, with the last ending at 415 and a 201 px right
        // margin. When words fill more than one row, the full-row width is used, so every row
        // starts at the same x.
        if (totalWordCount <= maxWidth) {
            defaultX = (questionWidth - (cellSpacing + cellWidth) * totalWordCount + cellSpacing) / 2
        } else {
            defaultX = (questionWidth - (cellSpacing + cellWidth) * maxWidth + cellSpacing) / 2
        }

        //首行起始y
        var defaultY = getNormalHeight()

        // Row pitch used in the y formula below; at density 1 for normal cells it is 62 + 11 + 3 =
        // 76.
        val rowHeight = cellHeight + gapY + gapX
        for (i in 0 until totalWordCount) {
            // Row is i / columns and column is i minus the start index of that row; with 7
            // columns, i = 9 is row 1, column 2.
            val row = i / maxWidth
            var startX = defaultX + (cellSpacing + cellWidth) * (i - maxWidth * row)
            var endX = startX + cellWidth

            // Row 0 sits at defaultY. Row r from 1 up sits at defaultY + rowHeight*r + gapX +
            // gapY*r, so at density 1 row 1 starts at 64 + 76 + 3 + 11 = 154 and row 2 at 64 + 152
            // + 3 + 22 = 241.
            val y = if (i < maxWidth) {
                defaultY
            } else {
                defaultY + rowHeight * row + gapX + gapY * row
            }

            var startY = y
            var endY = startY + cellHeight

            var paperComponentId = -1
            val componentAttrs = supportTableComponent.getOrNull(i)
            if (componentAttrs != null) {
                paperComponentId = componentAttrs.componentsId
            }

            val rect = RectF(
                startX * 1.0f,
                startY * 1.0f,
                endX * 1.0f,
                endY * 1.0f
            )

            // Every cell gets componentsType 1, so initPage's filter keeps all of them as
            // writable; logicId and index both equal the position i.
            componentList.add(
                AppLogicComponent(
                    logicId = i, paperComponentId = paperComponentId, index = i, componentsType = 1,
                    startX = startX, startY = startY, endX = endX, endY = endY, rect = rect, type = state,
                )
            )

            // 题目高度取最后一个格子底部加间距
            questionHeight = endY + gapY
        }
        Logger.d("questionHeight1: $questionHeight")

    }

    /**
     * Six colours at even stops from 0 to 1, repeating past the ends. It is built only on the
     * first 100-point score and then cached, so later 100-point boxes reuse the geometry of that
     * first box.
     */
    private fun buildGradient(startX: Int, startY: Int, endX: Int, endY: Int) {
        //a7397b df5bf0 6b70e4 4df48d ecf084 ef9356
        val colors = intArrayOf(
            "#FFA7397B".toColorInt(), "#FFDF5BF0".toColorInt(), "#FF6B70E4".toColorInt(),
            "#FF4DF48D".toColorInt(), "#FFECF084".toColorInt(), "#FFEF9356".toColorInt()
        )
        val positionSet = floatArrayOf(0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)

        scoreGradient = LinearGradient(
            startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat(),
            colors, positionSet, Shader.TileMode.REPEAT
        )

    }

    /** 将格子尺寸和边距的 dp 值转换为像素 */
    private fun scaleDimensions(state: Int) {
        // The guard is never reset, not even by release, so pixel sizes are computed once per view
        // from the state of the first initPage; later pages with another state keep those sizes.
        if (scaleApplied) return
        scaleApplied = true

        val density = context.resources.displayMetrics.density
        // For non-pinyin states cellWidthFor and cellHeightFor return the current dp fields, so 62
        // dp becomes 62 * density.
        cellWidth = (cellWidthFor(state) * density).toInt()
        cellHeight = (cellHeightFor(state) * density).toInt()
        gapY = (gapY * density).toInt()
        gapX = (gapX * density).toInt()
        cellSpacing = (cellSpacing * density).toInt()
        questionWidth = (questionWidth * density).toInt()
        questionHeight = (questionHeight * density).toInt()
    }

    /** 异步加载三种状态的背景图资源（仅首次调用时触发） */
    private fun loadBitmaps() {
        // The three loads run independently and finish in any order; each callback stores its tile
        // and counts toward the three checkLoadComplete needs. If any load fails, the count stays
        // below 3 and the background layer is not built.
        Glide.with(context.applicationContext).asBitmap()
            .load(com.melnora.app.R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    normalBitmap = resource
                    checkLoadComplete()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        Glide.with(context.applicationContext).asBitmap()
            .load(com.melnora.app.R.drawable.bg_image_component_empty)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    emptyBitmap = resource
                    checkLoadComplete()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        Glide.with(context.applicationContext).asBitmap()
            .load(com.melnora.app.R.drawable.bg_image_component_pinyin)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    pinyinBitmap = resource
                    checkLoadComplete()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun setLastComponentCanNotWrite(lastId: Int) {
        // Only cells flagged canWriteByPaperType are locked; once canWrite is false, setEvent
        // drops later strokes aimed at that cell.
        val oldOne = mAppCanWriteList.firstOrNull { it.logicId == lastId && it.canWriteByPaperType }
        oldOne?.let {
            oldOne.canWrite = false
        }
    }

    /**
     * new page, clear all param
     */
    fun release() {
        // Resets per-page state before the next layout. It interrupts the helper threads, detaches
        // the canvases before recycling their bitmaps, and frees both stroke drawers. mDrawRect
        // and displayRectF are kept.
        lastComponentId = -1
        loadedCount = 0
        strokeBuffer.clear()
        tempBitmap = null

        tableThread?.interrupt()
        tableThread = null

        historyThread?.interrupt()
        historyThread = null

        historyCanvas?.setBitmap(null)
        historyCanvas = null

        if (historyBitmap != null && !historyBitmap!!.isRecycled) {
            historyBitmap?.recycle()
        }
        historyBitmap = null

        overlayCanvas?.setBitmap(null)
        overlayCanvas = null

        if (overlayBitmap != null && !overlayBitmap!!.isRecycled) {
            overlayBitmap?.recycle()
        }
        overlayBitmap = null

        strokeDrawer.destroyDrawer()

        historyStrokeDrawer.destroyDrawer()

    }

    /**
     * 清除分数/标签画布
     */
    fun clearOverlay() {
        try {
            // Wipes every score and label at once, but each cell's bottomRect stays set, so
            // drawComponentLabel skips those cells until they are removed with needRemove.
            overlayCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            postInvalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在格子下方绘制标签
     */
    fun drawComponentLabel(
        logicId: Int, needRemove: Boolean, content: String = "",
        contentColor: Int = whiteColor, maskColor: Int = greyColor
    ) {
        // An unknown logicId does nothing.
        val oldOne = mAppCanWriteList.firstOrNull { it.logicId == logicId }
        if (oldOne != null) {
            // Removal erases only the stored pill rectangle and forgets it; a cell with no label
            // returns without drawing.
            if (needRemove) {
                val bottomRect = oldOne.bottomRect
                if (bottomRect == null) return
                oldOne.bottomRect = null
                overlayCanvas?.drawRect(bottomRect, maskPaint)
                postInvalidate()
                return
            }

            //already draw component mask
            if (oldOne.bottomRect != null) return

            // The cell's height serves as the pill's width, and a third of it as the pill's
            // height. For a 124 px cell the pill is 124 x 41 px, placed right under the cell from
            // its left edge.
            val width = oldOne.endY - oldOne.startY
            lineOffset = 0
            lineHeight = width / 3
            val startY = oldOne.endY + lineOffset
            // Text is centred on this x only while mainPaint's alignment is CENTER, which
            // DrawThread and drawScore set.
            val startX = oldOne.startX + width / 2
            val rect = Rect(oldOne.startX, startY, oldOne.startX + width, startY + lineHeight)
            val rectF = RectF(rect)
            oldOne.bottomRect = rectF
            if (textSize == -1) textSize = DensityUtil.dpToPx(context, 13f)
            mainPaint.typeface = Typeface.DEFAULT
            mainPaint.textSize = textSize * 1f
            mainPaint.color = maskColor
            // A 50 px corner radius is larger than half the pill's height at these sizes, which
            // gives the pill round ends.
            overlayCanvas?.drawRoundRect(rectF, 50f, 50f, mainPaint)
            mainPaint.color = contentColor

            val fontMetrics = mainPaint.fontMetrics
            // Puts the text's vertical centre on the pill's centre: with font top -12 and bottom
            // 3, the baseline is centre + 7.5 - 3 = centre + 4.5.
            val baseY = startY + lineOffset + lineHeight / 2 +
                    (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom

            overlayCanvas?.drawText(content, startX * 1f, baseY, mainPaint)
            postInvalidate()
        }
    }

    /**
     * Each call starts a new replay thread and stores it in historyThread; an older replay sees it
     * is no longer the current thread and stops at its next dot.
     */
    fun loadHistory(oldData: ProReqWriteHistory.Data?, isCache: Boolean) {
        if (oldData == null || oldData.data == null) return
        historyThread = HistoryThread(0, oldData)
        historyThread!!.start()
    }

    fun drawScore(logicId: Int, originSocket: Socket) {
        // Before initPage, or after release, there is no overlay, so nothing is drawn.
        if (overlayCanvas == null) return
        val oldOne = mAppCanWriteList.firstOrNull { it.logicId == logicId }
        if (oldOne == null) return

        val score = (if (isHistory) originSocket.fixedScore else originSocket.score).toInt()

        val startX = oldOne.startX.toFloat()
        val startY = oldOne.startY.toFloat()
        val endBoxX = oldOne.endX.toFloat()

        /**bg**/
        val bgWidth = endBoxX - startX
        // Box width as a share of the cell width. For a 124 px cell: a correct 0–99 score gets 62
        // px, a wrong character 124 px, and 100 or any negative value 99.2 px (four fifths). The
        // box is right-aligned to the cell and sits in a 40 px strip just above it.
        val side =
            if (score > -1 && score != 100) (if (originSocket.isWordRight) bgWidth / 2 else bgWidth) else bgWidth / 5 * 4

        val rectStartX = endBoxX - side
        val rectStartY = startY - 40f
        val rectEndX = side + rectStartX
        val rectEndY = rectStartY + 40f

        val textX = (rectStartX + rectEndX) / 2f
        val textY = rectStartY + 20f

        mainPaint.shader = null
        mainPaint.style = Paint.Style.FILL_AND_STROKE
        //清除分数区域背景
        if (score >= 0) {
            // For non-negative scores the whole strip above the cell is erased first, so a wider
            // earlier box does not show around a narrower new one.
            overlayCanvas!!.drawRect(startX, rectStartY, endBoxX, rectEndY, maskPaint)
        }

        var arrowContent = score.toString()
        //正在评分
        if (score == Socket.ING_SCORE.toInt()) {
            mainPaint.color = initialColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
            arrowContent = "评分中"
        } else if (score == Socket.WAIT_SCORE.toInt()) {
            mainPaint.color = initialColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
            arrowContent = "看评分"
        } else if (!originSocket.isWordRight) {
            mainPaint.color = errColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
            arrowContent = "写错字了"
        } else if (score < 60) {
            mainPaint.color = badColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
        } else if (score <= 79) {
            mainPaint.color = goodColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
        } else if (score <= 99) {
            mainPaint.color = greatColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
        } else if (score == 100) {
            if (scoreGradient == null) {
                buildGradient(
                    rectStartX.toInt(),
                    rectStartY.toInt(),
                    rectEndX.toInt(),
                    rectEndY.toInt()
                )
            }
            mainPaint.shader = scoreGradient
            mainPaint.color = greatColor
            overlayCanvas!!.drawRect(rectStartX, rectStartY, rectEndX, rectEndY, mainPaint)
        }

        mainPaint.textAlign = Paint.Align.CENTER

        //2 draw score
        if (textSize == -1) textSize = DensityUtil.dpToPx(context, 9f)

        mainPaint.textSize = textSize.toFloat()
        mainPaint.shader = null
        mainPaint.color = "#ffffff".toColorInt()
        val fontMetrics = mainPaint.fontMetrics
        // Centres the text vertically on textY, which is the middle of the 40 px box.
        val baseLine = textY + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom)
        overlayCanvas!!.drawText(arrowContent, textX, baseLine, mainPaint)
        postInvalidate()
    }

    fun drawScoreForSocket(resultData: Socket) {
        val componentId = resultData.componentsId
        // The result's paper component id is mapped back to the cell; a result for a component not
        // laid out on this page is ignored.
        val oldOne = mAppCanWriteList.firstOrNull { it.paperComponentId == componentId }
        val logicId = oldOne?.logicId ?: -1
        if (logicId != -1) {
            drawScore(logicId, resultData)
        }
    }

    fun refreshComponent(logicId: Int) {
        val oldOne = mAppCanWriteList.firstOrNull { it.logicId == logicId }
        if (oldOne == null) return
        // Computes the same pill rectangle as drawComponentLabel without drawing it; afterwards
        // drawComponentLabel returns early for this cell because bottomRect is already set.
        if (oldOne.bottomRect == null) {
            val width = oldOne.endY - oldOne.startY
            lineOffset = 0
            lineHeight = width / 3
            val startY = oldOne.endY + lineOffset
            val rect = Rect(oldOne.startX, startY, oldOne.startX + width, startY + lineHeight)
            oldOne.bottomRect = RectF(rect)
        }
        if (oldOne.bottomRect == null) return

        postInvalidate()
    }

    /**
     * 检查图片是否加载完毕
     */
    fun checkLoadComplete() {
        // Called from each Glide callback. When the third tile arrives, the base layer is sized
        // from questionWidth and questionHeight at that moment, and DrawThread paints it.
        loadedCount++
        Logger.d("")
        if (loadedCount == 3) {
            // ARGB_4444 keeps transparency at half the memory of ARGB_8888.
            historyBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_4444)
            historyCanvas = Canvas(historyBitmap!!)
            drawThread = DrawThread()
            drawThread!!.start()
        }
    }

    /**
     * 初始化页面
     */
    fun initPage(totalWordCount: Int, state: Int) {
        // 1. 销毁上一页残留资源
        release()
        // 2. 高度统一 + 尺寸适配屏幕密度
        scaleDimensions(state)
        // 3. 计算每个格子的坐标，存入 componentList
        layoutComponents(totalWordCount, state)
        // 4. 首次加载三种状态的背景图
        if (loadedCount == 0) {
            // release has just zeroed loadedCount, so this branch runs on every initPage.
            loadBitmaps()
        }
        // 5. 提取可写组件，刷新界面细节
        mAppCanWriteList = componentList
            .filter { it.componentsType == 1 }
        // Equals totalWordCount, because every cell from layoutComponents has type 1.
        componentCount = mAppCanWriteList.size

        // The full board is the source rectangle for every layer in onDraw; it must be set after
        // layoutComponents, which fixes questionHeight.
        mDrawRect = Rect(0, 0, questionWidth, questionHeight)

        // A provisional size; the label, score and DrawThread paths later set the text size they
        // use.
        mainPaint.textSize = questionWidth.coerceAtMost(questionHeight) / 100f

        // A new transparent overlay each page; the previous one was recycled by release.
        overlayBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_4444)
        overlayCanvas = Canvas(overlayBitmap!!)

        // Both stroke layers match the board size so they line up pixel for pixel with the other
        // layers.
        strokeDrawer.createDrawer(questionWidth, questionHeight)

        historyStrokeDrawer.createDrawer(questionWidth, questionHeight)

    }

    fun setIsHistory(isHistory: Boolean) {
        this.isHistory = isHistory
    }


    private var gestureDetector: GestureDetector? = null

    /**
     * Every touch goes straight to the gesture detector, which only acts on single taps; without a
     * detector, touches are not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return gestureDetector?.onTouchEvent(ev) ?: false
    }

    /**
     * Returning true on down is what lets the detector follow the gesture and later report
     * onSingleTapUp.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {
    }


    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * Reused on every tap to avoid allocating a matrix and an array per touch.
     */
    private var touchMatrix = Matrix()

    private var touchPoints = FloatArray(2)

    /*** 绘制板裁剪区域 ***/
    private var mDrawRect: Rect? = null

    /**
     * Returns a new copy each time, so callers cannot change the board rectangle.
     */
    val drawRectF: RectF?
        get() {
            if (mDrawRect == null) return null
            return RectF(mDrawRect!!)
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Until initPage has run there is no board, so nothing is drawn.
        if (mDrawRect == null) {
            Logger.d(logTag + " mDrawRect is null " + mDrawRect)
            return
        }

        // Fits the board inside the view while keeping its aspect ratio, then centres it. For a
        // 1080 x 1920 view and a 1232 x 800 board, scale = min(0.877, 2.4) = 0.877, so the board
        // is drawn 1080 x 701 with about 609 px above and below it.
        if (displayRectF == null) {

            val widthF = mDrawRect!!.width().toFloat()
            val heightF = mDrawRect!!.height().toFloat()
            val thisWidthF = measuredWidthAndState.toFloat()
            val thisHeightF = measuredHeightAndState.toFloat()
            val min = (thisWidthF / widthF).coerceAtMost(thisHeightF / heightF)

            scale = min
            displayRectF = RectF(0f, 0f, widthF * min, heightF * min)
            offsetX = (thisWidthF - displayRectF!!.width()) / 2.0f
            offsetY = (thisHeightF - displayRectF!!.height()) / 2.0f

            displayRectF!!.offset(
                (thisWidthF - displayRectF!!.width()) / 2.0f,
                (thisHeightF - displayRectF!!.height()) / 2.0f
            )

        }

        if (displayRectF == null) {
            return
        }

        /** draw history  bitmap */
        if (historyBitmap != null && !historyBitmap!!.isRecycled) {
            try {
                canvas?.drawBitmap(historyBitmap!!, mDrawRect!!, displayRectF!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /** current stroke bitmap */
        if (strokeDrawer.strokeBitmap != null && !strokeDrawer.strokeBitmap!!.isRecycled) {
            try {
                canvas?.drawBitmap(
                    strokeDrawer.strokeBitmap!!, mDrawRect!!,
                    displayRectF!!,
                    mainPaint
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /** history stroke bitmap */
        if (historyStrokeDrawer.strokeBitmap != null && !historyStrokeDrawer.strokeBitmap!!.isRecycled) {
            try {
                canvas?.drawBitmap(
                    historyStrokeDrawer.strokeBitmap!!, mDrawRect!!, displayRectF!!,
                    mainPaint
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /** score bitmap */
        if (overlayBitmap != null && !overlayBitmap!!.isRecycled) {
            try {
                canvas?.drawBitmap(overlayBitmap!!, mDrawRect!!, displayRectF!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A new size makes the cached fit stale, so it is dropped and rebuilt on the next draw.
        displayRectF = null
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Taps that come too close together are ignored.
        if (CustomUtils.isFastClick()) return false

        // Reverses onDraw's transform, subtracting the offset and then dividing by the scale. With
        // offset (20, 30) and scale 0.5, a tap at (120, 130) maps to board point (200, 200).
        touchMatrix.reset()
        touchMatrix.postTranslate(-offsetX, -offsetY)
        touchMatrix.postScale(1f / scale, 1f / scale)
        touchPoints[0] = e.x
        touchPoints[1] = e.y
        touchMatrix.mapPoints(touchPoints)

        // Every cell whose rectangle holds the point is reported; cells are laid out without
        // overlap, so normally only one is.
        for (logicComponent in mAppCanWriteList) {
            val rect = logicComponent.rect

            if (rect.contains(touchPoints[0], touchPoints[1])) {
                listener?.onLogicTap(logicComponent.logicId)
            }

        }
        // Returning false does not consume the tap.
        return false
    }

    override fun onWindowAttached() {

    }

    override fun onWindowDetached() {
        // Leaving the window frees the page's bitmaps and threads, just as moving to a new page
        // does.
        release()
    }

    /*** 接收手写事件 ***/
    fun setEvent(receivedDot: Events.ReceiveDot) {

        // Runs on the caller's thread under the strokeDrawer lock, so dots are handled one at a
        // time.
        synchronized(strokeDrawer) {
            //when release resource, do not accept dot event
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap!!.isRecycled) {
                touchedComponent = null
                return
            }

            val dot = receivedDot.dot
            //过滤不是当前视图的点
            if (dot.bookId != codeN || dot.pageId != codeP) {
                strokeBuffer.clear()
                listener?.onBlankTouch()
                return
            }

            // A pen-down dot starts a new stroke. It resets the point counter, finds the table and
            // component holding the paper point, and starts a fresh point list with the first
            // "x,y,force" entry.
            if (dot.type == PenDot.DotType.PEN_DOWN) {
                // 1. 初始化触摸状态
                pressCount = 0
                // 2. 根据坐标定位笔尖所在的模块和组件
                val table  = findTableAt(receivedDot.x, receivedDot.y)
                if (table == null) {
                    selectedComponentId = -1
                    strokeBuffer.clear()
                    listener?.onBlankTouch()
                    return
                }
                touchedComponent = findComponentAt(receivedDot.x, receivedDot.y, table)
                strokeBuffer = ArrayList()

                val coord = formatPoint(receivedDot.x, receivedDot.y, receivedDot.dot.force)
                strokeBuffer.add(coord)
                tableId = table.tableId

                // 提前触摸处理（非可写组件直接在此处理，跳过后续渲染）
                when (touchedComponent?.componentsType) {
                    // Only type 2 components accept writing. The touch-down callback also requires
                    // a componentsId other than -1, and every pen-down on such a component is
                    // forwarded through onDot.
                    2 -> {
                        // 可写组件，继续后续渲染逻辑
                        selectedComponentId = touchedComponent?.componentsId ?: -1
                        if (selectedComponentId != -1) {
                            listener?.onComponentTouchDown(
                                touchedComponent!!,
                                receivedDot.x, receivedDot.y
                            )
                        }
                        listener?.onDot(receivedDot.dot)
                    }

                    // Type 4 components trigger an action on a background thread, and the rest of
                    // the stroke is dropped.
                    4 -> {
                        // 类型4组件，异步回调
                        thread { listener?.onComponentAction(touchedComponent?.componentsId ?: -1) }
                        strokeBuffer.clear()
                        selectedComponentId = -1
                        return
                    }

                    else -> {
                        // touchedComponent 为 null 或其他类型
                        listener?.onOtherTouch()
                        strokeBuffer.clear()
                        selectedComponentId = -1
                        return
                    }
                }
            } else {
                // Every later dot, including the pen-up, appends a point and advances the index
                // used by strokeDrawer.
                pressCount++
                strokeBuffer.add(
                    formatPoint(
                        receivedDot.x,
                        receivedDot.y,
                        dot.force
                    )
                )
            }

            //未命中可写格子，清除临时数据，不做处理
            if (selectedComponentId == -1 || selectedComponentId == 0) {
                touchedComponent = null
                strokeBuffer.clear()
                return
            }

            // 3. 根据 selectedComponentId 定位实际渲染组件
            val componentName = componentList.firstOrNull {
                it.paperComponentId == selectedComponentId
            }
            // 检查当前组件是否允许书写
            if (componentName == null || !componentName.canWrite) {
                strokeBuffer.clear()
                return
            }

            // 4. 依据当前组件和笔尖位置计算页面渲染目标点
            if (strokeBuffer.size > 0) {
                if (touchedComponent != null) {
                    // The ratio is computed once, from the first component touched, and is reused
                    // for every cell and for history replay. A 124 px cell over a paper height of
                    // 31 gives 4 px per unit, so a dot 10 units right of x0 lands 40 px right of
                    // the cell's startX.
                    if (scorePerPixel == -1f) {
                        scorePerPixel =
                            cellHeight * 1.0f / (touchedComponent!!.y1 - touchedComponent!!.y0)
                    }
                    val dotSX = BaseApplication.toDeviceX(receivedDot.x)
                    val dotSY = BaseApplication.toDeviceY(receivedDot.y)
                    val scaledX = (dotSX - touchedComponent!!.x0) * scorePerPixel
                    val scaledY = (dotSY - touchedComponent!!.y0) * scorePerPixel
                    strokeDrawer.drawDot(
                        pressCount,
                        receivedDot.dot.force,
                        scaledX + componentName.startX,
                        scaledY + componentName.startY
                    )
                } else {
                    Logger.w("range is null")
                }
            } else {
                Logger.w("range is null")
            }

            // 5. 笔抬起时：上传笔画，切换格子时通知并锁定上一个格子
            if (receivedDot.dot.type == PenDot.DotType.PEN_UP) {
                if (strokeBuffer.size > 0) {
                    if (selectedComponentId == -1 || selectedComponentId == 0) {
                        strokeBuffer.clear()
                        return
                    }
                    val strokeJson = JSON.toJSONString(strokeBuffer)
                    val timestamp = Date().time
                    val stableId = componentName.logicId
                    thread { listener?.onStrokeUpload(stableId, strokeJson, timestamp) }
                    // The first stroke only records the cell. A stroke in a different cell reports
                    // the switch, locks the previous cell and records the new one.
                    if (lastComponentId == -1) {
                        lastComponentId = componentName.logicId
                    } else if (lastComponentId != componentName.logicId) {
                        val newId = componentName.logicId
                        val oldId = lastComponentId
                        thread { listener?.onComponentChanged(newId, oldId) }
                        setLastComponentCanNotWrite(lastComponentId)
                        lastComponentId = componentName.logicId
                    }
                    strokeBuffer.clear()
                }
                strokeBuffer.clear()
            }

            // Requests a redraw from any thread so the new dot appears.
            postInvalidate()
        }
    }

    fun onReset() {
    }

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    inner class DrawThread : Thread() {

        /**
         * Runs once all three tiles are loaded and paints each cell's tile, stretched to the cell
         * rectangle, onto the base layer off the main thread; cells of any other type are skipped.
         */
        override fun run() {
            /** 底板 */
            historyCanvas?.drawColor(Color.TRANSPARENT)
            mainPaint.style = Paint.Style.FILL
            mainPaint.color = Color.BLACK
            mainPaint.textAlign = Paint.Align.CENTER
            maskPaint.style = Paint.Style.FILL
            maskPaint.color = Color.BLACK
            if (textSize == -1) textSize = DensityUtil.dpToPx(context, 13f)

            try {
                for (logicComponent in componentList) {
                    val bitmap = when (logicComponent.type) {
                        STATE_NORMAL -> normalBitmap
                        STATE_EMPTY -> emptyBitmap
                        STATE_PINYIN -> pinyinBitmap
                        else -> continue
                    }
                    // An exception here stops the loop for the remaining cells, and the catch
                    // below only logs it.
                    historyCanvas?.drawBitmap(
                        bitmap!!, null,
                        Rect(
                            logicComponent.startX,
                            logicComponent.startY,
                            logicComponent.endX,
                            logicComponent.endY
                        ),
                        mainPaint
                    )

                }
                postInvalidate()


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    inner class TableLookupThread(
        private val pageInfo: ModuleInfo, private val stroke: ArrayList<String>,
        private val downX: Float, private val downY: Float
    ) : Thread() {

        /**
         * Negative coordinates leave tableId unchanged.
         */
        override fun run() {
            if (downX < 0 || downY < 0) {
                return
            }

            // Sets the shared tableId to the first table holding the point, or to 0 when none
            // does; in that case onBlankTouch runs on this thread. An empty table list leaves
            // tableId unchanged.
            val tables = pageInfo.tableList
            for (table in tables) {
                if (table.rectF.contains(downX, downY)) {
                    tableId = table.tableId
                    break
                } else {
                    tableId = 0
                }
            }

            if (tableId == 0) {
                listener?.onBlankTouch()
            }
        }
    }

    inner class HistoryThread(
        private val timeMillis: Long,
        private val historyData: ProReqWriteHistory.Data
    ) : Thread() {
        /**
         * Replays stored strokes into the history stroke layer, using the same "x,y[,force]" point
         * format and cell scaling as live writing.
         */
        override fun run() {
            if (historyData.data == null) return

            // A snapshot, so the replay iterates a fixed list.
            val selectedHistoryData = historyData.data!!.toList()
            try {


                // Holding the drawer's lock keeps clearing and replaying from mixing with another
                // replay.
                synchronized(historyStrokeDrawer) {

                    // Previously replayed ink is removed before the new history is drawn.
                    historyStrokeDrawer.clearDrawer()
                    for (historyDataB in selectedHistoryData) {
                        for (uploadDot in historyDataB) {
                            val stroke = JSON.parse(uploadDot.handwriting) as List<String>
                            // A history entry whose component is not on this page is skipped.
                            val componentName =
                                componentList.firstOrNull { it.paperComponentId == uploadDot.componentsId }
                                    ?: continue


                            // The paper bounds come from the first table's component with the same
                            // id; without them a point cannot be scaled, so the entry is skipped.
                            val range = pageInfo?.tableList?.getOrNull(0)
                                ?.tableComponentsList
                                ?.firstOrNull { it.componentsId == uploadDot.componentsId } ?: continue

                            // size is the last index, so an empty stroke is skipped and a
                            // one-point stroke runs the loop once.
                            val size = stroke.size - 1
                            if (size >= 0) {
                                var j = 0
                                while (true) {
                                    val nextJ = j + 1

                                    // Checked before each point, so release or a newer loadHistory
                                    // call stops this replay promptly.
                                    if (isInterrupted || currentThread() != historyThread) {
                                        return
                                    }

                                    val record = stroke[j]

                                    val arr = record.split(",")
                                    val f1 = arr[0].toFloat()
                                    val f2 = arr[1].toFloat()
                                    val newX = BaseApplication.toDeviceX(f1)
                                    var newY = BaseApplication.toDeviceY(f2)

                                    if (scorePerPixel == -1f) {
                                        scorePerPixel =
                                            cellHeight * 1.0f / (range.y1 - range.y0)
                                    }
                                    //将原始点按行高缩放为画板点
                                    val scaledX = (newX - range.x0) * scorePerPixel
                                    val scaledY = (newY - range.y0) * scorePerPixel

                                    // Points saved without a force value are drawn with force 0.
                                    val i = if (arr.size > 2) arr[2].toInt() else 0
                                    historyStrokeDrawer.drawDot(j, i, scaledX + componentName.startX, scaledY + componentName.startY)

                                    j = nextJ

                                    if (j > size) {
                                        break
                                    }
                                }

                            }

                        }
                    }
                    // One redraw once all history has been replayed.
                    postInvalidate()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Callbacks from this view. onComponentAction, onStrokeUpload and onComponentChanged are
     * called on new background threads, onLogicTap on the main thread, and the rest on the thread
     * that calls setEvent; UI work in them must be moved to the main thread where needed.
     */
    interface Listener {

        /**
         * Receives the tapped cell's logicId.
         */
        fun onLogicTap(tableComponent: Int)
        fun onComponentAction(tableComponentId: Int)

        fun onDot(dot: PenDot)

        fun onComponentTouchDown(tableComponent: TableComponent, x: Float, y: Float)

        /**
         * Both ids are cell logicIds: the cell just written in and the one that has now been
         * locked.
         */
        fun onComponentChanged(newComponentId: Int, oldComponentId: Int)

        /** 一笔书写完成，回传笔画数据 */
        fun onStrokeUpload(tableComponentId: Int, json: String?, last: Long)

        /**刷新组件**/
        fun onComponentRefresh(componentId:Int)

        /** 点击空白处 */
        fun onBlankTouch()

        /** 点击其他区域 比如模块件之间的间距*/
        fun onOtherTouch()

    }

}
