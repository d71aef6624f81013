/*
 * Shows a grid of writing cells and draws the live strokes from a paper pen into those cells,
 * scaled to fit the view, with labels, score bars and a finish image drawn on top. setPageInfo
 * supplies the paper layout and page codes. prepare then lays out the cells, allocates the layer
 * and overlay bitmaps and the stroke drawer, and loads three images through Glide; once all three
 * arrive, ComponentDrawThread paints the cell backgrounds. setEvent maps each pen dot from paper
 * coordinates into the matching cell and, on pen-up, sends the stroke to the WriteListener as
 * JSON. onDraw stacks the background layer, the stroke layer and the overlay, and taps are mapped
 * back into canvas space. ReplayThread redraws saved handwriting with the same mapping, holding
 * the strokeDrawer lock that setEvent also takes.
 */
package com.melnora.app.widget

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
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.zenlenix.net.bean.Socket
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.AppLogicComponent
import com.melnora.app.R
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
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Every touch goes through gestureDetector, so this class receives the gesture callbacks itself;
 * it also listens for window attach and detach so it can free its bitmaps on detach.
 */
class NewHandTestView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), GestureDetector.OnGestureListener,
    ViewTreeObserver.OnWindowAttachListener {


    private var logTag = "NewHandTestView"

    private lateinit var gestureDetector: GestureDetector

    /**
     * Reused on each single tap to map the touch point from view space back into canvas space.
     */
    private lateinit var matrix: Matrix
    /**
     * Scratch x,y pair that Matrix.mapPoints overwrites in place.
     */
    private val touchPoints = FloatArray(2)
    /**
     * Built lazily by the first perfect score, using that score bar's bounds, and reused for every
     * later perfect score.
     */
    private var gradient: LinearGradient? = null
    private var listener: WriteListener? = null
    private var pageInfo: ModuleInfo? = null
    private lateinit var paintText: Paint
    /**
     * With the CLEAR transfer mode, any shape drawn with this paint erases the overlay pixels
     * under it to transparent.
     */
    private lateinit var paintClear: Paint
    private lateinit var paintScore: Paint
    /**
     * Background for cells whose type is not one of the stroke types; set by a Glide callback.
     */
    private var componentBitmap: Bitmap? = null
    private var strokeBitmap: Bitmap? = null
    private var finishBitmap: Bitmap? = null
    private var cacheBitmap: Bitmap? = null
    /**
     * Holds the cell backgrounds painted by ComponentDrawThread; it is the bottom layer in onDraw.
     */
    private var layerBitmap: Bitmap? = null
    /**
     * Top layer in onDraw, holding labels, score bars and finish images; drawLabel erases parts of
     * it with paintClear.
     */
    private var overlayBitmap: Bitmap? = null
    private var layerCanvas: Canvas? = null
    private var overlayCanvas: Canvas? = null
    private var drawThread: ComponentDrawThread? = null
    private var hitThread: HitTestThread? = null
    private var replayThread: ReplayThread? = null
    /**
     * Also used as the lock shared by setEvent and ReplayThread, so live dots and replayed dots
     * never draw into it at the same time.
     */
    private val strokeDrawer = StrokeDrawer()
    /**
     * Source rectangle covering the whole canvas; it stays null until prepare runs, and onDraw
     * draws nothing while it is null.
     */
    private var drawRect: Rect? = null
    /**
     * Cached destination rectangle for onDraw; onMeasure sets it back to null so that the next
     * draw recomputes the fit.
     */
    private var scaledRect: RectF? = null
    private var componentCount = 0
    /**
     * Guards scaleDimens so the dp-to-pixel multiplication runs only once; running it again would
     * scale values that are already in pixels.
     */
    private var initialized = false
    private var userId = 0
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * The size and gap fields start in dp and become pixels in scaleDimens; at density 2, for
     * example, cellWidth 62 becomes 124.
     */
    private var cellWidth = 62
    private var cellHeight = 62
    private var gapSmall = 11
    private var gapTiny = 3
    private var gapLarge = 14
    private var canvasWidth = 600
    private var canvasHeight = 200
    private val maxPerRow = 7
    /**
     * Counts finished Glide loads; the third load starts ComponentDrawThread, and reset sets it
     * back to zero.
     */
    private var loadedCount = 0
    /**
     * Set to 0 on pen-down and incremented for each later dot; StrokeDrawer receives it so that
     * index 0 starts a new line.
     */
    private var dotIndex = -1
    private var currentComponent: TableComponent? = null
    private var scale = 1f
    /**
     * -1 means not yet computed. It is fixed once from the first cell's paper height and then
     * reused for every cell.
     */
    private var dotScale = -1F
    /**
     * Holds the current stroke as "x,y,force" strings produced by formatPoint; it is cleared
     * whenever a stroke is dropped or submitted.
     */
    private var strokePoints: ArrayList<String> = ArrayList()
    private var tableId = -1
    /**
     * Paper componentsId of the cell where the pen went down; -1 means the current stroke is being
     * ignored.
     */
    private var currentComponentId = -1
    /**
     * Recomputed from the cell width each time a label or finish image rectangle is built.
     */
    private var topPad = 10
    private var rectHeight = 50
    /**
     * -1 means unset. The first method that needs a text size fixes it, and every later caller
     * keeps that value; if drawLabel runs first, for example, the size stays 13dp rather than 9dp.
     */
    private var textSize = -1
    private val colorWhite = Color.parseColor("#ffffff")
    private var colorNeutral = Color.parseColor("#a2b1ce")

    /**
     * Fill colors for the score bars; which one is used depends on the score band and on whether
     * the word is right.
     */
    var initialColor = Color.parseColor("#56B7FF")
    var greatColor = Color.parseColor("#00c877")
    var goodColor = Color.parseColor("#ffb603")
    var badColor = Color.parseColor("#ff6c00")
    var errColor = Color.parseColor("#FF5858")
    var scoreArrowSize = -1


    /**
     * Cells built by layoutComponents, in index order; layoutComponents rebuilds the list on each
     * prepare.
     */
    private var components = ArrayList<AppLogicComponent>()

    /**
     * Filtered in prepare to the entries whose componentsType is 1; labels, scores, taps and
     * replay look cells up here by logicId.
     */
    var mAppCanWriteList: List<AppLogicComponent> = emptyList()

    // 听写结束后不再处理笔点
    var mIsFinishedDictation = false

    var mTypeFace: Typeface? = null

    /**
     * logicId of the last cell that received a submitted stroke, or -1 before the first one;
     * setEvent uses it to detect a switch to another cell.
     */
    private var lastComponentId = -1
    /**
     * Copied from the page info; setEvent compares only the N and P codes with each incoming dot.
     */
    private var pageCodeS = -1
    private var pageCodeO = -1
    private var pageCodeN = -1
    private var pageCodeP = -1
    private var replaying = false


    /**
     * The gesture detector and the paints must exist before any touch or draw can reach this view.
     */
    init {
        initPaints()
    }


    /**
     * Returns the first table in list order whose rectangle contains the point. Negative
     * coordinates never match. pageInfo must already be set through setPageInfo.
     */
    private fun findTableAt(x: Float, y: Float): Table? {
        if (x < 0 || y < 0) return null
        for (table in pageInfo!!.tableList) {
            if (table.rectF.contains(x, y)) {
                return table
            }
        }
        return null
    }


    /**
     * 查找坐标所在的格子
     */
    private fun findComponentAt(x: Float, y: Float, table: Table): TableComponent? {
        // Returns the first cell in list order whose rectangle contains the point, or null if the
        // point lies in the table but outside every cell.
        table.tableComponentsList.forEach {
            if (it.rectF.contains(x, y)) {
                return it
            }
        }
        return null
    }

    /**
     * Produces two decimals plus an integer force. For example, x 12.3, y 4.0 and force 7 give
     * "12.30,4.00,7", always with '.' as the decimal separator. ReplayThread splits these
     * strings on ','.
     */
    private fun formatPoint(x: Float, y: Float, force: Int): String {
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, force)
    }

    /**
     * Creates the gesture detector with this view as its listener, makes three anti-aliased paints
     * and registers the window attach listener, so that detaching later triggers reset.
     */
    private fun initPaints() {
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        paintText = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        paintClear = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        paintScore = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    /**
     * 按数量排布格子，超过一行的数量时分两行居中摆放
     */
    private fun layoutComponents(cnt: Int, type: Int) {
        // Works in pixels, so scaleDimens must run first. A cell is created only when the first
        // table has a paper component of type 2 at the same index, so fewer than cnt cells can
        // result. Without page info, no cells are created.
        components.clear()
        var paperComponents: List<TableComponent> = emptyList()
        pageInfo?.let {
            if (it.tableList != null && it.tableList.size > 0) {
                paperComponents = it.tableList[0].tableComponentsList?.filter {
                    it.componentsType == 2
                } ?: emptyList()
            }
        }
        val xOffset: Int
        // Centers a row of up to maxPerRow cells. At density 1 with cnt 3: (600 - 76 * 3 + 14) / 2
        // = 193, so the cells start at x 193, 269 and 345, and the last one ends at 407, leaving
        // 193 on each side.
        if (cnt <= maxPerRow) {
            xOffset = (canvasWidth - (cellWidth + gapLarge) * cnt + gapLarge) / 2
        } else {
            xOffset = (canvasWidth - (cellWidth + gapLarge) * maxPerRow + gapLarge) / 2
        }
        // One row: (200 - 76) / 2 = 62. Two rows at density 1: (200 - 152 + 3) / 2 = 25 in integer
        // math.
        val yOffset = if (cnt <= maxPerRow) {
            (canvasHeight - (cellHeight + gapSmall + gapTiny)) / 2
        } else {
            (canvasHeight - ((cellHeight + gapSmall + gapTiny) * 2) + gapTiny) / 2
        }
        for (i in 0 until cnt) {
            // Cells past maxPerRow begin again at the first row's xOffset, so the second row is
            // aligned to the left edge of the first row.
            val startX = if (i < maxPerRow) {
                xOffset + (gapLarge + cellWidth) * i
            } else {
                xOffset + (gapLarge + cellWidth) * (i - maxPerRow)
            }
            val endX = startX + cellWidth
            // The second row starts one cell-plus-gap step below the first, plus further gaps. At
            // density 1 with two rows, that is 25 + 76 + 6 + 11 = 118, and the cell ends at 180.
            val startY =
                if (i < maxPerRow) yOffset else yOffset + (cellHeight + gapSmall + gapTiny) + gapTiny * 2 + gapSmall
            val endY = startY + cellHeight
            val pc = paperComponents.getOrNull(i)
            if (pc != null) {
                val componentId = pc.componentsId
                // Passes the index i, the paper cell's componentsId, the screen corners and their
                // RectF, the type argument, and the paper cell's x0, y0, x1 and y1.
                components.add(
                    AppLogicComponent(
                        null,
                        false,
                        i,
                        componentId,
                        i,
                        0,
                        1,
                        null,
                        null,
                        null,
                        startX,
                        startY,
                        endX,
                        endY,
                        RectF(
                            startX.toFloat(),
                            startY.toFloat(),
                            endX.toFloat(),
                            endY.toFloat()
                        ),
                        type,
                        pc.x0,
                        pc.y0,
                        pc.x1,
                        pc.y1
                    )
                )
            }
        }
    }

    /**
     * Six colors spread evenly from 0 to 1 along the line from the start point to the end point;
     * REPEAT tiling repeats the band outside that span.
     */
    private fun initGradient(startX: Int, startY: Int, endX: Int, endY: Int) {
        val colors = IntArray(6).apply {
            set(0, Color.parseColor("#FFA7397B"))
            set(1, Color.parseColor("#FFDF5BF0"))
            set(2, Color.parseColor("#FF6B70E4"))
            set(3, Color.parseColor("#FF4DF48D"))
            set(4, Color.parseColor("#FFECF084"))
            set(5, Color.parseColor("#FFEF9356"))
        }
        val positions = floatArrayOf(0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)
        gradient = LinearGradient(
            startX * 1.0F,
            startY * 1.0F,
            endX * 1.0F,
            endY * 1.0F,
            colors,
            positions,
            Shader.TileMode.REPEAT
        )
    }

    /**
     * Converts the dp defaults to pixels once per view. At density 3, for example, the canvas
     * becomes 1800 by 600 and each cell 186 pixels wide, with fractions dropped by toInt.
     */
    private fun scaleDimens() {
        if (initialized) return
        initialized = true
        val displayModel: Float = context.resources.displayMetrics.density
        cellWidth = (cellWidth * displayModel).toInt()
        cellHeight = (cellHeight * displayModel).toInt()
        gapSmall = (gapSmall * displayModel).toInt()
        gapTiny = (gapTiny * displayModel).toInt()
        gapLarge = (gapLarge * displayModel).toInt()
        canvasWidth = (canvasWidth * displayModel).toInt()
        canvasHeight = (canvasHeight * displayModel).toInt()
    }

    /**
     * Starts three independent loads on the application context. Each success stores its bitmap
     * and calls onBitmapLoaded, so the order in which they arrive does not matter. onLoadCleared
     * does nothing, so the stored references stay in place.
     */
    private fun loadBitmaps() {
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(R.drawable.bg_image_new_hand_write_finish)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    finishBitmap = resource
                    onBitmapLoaded()
                    Logger.debug("加载完成 bg_image_new_hand_pose_4")
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    componentBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        Glide.with(context.applicationContext)
            .asBitmap()
            .load(R.drawable.bg_image_new_hand_stroke)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    strokeBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 笔先点了另一个格子，则把前面那个格子设置为不能再写
     */
    private fun setLastComponentCanNotWrite(latestLogicId: Int) {
        // Only a cell with that logicId whose isNonDefaultPaper is true is locked. setEvent then
        // drops every later stroke in it because canWrite is false.
        val lastComponent =
            mAppCanWriteList.firstOrNull { it.logicId == latestLogicId && it.isNonDefaultPaper }
        lastComponent?.let {
            it.canWrite = false
        }
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_ACTIVE = 2
        /**
         * ComponentDrawThread gives the first two stroke types the stroke background;
         * TYPE_STROKE_THIRD and every other type get the normal cell background.
         */
        const val TYPE_STROKE_FIRST = 2001
        const val TYPE_STROKE_SECOND = 2002
        const val TYPE_STROKE_THIRD = 2003
    }

    /**
     * Clears the stroke state and the cell-switch tracking, frees the layer and overlay bitmaps
     * and destroys the stroke drawer. Setting loadedCount back to 0 makes the next prepare reload
     * all three images.
     */
    private fun reset() {
        lastComponentId = -1
        loadedCount = 0
        strokePoints.clear()
        cacheBitmap = null
        hitThread?.interrupt()
        hitThread = null
        // Each canvas is detached from its bitmap before that bitmap is recycled; afterwards
        // onDraw and the draw methods see null and skip that layer.
        layerCanvas?.setBitmap(null)
        layerCanvas = null
        layerBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        layerBitmap = null
        overlayCanvas?.setBitmap(null)
        overlayCanvas = null
        overlayBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        overlayBitmap = null
        strokeDrawer.destroyDrawer()
    }

    /**
     * 绘制格子下方的文字标签
     */
    fun drawLabel(
        logicId: Int, remove: Boolean, text: String = "",
        color: Int = colorWhite, background: Int = colorNeutral
    ) {
        // With remove set, the method erases the label area with paintClear and sets bottomRect to
        // null, so the label can be drawn again later. Unknown logicIds are ignored.
        val component = mAppCanWriteList.firstOrNull { it.logicId == logicId } ?: return
        if (remove) {
            val rect = component.bottomRect ?: return
            component.bottomRect = null
            overlayCanvas?.drawRect(rect, paintClear)
            postInvalidate()
            return
        }

        // A cell shows at most one label until it is removed; drawComponentImage also fills
        // bottomRect, which blocks labels here.
        if (component.bottomRect != null) return

        // The geometry comes from the cell width. For width 124: topPad is 24, rectHeight is 41,
        // and the pill runs from endY + 24 to endY + 65 across the cell.
        val width = component.endX - component.startX
        topPad = width / 5
        rectHeight = width / 3
        val textX = component.startX + width / 2
        val top = component.endY + topPad
        val rect = Rect(
            component.startX,
            top,
            component.startX + width,
            top + rectHeight
        )
        val r = RectF(rect)
        component.bottomRect = r

        if (textSize == -1) {
            textSize = DensityUtil.dpToPx(context, 13.0F)
        }
        paintText.typeface = Typeface.DEFAULT
        paintText.textSize = textSize * 1.0F
        paintText.color = background
        // A corner radius of 50 pixels makes the ends fully round whenever the pill is under 100
        // pixels tall.
        overlayCanvas?.drawRoundRect(r, 50F, 50F, paintText)
        paintText.color = color
        val fontMetrics: Paint.FontMetrics = paintText.fontMetrics
        // Adding fontHeight / 2 - bottom to the vertical center puts the baseline where the glyphs
        // appear vertically centered. Horizontal centering at textX depends on paintText.textAlign
        // being CENTER, which ComponentDrawThread and the score methods set.
        val fontHeight: Float = fontMetrics.bottom - fontMetrics.top
        val textBaseY: Float =
            fontHeight / 2 - fontMetrics.bottom
        overlayCanvas?.drawText(
            text,
            textX * 1.0F,
            component.endY + topPad + rectHeight / 2 + textBaseY,
            paintText
        )
        postInvalidate()
    }

    /**
     * 回放一波
     */
    fun replay(data: ProReqWriteHistory.Data, clear: Boolean) {
        // Replacing replayThread makes an earlier replay stop at its next check, because that
        // thread then no longer equals replayThread.
        replaying = clear
        replayThread = ReplayThread(0, data)
        replayThread!!.start()
    }


    /**
     * 打分数
     */
    fun drawScore(logicId: Int, originSocket: Socket) {
        // Draws a 40-pixel bar just above the cell's top edge, spanning the full cell width,
        // because rLeft works out to left and rRight to right. It does nothing until prepare has
        // made the overlay.
        val canvas = overlayCanvas ?: return
        val writableComp = mAppCanWriteList.firstOrNull { it.logicId == logicId } ?: return

        // The score is truncated, so 79.9 becomes 79 and falls in the middle band.
        val score = originSocket.score.toInt()
        val left = writableComp.startX * 1.0F
        val bottom = writableComp.startY * 1.0F
        val right = writableComp.endX * 1.0F
        val width = right - left
        val rLeft = right - width
        val top = bottom - 40F
        val rRight = rLeft + width
        val rBottom = top + 40F
        val scoreCenterX = (rLeft + rRight) / 2
        val scoreCenterY = top + 20F

        paintText.shader = null
        paintText.style = Paint.Style.FILL_AND_STROKE

        // Only scores of zero or more erase the old bar first; a negative score is painted over
        // whatever is already there.
        if (score >= 0) {
            canvas.drawRect(left, top, right, rBottom, paintClear)
        }

        var msg = "$score"
        // Bands: a wrong word gets errColor and a fixed message, under 60 gets badColor, 60 to 79
        // goodColor, 80 to 99 greatColor, and exactly 100 the gradient. Above 100, no bar is
        // filled and only the number is drawn.
        if (!originSocket.isWordRight) {
            paintText.color = errColor
            canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
            msg = "写错字了"
        } else if (score < 60) {
            paintText.color = badColor
            canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
        } else if (score <= 79) {
            paintText.color = goodColor
            canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
        } else if (score <= 99) {
            paintText.color = greatColor
            canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
        } else if (score == 100) {
            if (gradient == null) {
                initGradient(rLeft.toInt(), top.toInt(), rRight.toInt(), rBottom.toInt())
            }
            paintText.shader = gradient
            paintText.color = greatColor
            canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
        }
        paintText.textAlign = Paint.Align.CENTER
        if (textSize == -1) {
            textSize = DensityUtil.dpToPx(context, 9.0F)
        }
        paintText.textSize = textSize * 1.0F
        paintText.shader = null
        paintText.color = Color.parseColor("#ffffff")

        val fontMetrics: Paint.FontMetrics = paintText.fontMetrics
        val fontHeight: Float = fontMetrics.bottom - fontMetrics.top
        val textBaseY: Float =
            fontHeight / 2 - fontMetrics.bottom

        canvas.drawText(msg, scoreCenterX, scoreCenterY + textBaseY, paintText)
        postInvalidate()
    }


    /**
     * 绘制笔顺的打分
     * @param range 笔顺的范围
     */
    fun drawStrokeScore(range: Socket) {
        // Places the bar with the paper component's x0, y0 and x1 from the first table, not with
        // the laid-out cell rectangles. It draws once for each table component whose componentsId
        // matches.
        val tableComponents = pageInfo?.tableList?.get(0)?.tableComponentsList
        val canvas = overlayCanvas ?: return
        if (tableComponents == null) return
        tableComponents.forEach {
            if (it.componentsId == range.componentsId) {
                val score = range.score.toInt()
                val componentX0 = it.x0
                val componentY0 = it.y0
                val componentX1 = it.x1
                val left = componentX0 + 3
                val bottom = componentY0 + 3
                val right = componentX1 - 3
                var width = (right - left) * 1.0F
                // A score of -1 or below, or exactly 100, gets a bar four fifths wide; a right
                // word gets half; a wrong word gets the full width. With x0 10 and x1 110, the
                // inset width is 94, so 100 gives 75.2 and rLeft = 107 - 75.2 = 31.8.
                if (range.score <= -1F || range.score == 100F) {
                    width = (width / 1.0F / 5F * 4F)
                } else {
                    if (range.isWordRight) width = (width / 1.0F / 2F)
                }
                val rLeft = right - width
                val top = bottom - 40F
                val rRight = rLeft + width
                val rBottom = top + 40F
                val scoreCenterX = (rLeft + rRight) / 2
                val scoreCenterY = top + 20F

                paintText.shader = null
                paintText.style = Paint.Style.FILL_AND_STROKE

                // This erases the whole inset width above the cell, not just the new bar, so a
                // wider old bar does not show beside a narrower new one.
                if (score >= 0) {
                    canvas.drawRect(left.toFloat(), top, right.toFloat(), rBottom, paintClear)
                }

                var msg = "$score "
                Logger.debug("drawScore... ${range.isWordRight}")

                // For a right word, every score of 100 or more falls to the gradient branch. A
                // wrong word shows the socket's stateStr instead of the number.
                if (range.isWordRight) {
                    if (score < 60) {
                        paintText.color = badColor
                        canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
                    } else if (score <= 79) {
                        paintText.color = goodColor
                        canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
                    } else if (score <= 99) {
                        paintText.color = greatColor
                        canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
                    } else {
                        if (gradient == null) {
                            initGradient(rLeft.toInt(), top.toInt(), rRight.toInt(), rBottom.toInt())
                        }
                        paintText.shader = gradient
                        paintText.color = greatColor
                        canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
                    }
                } else {
                    paintText.color = errColor
                    msg = "${range.stateStr} "
                    Logger.debug("range.stateStr ${range.stateStr}")
                    canvas.drawRect(rLeft, top, rRight, rBottom, paintText)
                }
                paintText.textAlign = Paint.Align.CENTER
                if (textSize == -1) {
                    textSize = DensityUtil.dpToPx(context, 10.0F)
                }
                if (scoreArrowSize == -1) {
                    scoreArrowSize = DensityUtil.dpToPx(context, 18.0F)
                }
                paintText.textSize = textSize * 1.0F
                paintText.shader = null
                paintText.color = Color.parseColor("#ffffff")

                val fontMetrics = paintText.fontMetrics
                val fontHeight: Float = fontMetrics.bottom - fontMetrics.top
                val textBaseY: Float =
                    fontHeight / 2 - fontMetrics.bottom

                canvas.drawText(msg, scoreCenterX, scoreCenterY + textBaseY, paintText)

                // The arrow is drawn in the larger scoreArrowSize, just inside the bar's right
                // end; the offset is 13 pixels for a perfect score and 15 otherwise.
                paintText.textSize = scoreArrowSize * 1.0F
                val msgArrowOffset = if (score == 100) {
                    13
                } else {
                    15
                }
                canvas.drawText("›", rRight.toFloat() - msgArrowOffset, scoreCenterY + textBaseY + 4.3f, paintText)

                postInvalidate()
            }
        }
        postInvalidate()
    }

    /**
     * 绘制出完成的图片
     * @param logicId 格子的 logicId
     */
    fun drawComponentImage(logicId: Int) {
        // If the cell has no bottomRect yet, this builds one with drawLabel's geometry and stores
        // it, so a later drawLabel for the cell returns early. finishBitmap must already be
        // loaded.
        var currentComp = mAppCanWriteList.firstOrNull { it.logicId == logicId } ?: return
        val rect = if (currentComp.bottomRect == null) {
            val width = currentComp.endX - currentComp.startX
            topPad = width / 5
            rectHeight = width / 3
            val top = currentComp.endY + topPad
            val rect = Rect(
                currentComp.startX,
                top,
                currentComp.startX + width,
                top + rectHeight
            )
            currentComp.bottomRect = RectF(rect)
            currentComp.bottomRect
        } else {
            currentComp.bottomRect
        }
        rect?.let {
            // Fits a square of the rectangle's height, centered horizontally. For a rectangle 100
            // to 224 wide and 41 tall: centerX is 162, and the square runs from 141.5 to 182.5.
            val desSize = it.bottom - it.top
            val centerX = it.left + (it.right - it.left) / 2F
            val left = centerX - desSize/2
            val calRect2 = RectF(
                left,
                it.top,
                left + desSize,
                it.bottom
            )
            overlayCanvas?.drawBitmap(finishBitmap!!, null, calRect2, paintText)
            postInvalidate()
        } ?: return
    }


    /**
     * 获取tag对应的component的中心点 x坐标
     * @param tag 格子的 logicId
     */
    fun getComponentCenterX(tag: Int): Int {
        // Searches every laid-out cell, not just the writable ones, and returns -1 for an unknown
        // tag. A cell from 193 to 255 gives 193 + 31 = 224.
        val component = components.firstOrNull { it.logicId == tag } ?: return -1
        return component.startX + (component.endX - component.startX) / 2
    }


    /**
     * Each of the three Glide callbacks calls this once. Reaching exactly 3 starts a single
     * background pass that paints the cell backgrounds; reset sets the count back for the next
     * prepare.
     */
    fun onBitmapLoaded() {
        loadedCount++
        Logger.debug("onLoadBitmapFinish .. $loadedCount")
        if (loadedCount == 3) {
            drawThread = ComponentDrawThread()
            drawThread!!.start()
        }
    }

    /**
     * 开始准备
     *
     * @param total 点阵数量
     * @param type 题型
     */
    fun prepare(total: Int, type: Int) {
        // Must follow setPageInfo, because layoutComponents reads the page's paper cells. reset
        // runs first so that old bitmaps are recycled before new ones replace them, and
        // scaleDimens runs before layout and allocation so that everything is in pixels.
        reset()
        scaleDimens()
        layoutComponents(total, type)
        // This is sized to the canvas, like the overlay and stroke layers.
        layerBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)
        layerCanvas = Canvas(layerBitmap!!)
        // reset has just set loadedCount to 0, so the images are fetched again on every prepare.
        if (loadedCount == 0) {
            loadBitmaps()
        }
        mAppCanWriteList = components.filter { it.componentsType == 1}
        componentCount = mAppCanWriteList.size
        drawRect = Rect(0, 0, canvasWidth, canvasHeight)
        paintText.textSize = Math.min(canvasWidth, canvasHeight) / 100.0F
        overlayBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444)

        overlayCanvas = Canvas(overlayBitmap!!)
        strokeDrawer.createDrawer(canvasWidth, canvasHeight)
    }

    /**
     * Every touch goes to the gesture detector. Because onDown returns true, the rest of the
     * gesture keeps arriving and single taps are reported.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Handles one pen dot. Pen-down chooses the table and cell, every later dot is appended and
     * drawn, and pen-up submits the stroke. Each dot is dropped once dictation is finished, when
     * the stroke drawer has no live bitmap, or when the dot's page codes differ from the page
     * info.
     */
    fun setEvent(event: Events.ReceiveDot) {
        if (mIsFinishedDictation) return
        // Holding the drawer lock keeps live dots from interleaving with a running replay, which
        // holds the same lock for its whole pass.
        synchronized(strokeDrawer) {
            if (strokeDrawer.strokeBitmap === null || strokeDrawer.strokeBitmap!!.isRecycled) {
                currentComponent = null
                return
            }
            val dot = event.dot
            if (dot.bookId == pageCodeN && dot.pageId == pageCodeP) {
                // The table and cell are chosen only at pen-down; move and up dots reuse
                // currentComponent and currentComponentId even if the pen crosses into another
                // cell.
                if (dot.type == PenDot.DotType.PEN_DOWN) {  // 笔按下
                    dotIndex = 0    // 笔按下，开始一条新线
                    val table = findTableAt(event.x, event.y)
                    if (table === null) {
                        // 用户点到【空白的地方】
                        currentComponentId = -1
                        strokePoints.clear()
                        listener?.onBlank()
                        return
                    } else {
                        val component = findComponentAt(event.x, event.y, table)
                        currentComponent = component
                        // Each stroke starts a fresh list, and the pen-down point is its first
                        // entry.
                        strokePoints = ArrayList()
                        strokePoints.add(formatPoint(event.x, event.y, dot.force))
                        tableId = table.tableId
                        Logger.debug("setEvent $currentComponent")
                        // Only paper cells of type 2 accept writing. Type 4 reports
                        // onSpecialComponent on a new thread; any other cell, or a table with no
                        // cell under the pen, reports onWriteEnd. Either way the stroke is
                        // dropped.
                        if (component == null || component.componentsType != 2) {
                            if (null != component && 4 == component.componentsType) {
                                thread {
                                    if (listener != null) listener!!.onSpecialComponent(
                                        currentComponent?.componentsId ?: -1
                                    )
                                }
                            } else {
                                if (listener != null) listener!!.onWriteEnd()
                            }
                            strokePoints.clear()
                            currentComponentId = -1
                            return
                        } else {
                            currentComponentId = component.componentsId
                            listener?.onDot(dot)
                        }
                    }
                } else {    // 运笔
                    dotIndex++
                    strokePoints.add(formatPoint(event.x, event.y, dot.force))
                }
                // A stroke whose pen-down fell on a blank area or a non-writable cell ends here.
                // For example, a pen-up after a blank pen-down appends one point and is then
                // cleared.
                if (currentComponentId == -1 || currentComponentId == 0) {
                    currentComponent = null
                    strokePoints.clear()
                    return
                }
                // The laid-out cell is found through its paper component id; a missing cell, or
                // one locked by setLastComponentCanNotWrite, receives no drawing and no submit.
                val appComponent =
                        components.firstOrNull { it.paperComponentId == currentComponentId }
                if (appComponent == null || !appComponent.canWrite) {
                    strokePoints.clear()
                    return
                }
                if (strokePoints.size > 0 && currentComponent != null) {
                    // The scale is computed once, from the paper height of the first cell written
                    // in. With cellHeight 124 and a paper cell 31 high, for example, dotScale is 4
                    // for every later cell.
                    if (dotScale == -1F) {
                        // 先设死
                        dotScale = cellHeight * 1.0F /( currentComponent!!.y1 - currentComponent!!.y0)
                    }
                    val calPoint = currentComponent

                    // The paper offset from the cell's paper corner is scaled and added to the
                    // cell's screen corner. With paperX 40, x0 30, dotScale 4 and startX 193, x is
                    // 233.
                    val paperX = BaseApplication.toDeviceX(event.x)
                    val paperY = BaseApplication.toDeviceY(event.y)
                    val x = ((paperX - calPoint!!.x0) * dotScale + appComponent.startX)
                    val y = ((paperY - calPoint!!.y0) * dotScale + appComponent.startY)
                    strokeDrawer.drawDot(
                        dotIndex,
                        dot.force,
                        x, y
                    )
                }
                if (dot.type == PenDot.DotType.PEN_UP) { // 笔抬起
                    // 用户完成了书写
                    if (strokePoints.size > 0) {
                        if (currentComponentId == -1 || currentComponentId == 0) {
                            strokePoints.clear()
                            return
                        }
                        // Sent as a JSON array of the point strings, for example
                        // ["12.30,4.00,7","12.80,4.20,9"], together with the current time in
                        // milliseconds.
                        val points = JSON.toJSONString(strokePoints)
                        val currentTime = Date().time
                        if (listener != null) {
                            listener!!.onStrokeSubmit(appComponent.logicId, points, currentTime)
                        }
                        // Moving to a different cell reports the switch on a new thread, with the
                        // new id first, and locks the previous cell. Writing in A, then in B,
                        // leaves A unable to take strokes if it is non-default paper.
                        if (lastComponentId == -1) {
                            // 第一个格子
                            lastComponentId = appComponent.logicId
                        } else if (lastComponentId != appComponent.logicId) {
                            val oldLast = lastComponentId
                            val newLast = appComponent.logicId
                            // 上一次格子不是本次格子，表示有切换动作
                            thread {
                                listener?.onComponentSwitch(newLast, oldLast)
                            }
                            // 记录上一次的格子
                            setLastComponentCanNotWrite(oldLast)
                            lastComponentId = newLast
                        }
                        strokePoints.clear()
                    }
                    strokePoints.clear()
                }
                // Requests a redraw after each dot that reaches this point, so the stroke layer
                // shows the new segment.
                postInvalidate()
            } else {
                strokePoints.clear()
                listener?.onBlank()
            }
        }
    }


    fun setOnListener(listener: WriteListener) {
        this.listener = listener
    }

    fun getPageInfo(): ModuleInfo? {
        return pageInfo
    }

    /**
     * Also resets dotIndex; dotScale keeps any value computed for an earlier page.
     */
    fun setPageInfo(info: ModuleInfo) {
        Logger.info("setPageInfo $info")
        this.pageInfo = info
        dotIndex = -1
        pageCodeS = info.codeS
        pageCodeO = info.codeO
        pageCodeN = info.codeN
        pageCodeP = info.codeP
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun release() {
        reset()
    }

    /**
     * Only the stroke layer is cleared; labels, scores and finish images on the overlay stay.
     */
    fun clearStrokes() {
        strokeDrawer.clearDrawer()
        postInvalidate()
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    /**
     * 处理点中格子下方的标签或格子本身
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        //避免重复点击
        if (!CustomUtils.isFastClick()) {
            // The matrix undoes the onDraw offset and scale, mapping the touch point into canvas
            // space before it is compared with the cell rects.
            matrix.reset()
            matrix.postTranslate(-offsetX, -offsetY)
            matrix.postScale(1f / scale, 1f / scale)
            touchPoints[0] = e.x
            touchPoints[1] = e.y
            matrix.mapPoints(touchPoints)
            // A hit on a label reports onComponentTap and stops the loop. A hit on a cell reports
            // onComponentSelected and keeps looking. The method returns false in both cases. With
            // scale 2 and offset (40, 0), a touch at (240, 100) maps to (100, 50).
            for (component in mAppCanWriteList) {
                val bottomRect = component.bottomRect
                if (bottomRect != null && bottomRect.contains(touchPoints[0], touchPoints[1])) {
                    listener?.onComponentTap(component.logicId)
                    return true
                }
                if (component.rect.contains(touchPoints[0], touchPoints[1])) {
                    listener?.onComponentSelected(component.logicId)
                }
            }
        }

        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }


    override fun onWindowAttached() {

    }


    /**
     * Detaching frees the bitmaps and the stroke drawer, so prepare must run again before anything
     * is drawn.
     */
    override fun onWindowDetached() {
        reset()
    }


    /**
     * Scales the canvas-sized layers uniformly to fit the view and centers them. Example: a 600 by
     * 200 canvas in a 900 by 600 view gives scale 1.5, a 900 by 300 destination and an offset of
     * (0, 150).
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (drawRect == null) {
            Logger.warn("$logTag mDrawRect is null $drawRect")
            return
        }

        //避免每次都重新计算矩形，每次重新布局后清空scaledRect来触发重新计算矩形
        if (scaledRect == null) {
            val imageWidth  = drawRect!!.width().toFloat()
            val imageHeight = drawRect!!.height().toFloat()

            val drawWidth = measuredWidthAndState.toFloat()
            val drawHeight = measuredHeightAndState.toFloat()

            val widthScale = drawWidth / imageWidth
            val heightScale = drawHeight / imageHeight

            //取宽高缩放比例中较小的一个
            scale = Math.min(widthScale, heightScale)
            scaledRect = RectF(0f, 0f, imageWidth * scale, imageHeight * scale)
            offsetX = (drawWidth - scaledRect!!.width()) / 2f
            offsetY = (drawHeight - scaledRect!!.height()) / 2f

            // This moves the rectangle by the same amounts stored in offsetX and offsetY, which
            // onSingleTapUp uses to invert the mapping.
            scaledRect!!.offset((drawWidth - scaledRect!!.width()) / 2, (drawHeight - scaledRect!!.height()) / 2)
        }

        // Draw order sets the stacking: cell backgrounds at the bottom, strokes in the middle,
        // overlay on top. Any layer that is null or recycled is skipped.
        layerBitmap?.let {
            if (!it.isRecycled) {
                try {
                    canvas?.drawBitmap(it, drawRect, scaledRect!!, paintText)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        strokeDrawer.strokeBitmap?.let {
            if (!it.isRecycled) {
                try {
                    canvas?.drawBitmap(it, drawRect, scaledRect!!, paintText)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        overlayBitmap?.let {
            if (!it.isRecycled) {
                try {
                    canvas?.drawBitmap(it, drawRect, scaledRect!!, paintText)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Any new measurement can change the fit, so the cached destination rectangle is dropped here.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        scaledRect = null
    }

    /**
     * Sets tableId to the first table containing the down point, or to 0 if none does, and reports
     * onBlank in that case. With an empty table list, tableId keeps its old value.
     */
    inner class HitTestThread(
        private val pageInfo: ModuleInfo,
        private val strokePoints: ArrayList<String>,
        private val downX: Float,
        private val downY: Float
    ) : Thread() {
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
            if (tableId == 0) {
                listener?.onBlank()
            }
        }
    }

    /**
     * onSpecialComponent and onComponentSwitch come from new background threads; the other pen
     * callbacks run on whatever thread calls setEvent, and tap callbacks run on the UI thread.
     */
    interface WriteListener {
        /**
         * 用户点击了空白位置
         */
        fun onBlank()

        /**
         * 笔落在不可书写的格子上
         */
        fun onWriteEnd()

        /**
         * 用户点中了一个 component
         */
        fun onComponentSelected(logicId: Int)

        /**
         * 用户选中了其它 component
         */
        fun onSpecialComponent(logicId: Int)

        /**
         * 笔落
         */
        fun onDot(dot: PenDot)

        /**
         * 笔从一个格子切换到了另一个格子
         */
        fun onComponentSwitch(newComponent: Int, oldComponent: Int)

        /**
         * 当格子写了字
         */
        fun onStrokeSubmit(logicId: Int, handWrite: String?, time: Long)


        /**
         * 用户点击到格子所在的下方 label
         */
        fun onComponentTap(logicId: Int)


    }

    /**
     * Paints each laid-out cell's background image, stretched to its rectangle, on a background
     * thread, and then requests a redraw.
     */
    inner class ComponentDrawThread : Thread() {
        override fun run() {
            layerCanvas?.drawColor(Color.TRANSPARENT)
            paintText.style = Paint.Style.FILL
            paintText.color = Color.BLACK
            paintText.textAlign = Paint.Align.CENTER
            paintScore.style = Paint.Style.FILL
            paintScore.color = Color.BLACK
            // Fixes the shared text size at 13dp if no other method has set it yet.
            if (textSize == -1) {
                textSize = DensityUtil.dpToPx(context, 13.0F)
            }
            try {
                for (component in components) {
                    val canvas = layerCanvas
                    // After a reset, layerCanvas is null, so each cell is skipped rather than
                    // drawn.
                    if (canvas == null) {
                        Logger.finish()
                        continue
                    }
                    synchronized(canvas) {
                        when (component.type) {
                            // Both bitmaps are dereferenced with !!; this pass starts only after
                            // all three loads have reported.
                            TYPE_STROKE_FIRST, TYPE_STROKE_SECOND -> {
                                layerCanvas?.drawBitmap(
                                    strokeBitmap!!,
                                    null,
                                    Rect(
                                        component.startX,
                                        component.startY,
                                        component.endX,
                                        component.endY
                                    ),
                                    paintText
                                )
                            }
                            else -> {
                                layerCanvas?.drawBitmap(
                                    componentBitmap!!,
                                    null,
                                    Rect(
                                        component.startX,
                                        component.startY,
                                        component.endX,
                                        component.endY
                                    ),
                                    paintText
                                )
                            }
                        }
                    }
                }
                postInvalidate()
                Logger.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the stroke layer and redraws every saved stroke, using the same paper-to-cell mapping
     * as setEvent. It stops as soon as it is interrupted or is no longer the current replayThread.
     */
    inner class ReplayThread(private val delayMillis: Long, private val data: ProReqWriteHistory.Data?) : Thread() {
        override fun run() {
            //先清空所有笔画
            try {
                val dataList = data?.data ?: return
                synchronized(strokeDrawer) {
                    if (isInterrupted || currentThread() != replayThread) return
                    strokeDrawer.clearDrawer()
                    for (stokeList in dataList) {
                        if (isInterrupted || currentThread() != replayThread) return
                        for (i in stokeList.indices) {
                            val stoke = stokeList[i]
                            // Each saved entry is matched to a writable cell by logicId against
                            // its componentsId; entries with no match are skipped. The search runs
                            // on a copy of the current list.
                            var matchedComponent = mAppCanWriteList.toList().firstOrNull { it.logicId == stoke.componentsId }
                            Logger.info("appComponent... $matchedComponent")
                            if (matchedComponent != null) {
                                if (isInterrupted || currentThread() != replayThread) return
                                // Each handwriting value is a JSON array of "x,y,force" strings;
                                // "12.30,4.00,7" splits into x 12.30, y 4.00 and force 7, and
                                // force is 0 when only two fields exist.
                                val points = JSON.parse(stoke.handwriting) as List<String>
                                for (j in points.indices) {
                                    if (isInterrupted || currentThread() != replayThread) return
                                    val ps = points[j].split(",")
                                    val paperX = BaseApplication.toDeviceX(ps[0].toFloat())
                                    val paperY = BaseApplication.toDeviceY(ps[1].toFloat())

                                    // This uses the same mapping as live dots. dotScale is fixed
                                    // here from the paper component when no live stroke has set it,
                                    // and paperStartX/paperStartY play the role of x0/y0.
                                    if (dotScale == -1F) {
                                        val pc = pageInfo?.tableList?.getOrNull(0)?.tableComponentsList
                                            ?.firstOrNull { it.componentsId == matchedComponent.paperComponentId }
                                        if (pc != null) dotScale = cellHeight * 1.0F / (pc.y1 - pc.y0)
                                    }
                                    val x = ((paperX - matchedComponent.paperStartX) * dotScale + matchedComponent.startX)
                                    val y = ((paperY - matchedComponent.paperStartY) * dotScale + matchedComponent.startY)
                                    val force = if (ps.size > 2) ps[2].toInt() else 0
                                    // j restarts at 0 for each saved entry, so each entry begins a
                                    // new line in the drawer, as pen-down does.
                                    strokeDrawer.drawDot(j, force, x, y)
                                }
                            }
                        }
                    }
                    postInvalidate()
                }
                // Reached only when the replay runs to the end without an exception; the early
                // returns skip it.
                replaying = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
