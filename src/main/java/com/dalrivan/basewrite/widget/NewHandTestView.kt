/*
 * Shows a practice strip of writing cells and fills them with live pen ink and per-cell results.
 * setupCanvases lays out up to two centred rows of cells on a fixed-size offscreen canvas,
 * allocates a background layer and an overlay layer, and starts six Glide loads. After the sixth
 * image arrives, MaskRenderThread paints images and text into the background layer. setEvent keeps
 * pen dots whose pageCodeN and pageCodeP match pageInfo and that fall in a writable type 2 paper
 * component, maps them into that cell for StrokeDrawer, and on pen-up hands the stroke to the
 * ComponentListener as JSON. Score bars, labels and finish icons go onto the overlay, and onDraw
 * scales background, ink and overlay, in that order, into the centre of the view.
 */
package com.dalrivan.basewrite.widget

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
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalrivan.basewrite.AppLogicComponent
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.request.ReqFromTable
import com.dalrivan.basewrite.request.Socket
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.Events
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil as DensityUtils
import pen.agent.PenDot
import app.log.Logger

import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.concurrent.thread

/**
 * 新手测试
 */
class NewHandTestView : View, ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    private var tag = "NewHandTestView"

    private lateinit var handler: Handler
    /**
     * Receives every touch event from dispatchTouchEvent, with this view as its listener; only
     * single taps lead to any action.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Reused on each tap to map view coordinates back into canvas coordinates, see onSingleTapUp.
     */
    private lateinit var matrix: Matrix
    /**
     * Two-slot buffer holding the tap's x and y, mapped in place by the matrix.
     */
    private lateinit var touchPoints: FloatArray


    /**
     * Started once per image load cycle, when the sixth bitmap arrives; it paints the cell
     * backgrounds and texts into drawCanvas.
     */
    private var maskThread: MaskRenderThread? = null
    private var hitThread: HitTestThread? = null


    /**
     * Shared by text, fills and bitmap draws. Each routine sets its own colour, shader, size and
     * typeface and leaves them changed, so later routines inherit whatever was set last, such as
     * the centre text alignment.
     */
    private lateinit var mainPaint: Paint
    /**
     * Uses CLEAR mode, so anything drawn with it turns the covered pixels of the overlay
     * transparent again.
     */
    private lateinit var eraserPaint: Paint
    private lateinit var maskPaint: Paint


    /**
     * The three pose images are picked per cell by logicId in MaskRenderThread: 2 or less, 3 and
     * 4, and above 4.
     */
    private var poseBitmap1: Bitmap? = null
    private var poseBitmap2: Bitmap? = null
    private var poseBitmap3: Bitmap? = null
    /**
     * Drawn by drawStrokeImage under a cell; that draw dereferences it with !!, so the call must
     * come after this image has loaded.
     */
    private var writeFinishBitmap: Bitmap? = null
    /**
     * Background for cells whose type is neither TYPE_POSE_IMAGE nor TYPE_FINISH_IMAGE.
     */
    private var chineseBlockBitmap: Bitmap? = null
    /**
     * Background for TYPE_FINISH_IMAGE cells; distinct from strokeDrawer.strokeBitmap, which holds
     * the ink.
     */
    private var strokeBitmap: Bitmap? = null


    private var tempBitmap: Bitmap? = null
    /**
     * Bottom layer with cell backgrounds and texts; MaskRenderThread draws into it through
     * drawCanvas.
     */
    private var canvasBitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null


    /**
     * Top layer for score bars, labels and finish icons; parts of it are wiped with eraserPaint
     * before they are redrawn.
     */
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null


    /**
     * Owns the ink layer, drawn between the two bitmaps above; setEvent locks on this object while
     * it adds dots.
     */
    private lateinit var strokeDrawer: StrokeDrawer
    /**
     * Whole canvas in canvas pixels, the source rect for every layer in onDraw; it stays null
     * until setupCanvases, and onDraw draws nothing while it is null.
     */
    private var drawRect: Rect? = null
    /**
     * Destination of the layers in view pixels; onMeasure sets it to null and the next onDraw
     * rebuilds it.
     */
    private var scaledRect: RectF? = null
    /**
     * View pixels per canvas pixel as found by onDraw; onSingleTapUp divides by it.
     */
    private var scale = 1.0f
    /**
     * Counts images delivered by Glide. releaseResources sets it to 0, and setupCanvases calls
     * releaseResources first, so every setup loads all six images again.
     */
    private var loadedCount = 0

    private var currentComponent: ReqFromTable.TableComponent? = null
    /**
     * 0 at pen-down and raised by one for each later dot; handed to StrokeDrawer with each dot.
     * Setting pageInfo sets it to -1.
     */
    private var dotIndex = -1
    /**
     * Points of the stroke in progress, as formatPoint strings built from the offset position and
     * the dot's pressure; serialised to JSON on pen-up.
     */
    private var strokePoints = ArrayList<String>()
    private var tableId = -1
    /**
     * Paper component id of the stroke in progress; -1 and 0 both make setEvent discard the
     * stroke.
     */
    private var componentId = -1

    /**
     * Overwritten by drawLabel and drawStrokeImage with a fifth and a third of the cell width; the
     * label strip starts rowPadding below the cell and is rowHeight tall.
     */
    private var rowPadding = 10
    private var rowHeight = 50
    /**
     * -1 until first needed. Whichever of drawLabel or the mask thread (13 dp), drawSocketScore (9
     * dp) or drawRangeScores (10 dp) runs first fixes the size, and all of them then share it.
     */
    private var textSize = -1
    /**
     * Default text and strip colours for drawLabel.
     */
    private val whiteColor = Color.parseColor("#ffffff")
    private val blueColor = Color.parseColor("#a2b1ce")

    var initialColor = Color.parseColor("#56B7FF")
    /**
     * Score bar colours: bad below 60, good for 60 to 79, great for 80 to 99 and, under the
     * gradient, for 100 and above; errColor fills the bar when the word is not right.
     */
    var greatColor = Color.parseColor("#00c877")
    var goodColor = Color.parseColor("#ffb603")
    var badColor = Color.parseColor("#ff6c00")
    var errColor = Color.parseColor("#FF5858")
    /**
     * Pixel size of the arrow glyph in drawRangeScores, -1 until its first call.
     */
    var scoreArrowSize = -1
    /**
     * Built once, at the first bar scoring 100 or more, in that bar's coordinates; with REPEAT
     * tiling, bars elsewhere show the colour bands starting at another offset.
     */
    private var gradient: LinearGradient? = null


    private var listener: ComponentListener? = null
    /**
     * Canvas pixels per paper unit. It is computed once, on the first mapped dot, from that
     * component's height and kept for the view's lifetime, even across releaseResources.
     */
    private var dotRatio = -1f

    /**
     * Components chosen by setupCanvases with componentsType 1. They are the same objects as in
     * components, so flags set here, such as canWrite, are seen by setEvent.
     */
    var mAppCanWriteList: List<AppLogicComponent> = emptyList()
    /**
     * logicId of the cell that received the last finished stroke, -1 before any; a finished stroke
     * in a different cell triggers onAutoScore.
     */
    private var latestLogicId = -1
    private var writableCount = 0
    /**
     * When true, setEvent ignores every dot.
     */
    var mIsFinishedDictation = false

    /**
     * Optional typeface for the large text in type 2 cells; the paint keeps the default face when
     * this is null.
     */
    var mTypeFace: Typeface? = null
    private var userId = 0
    /**
     * Letterbox offsets in view pixels from the last fit in onDraw, undone in onSingleTapUp.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Guards scaleDimensions so the dp values below are turned into pixels only once; it is never
     * cleared, so later setups reuse the pixel values.
     */
    private var dimensionsScaled = false
    /**
     * Sizes in dp until scaleDimensions runs, then in pixels: cellSize is a cell's width,
     * cellPadding its height, margin the horizontal gap between cells, innerPadding and gap the
     * vertical spacing around rows, and canvasWidth and canvasHeight the offscreen canvas.
     */
    private var cellSize = 62
    private var cellPadding = 62
    private var innerPadding = 11
    private var gap = 3
    private var margin = 14
    private var canvasWidth = 600
    private var canvasHeight = 200
    /**
     * Cells per row; layoutComponents places indexes from this value on in a second row.
     */
    private val perRow = 7
    /**
     * Laid-out cells, rebuilt by each layoutComponents call.
     */
    private var components: MutableList<AppLogicComponent> = ArrayList()

    var pageInfo: ReqFromTable.ModuleInfo? = null
        set(value) {
            field = value
            dotIndex = -1
            field!!.let {
                pageCodeS = it.codeS
                pageCodeO = it.codeO
                pageCodeN = it.codeN
                pageCodeP = it.codeP
            }
        }

    /**
     * Copied from pageInfo; setEvent compares each dot's pageCodeN and pageCodeP with these and
     * does not check S or O.
     */
    private var pageCodeS = -1
    private var pageCodeO = -1
    private var pageCodeN = -1
    private var pageCodeP = -1

    /**
     * Each constructor ends in initPaints, so every field it sets is ready before the view can be
     * attached.
     */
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
     * Ends a session: resets stroke and load state, detaches both canvases from their bitmaps
     * before recycling them, and destroys the ink layer made by createDrawer. drawRect, components
     * and mAppCanWriteList are kept, so onDraw keeps running but finds no canvas or overlay
     * bitmap. Called by setupCanvases, release and onWindowDetached.
     */
    private fun releaseResources() {
        latestLogicId = -1
        loadedCount = 0
        strokePoints.clear()

        tempBitmap = null

        if (hitThread != null) {
            hitThread!!.interrupt()
        }
        hitThread = null

        if (drawCanvas != null) {
            drawCanvas!!.setBitmap(null)
        }

        drawCanvas = null

        if (canvasBitmap != null && !canvasBitmap!!.isRecycled) {
            canvasBitmap!!.recycle()
        }

        canvasBitmap = null

        if (maskCanvas != null) {
            maskCanvas!!.setBitmap(null)
        }

        maskCanvas = null
        if (maskBitmap != null && !maskBitmap!!.isRecycled) {
            maskBitmap!!.recycle()
        }

        maskBitmap = null

        strokeDrawer.destroyDrawer()
    }

    /**
     * Returns the first table of pageInfo whose rect contains the point, or null for negative
     * coordinates or no hit; pageInfo must be set because of the !!.
     */
    private fun findTable(x: Float, y: Float): ReqFromTable.Table? {
        return if (x >= 0.0f && y >= 0.0f) {
            pageInfo!!.tableList.firstOrNull { it.rectF.contains(x, y) }
        } else null
    }

    /**
     * First component of the table containing the point; where rects overlap, list order decides.
     */
    private fun findComponent(x: Float, y: Float, table: ReqFromTable.Table): ReqFromTable.TableComponent? {
        return table.tableComponentsList.firstOrNull { it.rectF.contains(x, y) }
    }

    /**
     * Produces "x,y,n" with two decimals. For example, 12.5, 6.25 and 3 give "12.50,6.25,3" in
     * every device locale, since the dot is always the decimal separator.
     */
    private fun formatPoint(x: Float, y: Float, index: Int): String {
        return String.format(Locale.US, "%1$.2f,%2$.2f,%3$d", x, y, index)
    }

    /**
     * Creates the helpers and the three paints; registering the window attach listener is what
     * makes a detach release all layers.
     */
    private fun initPaints() {
        handler = Handler()
        strokeDrawer = StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)
        mainPaint = Paint()
        mainPaint.isDither = true
        mainPaint.isAntiAlias = true
        mainPaint.isFilterBitmap = true
        eraserPaint = Paint()
        eraserPaint.isDither = true
        eraserPaint.isAntiAlias = true
        eraserPaint.isFilterBitmap = true
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        maskPaint = Paint()
        maskPaint.isDither = true
        maskPaint.isAntiAlias = true
        maskPaint.isFilterBitmap = true
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    /**
     * Builds one AppLogicComponent per cell, centred on the canvas, giving cell i the componentsId
     * of the i-th type 2 component in the first table, or -1. Example at density 1 with 5 cells:
     * left = (600 - 76*5 + 14)/2 = 117, so cells start at 117, 193, 269, 345 and 421, and the last
     * ends at 483, leaving 117 on both sides; top = (200 - 76)/2 = 62, so cells span 62 to 124.
     * With 10 cells, left = 41 and top = 25.
     */
    private fun layoutComponents(componentCount: Int, componentSetId: Int) {
        components.clear()
        val tables = pageInfo?.tableList

        val componentIds = if (tables != null && tables.isNotEmpty()) {
            tables[0].tableComponentsList?.filter {
                it.componentsType == 2
            } ?: emptyList()
        } else {
            emptyList()
        }

        val left = if (componentCount <= perRow) {
            (canvasWidth - (cellSize + margin) * componentCount + margin) / 2
        } else {
            (canvasWidth - (cellSize + margin) * perRow + margin) / 2

        }

        // Vertical pitch unit, innerPadding plus the cell height; 73 at density 1.
        val innerMargin = innerPadding + cellPadding

        val top = if (componentCount <= perRow) {
            (canvasHeight - (innerMargin + gap)) / 2
        } else {
            (canvasHeight - (innerMargin + gap) * 2 + gap) / 2
        }
        var index = 0

        while (index < componentCount) {
            val startX = if (index < perRow) {
                (margin + cellSize) * index + left
            } else {
                (margin + cellSize) * (index - perRow) + left
            }
            val endX = startX + cellSize
            // the second row sits one row height plus spacing below the first
            val startY = if (index < perRow) {
                top
            } else {
                // At density 1 with two rows: 25 + 73 + 3 + 6 + 11 = 118, so the second row spans
                // 118 to 180 and stays inside the 200-pixel canvas.
                top + innerMargin + gap + gap * 2 + innerPadding
            }
            // Cell height uses cellPadding, not cellSize; both start at 62 dp, so cells are square
            // unless one of them is changed.
            val endY = startY + cellPadding
            val rectF = RectF(startX * 1.0f, startY * 1.0f, endX * 1.0f, endY * 1.0f)
            // Cells beyond the number of type 2 components, or laid out with no pageInfo, get -1.
            val componentId = componentIds.getOrNull(index)?.componentsId ?: -1
            components.add(
                AppLogicComponent(
                    null, false, index, componentId, index, 0, 1, null, null, null, startX,
                    startY, endX, endY, rectF, componentSetId
                )
            )
            index++
        }
    }

    /**
     * Six colour stops spaced evenly from the start point to the end point; REPEAT tiles the bands
     * past the end.
     */
    private fun createGradient(startX: Int, startY: Int, endX: Int, endY: Int) {
        val colors = intArrayOf(
            Color.parseColor("#FFA7397B"),
            Color.parseColor("#FFDF5BF0"),
            Color.parseColor("#FF6B70E4"),
            Color.parseColor("#FF4DF48D"),
            Color.parseColor("#FFECF084"),
            Color.parseColor("#FFEF9356")
        )
        val positions = floatArrayOf(0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f)
        gradient = LinearGradient(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(),
            endY.toFloat(),
            colors,
            positions,
            Shader.TileMode.REPEAT
        )
    }

    /**
     * Converts the dp sizes to pixels with the display density, truncating. At density 2.75, 62
     * becomes 170 and the 600 by 200 canvas becomes 1650 by 550.
     */
    private fun scaleDimensions() {
        if (dimensionsScaled) {
            return
        }

        dimensionsScaled = true
        val scale = context.resources.displayMetrics.density
        cellSize = (cellSize * scale).toInt()
        cellPadding = (cellPadding * scale).toInt()
        innerPadding = (innerPadding * scale).toInt()
        gap = (gap * scale).toInt()
        margin = (margin * scale).toInt()
        canvasWidth = (canvasWidth * scale).toInt()
        canvasHeight = (canvasHeight * scale).toInt()
    }

    /**
     * Starts six independent Glide loads tied to the application context. They may finish in any
     * order, and each success calls onBitmapLoaded. Only onResourceReady counts, so if any load
     * fails the count never reaches six and the background layer stays empty.
     */
    private fun loadBitmaps() {
        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_new_hand_pose_1)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    poseBitmap1 = resource
                    Logger.print("加载完成 bg_image_new_hand_pose_1")
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    Logger.e("onLoadCleared bg_image_new_hand_pose_1")
                }
            })
        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_new_hand_pose_2)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    poseBitmap2 = resource
                    onBitmapLoaded()
                    Logger.print("加载完成 bg_image_new_hand_pose_2")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_new_hand_pose_3)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    poseBitmap3 = resource
                    onBitmapLoaded()
                    Logger.print("加载完成 bg_image_new_hand_pose_3")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_new_hand_write_finish)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    writeFinishBitmap = resource
                    onBitmapLoaded()
                    Logger.print("加载完成 bg_image_new_hand_pose_4")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_write_chinese_block)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    chineseBlockBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })


        Glide.with(context.applicationContext).asBitmap().load(R.drawable.bg_image_new_hand_stroke)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    strokeBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Sets canWrite to false on the first listed cell with this logicId whose isNonDefaultPaper is
     * true; setEvent then drops every later dot for that cell.
     */
    private fun setLastComponentCanNotWrite(latestLogicId: Int) {
        val component = mAppCanWriteList.firstOrNull { it.logicId == latestLogicId && it.isNonDefaultPaper }
        if (component != null) {
            component.canWrite = false
        }
    }

    /**
     * Public entry point to releaseResources, for callers that free the view before it is
     * detached.
     */
    fun release() {
        releaseResources()
    }

    /**
     * Draws, or with delete erases, a rounded label strip under a cell on the overlay. The stored
     * bottomRect marks the label as drawn: a second draw returns early, and the strip becomes a
     * tap target in onSingleTapUp. Example for a 62-pixel cell: rowPadding is 12 and rowHeight 20,
     * so the strip runs from endY + 12 to endY + 32, and the baseline sits at endY + 22 plus the
     * centring offset.
     */
    fun drawLabel(logicId: Int, delete: Boolean, text: String = "", textColor: Int = whiteColor, bgColor: Int = blueColor) {
        val component = mAppCanWriteList.firstOrNull { it.logicId == logicId }
        if (component != null) {
            if (delete) {
                val rect = component.bottomRect
                if (rect != null) {
                    component.bottomRect = null
                    maskCanvas?.drawRect(rect, eraserPaint)
                    postInvalidate()
                }
                return
            }

            // Also true after drawStrokeImage has created the strip, in which case no label is
            // drawn.
            if (component.bottomRect != null) {
                return
            }


            val gap = component.endX - component.startX
            rowPadding = gap / 5
            rowHeight = gap / 3
            val top = component.endY
            val startX = component.startX
            val endX = startX + gap
            val centerX = startX + gap / 2
            val topOffset = rowPadding
            val bottom = top + topOffset
            val bottomY = bottom + rowHeight
            val rect = Rect(startX, bottom, endX, bottomY)
            val rectF = RectF(rect)
            component.bottomRect = rectF
            if (textSize == -1) {
                textSize = DensityUtils.toPx(context, 13f)
            }
            mainPaint.typeface = Typeface.DEFAULT
            mainPaint.textSize = 1f * textSize
            mainPaint.color = bgColor
            maskCanvas?.drawRoundRect(rectF, 50f, 50f, mainPaint)
            mainPaint.color = textColor
            val fontMetrics = mainPaint.fontMetrics
            // Half the font height minus the descent; added to a centre line, it gives the
            // baseline that centres the glyphs vertically.
            val textHeight = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom
            val textX = top + rowPadding + rowHeight / 2 + textHeight
            // The text is centred on centerX only because mainPaint's alignment was set to CENTER
            // earlier by the mask thread or a score routine; this method does not set it.
            maskCanvas?.drawText(text, 1.0f * centerX, textX, mainPaint)
            postInvalidate()
        }
    }


    /**
     * Paints a score bar on the overlay, 40 pixels tall just above the cell, with the score or the
     * state text centred in it; it does nothing before setupCanvases or for an unknown logicId.
     * Example: for a cell from 117 to 179 with a right word, the bar is 62*2/3 ≈ 41.3 wide, from
     * 137.7 to 179, aligned to the cell's right edge; a wrong word keeps the full width in
     * errColor.
     */
    fun drawSocketScore(logicId: Int, originSocket: Socket) {
        if (maskCanvas == null) {
            return
        }

        val component = mAppCanWriteList.firstOrNull { it.logicId == logicId } ?: return
        val totalScore = originSocket.totalScore.toInt()
        val startX = component.startX.toFloat()
        val startY = component.startY.toFloat()
        val endX = component.endX.toFloat()
        var barWidth = endX - startX
        if (originSocket.isWordRight) {
            barWidth = barWidth * 2.0f / 3.0f
        }
        val barLeft = endX - barWidth
        val barTop = startY - 40.0f
        val barRight = barLeft + barWidth
        val barBottom = barTop + 40.0f
        val textX = (barLeft + barRight) / 2.0f + 0.0f
        val textY = barTop + 20.0f + 0.0f
        mainPaint.shader = null
        mainPaint.style = Paint.Style.FILL_AND_STROKE
        // The full-width strip is wiped only for non-negative scores; a negative score paints over
        // what is already there.
        if (totalScore >= 0) {
            maskCanvas!!.drawRect(startX, barTop, endX, barBottom, eraserPaint)
        }

        var scoreText = totalScore.toString()
        if (originSocket.isWordRight) {
            if (totalScore < 60) {
                mainPaint.color = badColor
                maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
            } else if (totalScore <= 79) {
                mainPaint.color = goodColor
                maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
            } else if (totalScore <= 99) {
                mainPaint.color = greatColor
                maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
            } else {
                // Scores of 100 and above fill the bar through the shared gradient instead of a
                // plain colour.
                if (gradient == null) {
                    createGradient(barLeft.toInt(), barTop.toInt(), barRight.toInt(), barBottom.toInt())
                }
                mainPaint.shader = gradient
                mainPaint.color = greatColor
                maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
            }
        } else {
            mainPaint.color = errColor
            scoreText = originSocket.stateStr
            Logger.print("range.stateStr " + originSocket.stateStr)
            maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
        }

        mainPaint.textAlign = Paint.Align.CENTER
        if (textSize == -1) {
            textSize = DensityUtils.toPx(context, 9f)
        }
        mainPaint.textSize = textSize.toFloat()
        // The shader is cleared before the text, so the text is drawn in plain white.
        mainPaint.shader = null
        mainPaint.color = whiteColor
        val fontMetrics = mainPaint.fontMetrics
        val textHeight = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom
        val textOffsetY = textY + textHeight
        maskCanvas!!.drawText(scoreText, textX, textOffsetY, mainPaint)
        postInvalidate()
    }

    /**
     * Paints a score bar for every component of the first table whose componentsId matches the
     * result, using that component's stored x0, y0 and x1, inset by 3, rather than a laid-out
     * cell. The bar is four fifths wide for scores of -1 or lower, half wide for a right word and
     * full width otherwise, always right-aligned. Example: x0 100 and x1 200 give 103 to 197; a
     * right word scoring 85 draws from 150 to 197 in greatColor, and a score of -1 draws from
     * 121.8.
     */
    fun drawRangeScores(range: Socket) {
        val componentList = pageInfo?.tableList?.get(0)?.tableComponentsList
        if (maskCanvas != null && componentList != null) {

            for (component in componentList) {
                if (component.componentsId == range.componentsId) {
                    val x1 = component.x0
                    val y1 = component.y0
                    val x2 = component.x1
                    //整体分数
                    val allScore = range.totalScore

                    val imageScore = allScore.toInt()
                    val startX = (x1 + 3).toFloat()
                    val startY = (y1 + 3).toFloat()
                    val endX = (x2 - 3).toFloat()
                    var barWidth = endX - startX
                    if (allScore <= -1) {
                        barWidth = barWidth / 5.0f * 4.0f
                    } else if (range.isWordRight) {
                        barWidth /= 2.0f
                    }

                    val barLeft = endX - barWidth
                    val barTop = startY - 40.0f
                    val barRight = barLeft + barWidth
                    val barBottom = barTop + 40.0f
                    val textX = (barLeft + barRight) / 2.0f + 0.0f
                    val textY = barTop + 20.0f + 0.0f
                    mainPaint.shader = null
                    mainPaint.style = Paint.Style.FILL_AND_STROKE
                    if (imageScore >= 0) {
                        maskCanvas!!.drawRect(startX, barTop, endX, barBottom, eraserPaint)
                    }

                    var scoreText: String
                    Logger.print("drawScore... " + range.isWordRight)
                    if (range.isWordRight) {

                        if (imageScore < 60) {
                            mainPaint.color = badColor
                            maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
                        } else if (imageScore <= 79) {
                            mainPaint.color = goodColor
                            maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
                        } else if (imageScore <= 99) {
                            mainPaint.color = greatColor
                            maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
                        } else {
                            if (gradient == null) {
                                createGradient(barLeft.toInt(), barTop.toInt(), barRight.toInt(), barBottom.toInt())
                            }

                            mainPaint.shader = gradient
                            mainPaint.color = greatColor
                            maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
                        }

                        // The trailing space is part of the centred text, so the visible digits
                        // sit half a space left of the centre.
                        scoreText = "$imageScore "
                    } else {
                        mainPaint.color = errColor
                        scoreText = range.stateStr + " "
                        Logger.print("range.stateStr " + range.stateStr)
                        maskCanvas!!.drawRect(barLeft, barTop, barRight, barBottom, mainPaint)
                    }

                    mainPaint.textAlign = Paint.Align.CENTER
                    if (textSize == -1) {
                        textSize = DensityUtils.toPx(context, 10f)
                    }

                    if (scoreArrowSize == -1) {
                        scoreArrowSize = DensityUtils.toPx(context, 18f)
                    }

                    mainPaint.textSize = textSize.toFloat()
                    mainPaint.shader = null
                    mainPaint.color = whiteColor
                    val fontMetrics = mainPaint.fontMetrics
                    val textHeight = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom
                    val textOffsetY = textY + textHeight
                    maskCanvas!!.drawText(scoreText, textX, textOffsetY, mainPaint)

                    mainPaint.textSize = scoreArrowSize.toFloat()
                    // The arrow glyph goes 13 pixels in from the bar's right edge for exactly 100
                    // and 15 pixels otherwise, drawn at the larger scoreArrowSize.
                    val arrowX = barRight - if (imageScore == 100) 13 else 15
                    val arrowY = textOffsetY + 4.3f

                    maskCanvas!!.drawText("›", arrowX.toFloat(), arrowY, mainPaint)
                    postInvalidate()
                }
            }

            postInvalidate()
        }
    }


    /**
     * Draws the finish icon under a cell on the overlay, first creating the same strip geometry as
     * drawLabel if none exists. The icon is a square as tall as the strip and centred
     * horizontally: for a strip from 117 to 179 that is 20 tall, it spans 138 to 158. Creating the
     * strip also blocks later drawLabel calls and makes the area tappable.
     */
    fun drawStrokeImage(logicId: Int) {
        val component = mAppCanWriteList.firstOrNull { it.logicId == logicId }
        if (component != null) {
            if (component.bottomRect == null) {
                val gap = component.endX - component.startX
                rowPadding = gap / 5
                rowHeight = gap / 3
                val top = component.endY
                val startX = component.startX
                val endX = startX + gap
                val topOffset = rowPadding
                val bottom = top + topOffset
                val bottomY = top + rowPadding + rowHeight
                val rect = Rect(startX, bottom, endX, bottomY)
                val rectF = RectF(rect)
                component.bottomRect = rectF
            }

            val rect2 = component.bottomRect
            if (rect2 != null) {
                val imageSize = rect2.bottom - rect2.top
                val startX = rect2.left
                val endX = rect2.right
                val offacetX = (endX - startX) / 2.0f
                val start = startX + offacetX - imageSize / 2.0f
                val rectF = RectF(start, rect2.top, imageSize + start, rect2.bottom)
                maskCanvas?.drawBitmap(writeFinishBitmap!!, null, rectF, mainPaint)
                postInvalidate()
            }
        }
    }

    /**
     * Horizontal centre, in canvas pixels, of the laid-out cell with this logicId, or -1 if none;
     * 117 + 62/2 = 148 for the first cell of the five-cell example.
     */
    fun getCenterX(logicId: Int): Int {
        val component = components.firstOrNull { it.logicId == logicId }
        return if (component != null) {
            val startX = component.startX
            val gap = component.endX - component.startX
            startX + gap / 2
        } else -1
    }

    /**
     * Sends every touch to the gesture detector instead of the normal dispatch, so onTouchEvent
     * never sees it; returns false only if there is no detector.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return gestureDetector?.onTouchEvent(ev) ?: false
    }

    /**
     * Counts delivered images and starts the background painter exactly when the sixth arrives;
     * further deliveries raise the count without starting another thread.
     */
    fun onBitmapLoaded() {
        loadedCount++
        Logger.print("onLoadBitmapFinish .. $loadedCount")
        if (loadedCount == 6) {
            maskThread = MaskRenderThread()
            maskThread!!.start()
        }
    }

    /**
     * Starts a session: frees the previous one, scales sizes once, lays out componentCount cells,
     * picks the type 1 cells, and allocates the canvas and overlay at the full canvas size in
     * ARGB_4444, plus the ink layer through createDrawer. Set pageInfo first, since the layout
     * reads its first table for component ids. Image loading runs when the load count is zero,
     * which releaseResources has just ensured.
     */
    fun setupCanvases(componentCount: Int, componentSetId: Int) {
        releaseResources()
        scaleDimensions()
        layoutComponents(componentCount, componentSetId)

        mAppCanWriteList = components.filter { it.componentsType == 1 }
        writableCount = mAppCanWriteList.size
        val width = canvasWidth
        val height = canvasHeight
        drawRect = Rect(0, 0, width, height)
        // Interim text size, a hundredth of the shorter side, so 2 pixels for 600 by 200; later
        // routines set their own size.
        mainPaint.textSize = width.coerceAtMost(height) / 100.0f
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        drawCanvas = Canvas(canvasBitmap!!)
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        maskCanvas = Canvas(maskBitmap!!)
        strokeDrawer.createDrawer(width, height)

        if (loadedCount == 0) {
            loadBitmaps()
        }
    }

    /**
     * Draws the three layers with the same source and destination rects, so they stay aligned:
     * background, then ink, then overlay. The fit is recomputed after each measure: a 1080 by 540
     * view with a 600 by 200 canvas gives min(1.8, 2.7) = 1.8, a 1080 by 360 destination and an
     * offsetY of 90.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (drawRect == null) {
            Logger.debug(tag + " mDrawRect is null " + drawRect)
            return
        }

        if (scaledRect == null) {
            val rectWidth = drawRect!!.width().toFloat()
            val rectHeight = drawRect!!.height().toFloat()
            val viewWidth = measuredWidthAndState.toFloat()
            val viewHeight = measuredHeightAndState.toFloat()
            val fitScale = (viewWidth / rectWidth).coerceAtMost(viewHeight / rectHeight)
            scale = fitScale
            val scaledWidth = rectWidth * fitScale
            val scaledHeight = rectHeight * fitScale
            scaledRect = RectF(0.0f, 0.0f, scaledWidth, scaledHeight)
            offsetX = (viewWidth - scaledRect!!.width()) / 2.0f
            offsetY = (viewHeight - scaledRect!!.height()) / 2.0f
            val offsetX = (viewWidth - scaledRect!!.width()) / 2.0f
            val offsetY = (viewHeight - scaledRect!!.height()) / 2.0f
            // Moves the scaled rect to the view centre; the locals equal the fields just set.
            scaledRect!!.offset(offsetX, offsetY)
        }

        if (scaledRect == null) {
            return
        }

        if (canvasBitmap != null) {
            if (!canvasBitmap!!.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(canvasBitmap!!, drawRect, scaledRect!!, mainPaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

        val bitmap: Bitmap?
        if (strokeDrawer.strokeBitmap != null) {
            bitmap = strokeDrawer.strokeBitmap
            if (bitmap != null && !bitmap.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(bitmap, drawRect, scaledRect!!, mainPaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }

        if (maskBitmap != null) {
            if (!maskBitmap!!.isRecycled && canvas != null) {
                try {
                    canvas.drawBitmap(maskBitmap!!, drawRect, scaledRect!!, mainPaint)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Dropping the destination rect makes the next onDraw fit the canvas to the new size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        scaledRect = null
    }

    /**
     * Acts on a tap that passes the fast-click filter. Cells are checked in list order: the first
     * cell whose label strip contains the point gets onComponentClick and ends the search, and any
     * cell checked before it whose rect contains the point gets onComponentHover. Example: with
     * offset (0, 90) and scale 1.8, a tap at (540, 300) maps to (300, 116.7).
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (CustomUtils.isFastClick()) {
            return false
        }

        // The matrix undoes the draw offset and scale, so tap coordinates are compared with the
        // component rects in canvas space.
        matrix.reset()
        matrix.postTranslate(-offsetX, -offsetY)
        matrix.postScale(1.0f / scale, 1.0f / scale)
        touchPoints[0] = e.x
        touchPoints[1] = e.y
        matrix.mapPoints(touchPoints)
        var iter = 0

        while (iter < mAppCanWriteList.size) {
            val component = mAppCanWriteList[iter]
            val component2 = component
            if (component2.bottomRect != null) {
                if (component2.bottomRect!!.contains(touchPoints[0], touchPoints[1])) {
                    listener?.onComponentClick(component.logicId)
                    return true
                }
            }
            if (component.rectF.contains(touchPoints[0], touchPoints[1])) {
                listener?.onComponentHover(component.logicId)
            }
            iter++
        }
        return false
    }

    /**
     * Returning true claims the gesture, which the detector needs before it reports onSingleTapUp.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    /**
     * Scrolls, flings and long presses are ignored.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) = false

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = false

    override fun onWindowAttached() {

    }

    /**
     * After a detach the layers are gone; setupCanvases must run again before the view can show
     * anything or take strokes.
     */
    override fun onWindowDetached() {
        releaseResources()
    }

    fun setOnListener(listener: ComponentListener) {
        this.listener = listener
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    /**
     * Handles one pen dot on the caller's thread, holding the strokeDrawer lock throughout. Dots
     * are dropped when the ink layer is missing or recycled, and a dot from another page clears
     * the stroke and calls onClear. A pen-down picks the table and component under it: type 4
     * reports onComponentSelected on a new thread, other types and misses report onMiss, and only
     * type 2 starts a stroke. Later dots append to that stroke.
     */
    fun setEvent(event: Events.ReceiveDot) {
        if (mIsFinishedDictation) {
            return
        }

        synchronized(strokeDrawer) {
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap.isRecycled) {
                currentComponent = null
                return
            }

            if (event.dot.pageCodeN != pageCodeN || event.dot.pageCodeP != pageCodeP) {
                strokePoints.clear()
                listener?.onClear()
                return
            }

            if (event.dot.action == PenDot.DotType.PEN_DOWN) {
                dotIndex = 0
                val hitTable = findTable(event.x, event.y)
                // No table under the pen, so the stroke is cleared and onClear runs.
                if (hitTable == null) {
                    componentId = -1
                    strokePoints.clear()
                    listener?.onClear()
                    return
                }
                currentComponent = findComponent(event.x, event.y, hitTable)
                // A new list for each stroke, so the list serialised at pen-up holds only this
                // stroke.
                strokePoints = ArrayList()
                val point = formatPoint(
                    event.x - BaseApplication.coordinates.offsetX(),
                    event.y - BaseApplication.coordinates.offsetY(),
                    event.dot.pressure
                )
                strokePoints.add(point)
                tableId = hitTable.tableId
                Logger.print("setEvent $currentComponent")
                // A null component also takes this path, since null differs from 2, and ends in
                // onMiss.
                if (currentComponent?.componentsType != 2) {
                    if (currentComponent?.componentsType == 4) {
                        thread {
                            listener?.onComponentSelected(currentComponent?.componentsId ?: -1)
                        }
                    } else {
                        listener?.onMiss()
                    }
                    strokePoints.clear()
                    componentId = -1
                    return
                }
                componentId = currentComponent?.componentsId ?: -1
            } else {
                // Every dot that is not a pen-down counts as a continuation; strokes that were
                // ignored at pen-down are caught by the componentId check below.
                dotIndex++
                val point = formatPoint(
                    event.x - BaseApplication.coordinates.offsetX(),
                    event.y - BaseApplication.coordinates.offsetY(),
                    event.dot.pressure
                )
                strokePoints.add(point)
            }

            if (componentId == -1 || componentId == 0) {
                currentComponent = null
                strokePoints.clear()
                return
            }

            // The laid-out cell bound to this paper component; a missing or locked cell clears the
            // stroke on every dot, so nothing is drawn.
            val component = components.firstOrNull { it.paperComponentId == componentId }
            if (component == null || !component.canWrite) {
                strokePoints.clear()
                return
            }

            val range = currentComponent
            if (strokePoints.size > 0 && range != null) {
                if (dotRatio == -1f) {
                    // With a cellPadding of 62 and a component 124 units tall, the ratio is 0.5,
                    // so a mapped x 20 units past x0 lands 10 pixels right of the cell's startX.
                    dotRatio = 1.0f * cellPadding / (range.y1 - range.y0)
                }

                val x = BaseApplication.coordinates.mapX(event.x)
                val y = BaseApplication.coordinates.mapY(event.y)

                val offsetX = (x - range.x0) * dotRatio + component.startX
                val offSetY = (y - range.y0) * dotRatio + component.startY

                Logger.debug("dot......:::: $offsetX $offSetY")
                strokeDrawer.drawDot(dotIndex, event.dot.pressure, offsetX, offSetY)
            } else {
                Logger.print("range is null")
            }

            // Check if event action indicates the pen is lifted
            if (event.dot.action == PenDot.DotType.PEN_UP) {
                if (strokePoints.size > 0) {
                    // Check if componentId is meaningful
                    if (componentId == -1 || componentId == 0) {
                        strokePoints.clear()
                        return
                    }

                    // Convert strokes to JSON string
                    val strokes = JSON.toJSONString(strokePoints)
                    val currentTime = Date().time

                    // The stroke is submitted under the cell's logicId, with the JSON array of
                    // point strings and the current time in milliseconds.
                    listener?.onSubmitStroke(component.logicId, strokes, currentTime)
                    Logger.e("getScoreByAuto 上一次写的 $latestLogicId ${component.logicId}")
                    // If last logicId is -1 (initial state) or different from current logicId, do something
                    if (latestLogicId == -1) {
                        latestLogicId = component.logicId
                    } else if (latestLogicId != component.logicId) {
                        // Copies are taken before latestLogicId changes below, so the new thread
                        // reports the new cell first and the previous one second.
                        val currentLogicId = component.logicId
                        val lastLogicId = latestLogicId

                        thread {
                            Logger.print("getScoreByAuto $latestLogicId ${component.logicId} $currentLogicId $lastLogicId")
                            listener?.onAutoScore(currentLogicId, lastLogicId)
                        }
                        // The previous cell is locked against more writing once a stroke is
                        // finished in another cell.
                        setLastComponentCanNotWrite(latestLogicId)
                        latestLogicId = component.logicId
                    }

                    // Clear points for next stroke
                    strokePoints.clear()
                }

                // Clear points because pen is lifted
                strokePoints.clear()
            }

            // Request view to redraw
            postInvalidate()
        }
    }


    /**
     * Callbacks from this view. onSubmitStroke, onMiss and the onClear calls from setEvent run on
     * the thread calling setEvent; onAutoScore and onComponentSelected run on new threads;
     * onComponentHover and onComponentClick come from taps.
     */
    interface ComponentListener {
        /**
         * Receives the cell just written first and the previously written cell second.
         */
        fun onAutoScore(logicIdCurrent:Int,logicIdNext:Int )

        fun onComponentSelected(componentId: Int)
        fun onClear()

        fun onMiss()

        fun onComponentHover(logicId: Int)

        fun onComponentClick(logicId: Int)

        fun onSubmitStroke(logicId: Int, strokes: String?, currentTime: Long)
    }

    /**
     * Paints the background layer off the UI thread once all six images are in: each cell's
     * topText above it, its image chosen by type and, for type 2 cells, the cell text at 2.77
     * times the text size, centred. An exception is printed and skips the remaining cells and the
     * redraw.
     */
    inner class MaskRenderThread : Thread() {

        override fun run() {
            Logger.print("加载完成 mask thread")
            Logger.print(poseBitmap1.toString())
            Logger.print(canvasBitmap.toString())


            if (poseBitmap1 != null && poseBitmap1!!.isRecycled) {
                Logger.e("isRecycled!!!!")
            }

            drawCanvas?.drawColor(0)
            mainPaint.style = Paint.Style.FILL
            mainPaint.color = Color.BLACK
            mainPaint.textAlign = Paint.Align.CENTER
            maskPaint.style = Paint.Style.FILL
            maskPaint.color = Color.BLACK
            if (textSize == -1) {
                textSize = DensityUtils.toPx(context, 13f)
            }
            try {
                for (component in components) {
                    // Uses cellSize for the centre, while the type 2 text below uses endX; both
                    // agree while cells are cellSize wide.
                    val centerX = (component.startX + cellSize / 2).toFloat()
                    mainPaint.typeface = Typeface.DEFAULT
                    mainPaint.textSize = textSize * 1.2f
                    // The top text baseline sits half of innerPadding plus gap above the cell: 62
                    // - 5 - 3 = 54 at density 1.
                    drawCanvas?.drawText(component.topText, centerX, (component.startY - innerPadding / 2 - gap).toFloat(), mainPaint)

                    when (component.type) {
                        TYPE_POSE_IMAGE -> {
                            if (component.logicId <= 2) {
                                drawCanvas?.drawBitmap(
                                    poseBitmap1!!,
                                    null,
                                    Rect(component.startX, component.startY, component.endX, component.endY),
                                    mainPaint
                                )
                            } else if (component.logicId <= 4) {
                                drawCanvas?.drawBitmap(
                                    poseBitmap2!!,
                                    null,
                                    Rect(component.startX, component.startY, component.endX, component.endY),
                                    mainPaint
                                )
                            } else {
                                drawCanvas?.drawBitmap(
                                    poseBitmap3!!,
                                    null,
                                    Rect(component.startX, component.startY, component.endX, component.endY),
                                    mainPaint
                                )
                            }
                        }

                        TYPE_FINISH_IMAGE -> {
                            drawCanvas?.drawBitmap(
                                strokeBitmap!!,
                                null,
                                Rect(component.startX, component.startY, component.endX, component.endY),
                                mainPaint
                            )
                        }

                        else -> {
                            // TYPE_BLOCK_IMAGE and every other type fall here.
                            drawCanvas?.drawBitmap(
                                chineseBlockBitmap!!,
                                null,
                                Rect(component.startX, component.startY, component.endX, component.endY),
                                mainPaint
                            )
                        }
                    }


                    if (component.componentsType == 2) {
                        mainPaint.textSize = textSize * 2.77f
                        if (mTypeFace != null) {
                            mainPaint.typeface = mTypeFace
                        }
                        val title = component.text
                        val startX = component.startX
                        val startY = component.startY
                        val endY = component.endY
                        val componentCenterVerticalOffset = (endY - startY) / 2
                        val centerVerticalOffset = startY + componentCenterVerticalOffset

                        val textWidth = (startX + (component.endX - startX) / 2) * 1.0f
                        val fontMetrics = mainPaint.fontMetrics
                        val textHeight = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom
                        // Adding the centring offset to the cell's vertical middle gives a
                        // baseline that centres the glyphs.
                        val textY = centerVerticalOffset * 1.0f + textHeight

                        drawCanvas?.drawText(title, textWidth, textY, mainPaint)
                    }
                }

                // Posts a redraw once all cells are painted, since this runs off the UI thread.
                postInvalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 命中测试
     * [pageInfo] Module
     * [stroke] 笔触集合
     * [startX] 初始笔触点x值
     * [startY] 初始笔触点y值
     */
    inner class HitTestThread(private val pageInfo: ReqFromTable.ModuleInfo, private val stroke: ArrayList<String>, private val startX: Float, private val startY: Float) : Thread() {
        /**
         * Sets tableId to the first table containing the start point, or to 0 when none does, and
         * in that case calls onClear from this thread. Negative start points do nothing, and an
         * empty table list leaves tableId as it was.
         */
        override fun run() {
            if (startX >= 0.0f && startY >= 0.0f) {
                val tableList = pageInfo.tableList
                val iterator = tableList.iterator()
                while (iterator.hasNext()) {
                    val table = iterator.next()
                    if (table.rectF.contains(startX, startY)) {
                        tableId = table.tableId
                        break
                    }
                    tableId = 0
                }
                if (tableId == 0) {
                    listener?.onClear()
                }
            }
        }
    }

    companion object {
        /**
         * Bit values 1 and 2, so the two modes can be combined with or.
         */
        const val MODE_PLAIN = 1
        const val MODE_TRACE = 1 shl 1

        /**
         * 类型
         */
        const val TYPE_POSE_IMAGE = 2001
        /**
         * MaskRenderThread matches component.type against the pose and finish values;
         * TYPE_BLOCK_IMAGE has no branch of its own and gets the block image like any other type.
         */
        const val TYPE_FINISH_IMAGE = 2002
        const val TYPE_BLOCK_IMAGE = 2003
    }
}
