/*
 * Lays out a grid of writing cells for a question count, shows live smart-pen strokes and replayed
 * history in them, and overlays score labels. initQuestion frees old bitmaps, scales sizes by
 * density, builds the cells and starts three Glide loads; the third loaded image triggers
 * DrawThread, which paints the cell backgrounds. Pen dots come in paper coordinates through
 * setEvent, are hit-tested against the ModuleInfo tables and mapped into a cell with dotScale.
 * onDraw fits the layout rectangle into the view and stacks four layers. setPageInfo must come
 * before pen events.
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
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.request.pro.ProReqWriteHistory
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.Events
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil
import pen.agent.PenDot
import app.log.Logger

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Window callbacks let detaching free every bitmap; of the gesture callbacks, only onDown and
 * onSingleTapUp do any work.
 */
class SystemWriteView : View, ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    private var tag: String = "CustomWriteView"
    private var gestureDetector: GestureDetector? = null
    private var touchMatrix: Matrix? = null
    /**
     * The replay that is currently allowed to draw: HistoryThread compares itself with this field
     * before each dot, so replacing or clearing it makes an older replay stop.
     */
    private var historyThread: HistoryThread? = null
    /**
     * Two-element scratch buffer that onSingleTapUp reuses for matrix mapping, so a tap allocates
     * nothing.
     */
    private lateinit var touchPoints:FloatArray
    private var listener: WriteListener? = null
    /**
     * Source of the tables and components in paper coordinates; findTableAt dereferences it with
     * !!, so a pen-down before setPageInfo throws, and setEvent catches that.
     */
    private var pageInfo: ModuleInfo? = null

    fun getPageInfo(): ModuleInfo? {
        return pageInfo
    }

    /**
     * Of the four page codes copied here, setEvent compares only N and P with the dot's bookId and
     * pageId; dotIndex is reset so the next stroke starts clean.
     */
    fun setPageInfo(info: ModuleInfo) {
        pageInfo = info
        dotIndex = -1
        pageCodeS = info.codeS
        pageCodeO = info.codeO
        pageCodeN = info.codeN
        pageCodeP = info.codeP
    }

    fun setOnListener(listener: WriteListener) {
        this.listener = listener
    }


    /**
     * Returns the first table in list order whose rectangle holds the raw pen point, so
     * overlapping tables resolve to the earlier one; negative coordinates never match.
     */
    private fun findTableAt(x: Float, y: Float): Table? {
        if (x < 0 || y < 0)
            return null
        for (table in pageInfo!!.tableList) {
            if (table.rectF.contains(x, y)) {
                return table
            }
        }
        return null
    }


    /**
     * Same first-match rule inside one table; null means the pen landed in the table but on no
     * component.
     */
    private fun findComponentAt(x: Float, y: Float, table: Table): TableComponent? {
        for (component in table.tableComponentsList) {
            if (component.rectF.contains(x, y)) {
                return component
            }
        }
        return null
    }

    private lateinit var mainPaint: Paint
    private lateinit var clearPaint: Paint
    private lateinit var tablePaint: Paint
    private var normalBgBitmap: Bitmap? = null
    private var emptyBgBitmap: Bitmap? = null
    private lateinit var historyStrokeDrawer: StrokeDrawer
    private var pinyinBgBitmap: Bitmap? = null
    /**
     * Source rectangle in layout pixels, (0, 0, questionWidth, questionHeight), set by
     * initQuestion; onDraw draws nothing while it is null.
     */
    private var drawRect: Rect? = null
    private var scorePlayBitmap: Bitmap? = null
    /**
     * Destination rectangle in view pixels; onMeasure clears it and the next onDraw refits it.
     */
    private var displayRect: RectF? = null
    private var tempBitmap: Bitmap? = null
    /**
     * Score overlay that drawScore writes to; onDraw draws it last, so labels sit above every
     * stroke.
     */
    private var writeBitmap: Bitmap? = null
    private var writeCanvas: Canvas? = null

    private var drawThread: DrawThread? = null
    private var touchThread: TouchThread? = null
    /**
     * contentCanvas and contentBitmap hold the background layer that DrawThread paints once the
     * three images have loaded.
     */
    private var contentCanvas: Canvas? = null
    private var contentBitmap: Bitmap? = null
    /**
     * Live pen strokes; setEvent also locks on this object for each dot.
     */
    private lateinit var strokeDrawer:StrokeDrawer

    /**
     * "0" and "1" add an extra gap after every two rows in layoutComponents, and "0" also trims
     * one gap from the bottom.
     */
    private var bookType: String = "1"

    /** 可写组件列表（componentsType == 1） */
    var mAppCanWriteList = listOf<AppLogicComponent>()

    /**
     * Layout pixels per paper unit, -1 until the first dot (live or replayed) computes it as
     * cellHeight / (y1 - y0) of its paper component, e.g. 128 / (42 - 10) = 4; every later
     * component reuses that value.
     */
    private var dotScale = -1f
    /**
     * Factor from layout pixels to view pixels, set by onDraw; onSingleTapUp divides by it to map
     * a tap back.
     */
    private var scale: Float = 1f
    private var writableCount: Int = 0
    /**
     * Public so the host can restyle; drawScore picks one colour per score state, together with
     * errColor.
     */
    var scoreColor = Color.parseColor("#FF2525")
    var noScoreColor = Color.parseColor("#999999")
    var normalColor = Color.parseColor("#218DF0")

    /**
     * logicId of the cell that last finished an accepted stroke, -1 for none; moving to another
     * cell can lock this one.
     */
    private var lastComponentId = -1

    /**
     * Type 1 uses 5 columns of 96 x 64 dp cells; other types use 4 columns with the cellWidth and
     * cellHeight fields.
     */
    private val smallWritableComponents: Int = 4
    private val largeWritableComponents: Int = 5
    private val largeCellWidth: Int = 96
    private val largeCellHeight: Int = 64
    /**
     * Height of the band above a cell that drawScore clears and writes into; it is not scaled by
     * density.
     */
    private val strokeHeight: Int = 40


    /**
     * Pixel height derived from the pen scale, e.g. dotScale 4 gives 40 * 4 + 5 = 165; before any
     * dot it evaluates to -35.
     */
    val componentPinyinHeight: Int
        get() = (strokeHeight * dotScale + 5).toInt()


    /** 按题目数量布局出的全部逻辑组件 */
    private val writableComponents = ArrayList<AppLogicComponent>()

    // 布局尺寸
    private var gap = 11
    /**
     * These sizes start in dp and become pixels when applyDensity multiplies them once.
     */
    private var topPadding = 3
    private var horizontalGap = 14
    private var offsetX = 0f
    private var offsetY = 0f
    private var questionWidth = 328
    private var questionHeight = 192
    private var topMargin = 24

    /**
     * Guards applyDensity so sizes are scaled once per view; releaseResources does not reset it,
     * so later initQuestion calls keep the first type's cell size.
     */
    private var densityApplied = false
    /**
     * Counts finished Glide loads; the content layer is built when it reaches 3, and
     * releaseResources resets it to 0.
     */
    private var loadedBitmapCount = 0
    /**
     * Position of the current dot within its stroke: 0 at pen-down, incremented for every later
     * dot.
     */
    private var dotIndex = -1
    /**
     * Dots of the current stroke as "x,y,force" strings in raw pen coordinates; this list becomes
     * the JSON passed to onStrokeFinished.
     */
    private var strokeDots = ArrayList<String>()
    private var tableId = -1
    private var selectedComponent: TableComponent? = null
    /**
     * Paper componentsId of the pen-down target; -1 or 0 means no writable target, and setEvent
     * then drops the rest of the stroke.
     */
    private var selectedComponentId = -1
    private var minDotDistance = 10
    private var defaultWidth = 50
    /**
     * -1 until initTextSize converts 12sp to pixels.
     */
    private var textSize: Int = -1

    var errColor = Color.parseColor("#FF2525")

    /**
     * Every constructor runs initPaints, so the lateinit paints and drawers exist before any other
     * method can touch them.
     */
    constructor(context: Context?) : super(context, null) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    // 将点格式化为 "x,y,force" 字符串
    private fun formatDot(x: Float, y: Float, force: Int): String {
        // Two decimals and an integer force, for example (12.345, 6.7, 80) gives "12.35,6.70,80".
        // The decimal separator is always a dot.
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, force)
    }

    /**
     * Creates both stroke drawers, the gesture detector and three paints, and registers for window
     * attach events; a failed icon decode leaves scorePlayBitmap null, and drawScore then skips
     * the icon.
     */
    private fun initPaints() {
        strokeDrawer= StrokeDrawer()
        historyStrokeDrawer= StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        touchMatrix = Matrix()
        touchPoints= FloatArray(2)
        mainPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }

        clearPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
            // CLEAR sets the covered pixels to transparent; drawScore uses this paint to wipe the
            // old label band before writing a new one.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        tablePaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }

        // Registration lets onWindowDetached free every bitmap when the view leaves its window.
        viewTreeObserver.addOnWindowAttachListener(this)

        try {
            scorePlayBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.icon_score_play)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 1 returns the fixed 96; any other type returns the current cellWidth, which is still 64
     * dp when applyDensity calls this before scaling.
     */
    private fun getCellWidth(type: Int) = if (type == 1) largeCellWidth else cellWidth

    private fun getCellHeight(type: Int) = if (type == 1) largeCellHeight else cellHeight
    private fun getColumnCount(type: Int) = if (type == 1) largeWritableComponents else smallWritableComponents

    /**
     * Rebuilds the cells row by row and pairs cell i with the i-th type-2 paper component across
     * all tables; cells without a partner get paperComponentId -1 and paper origin 0. Every cell
     * is created with componentsType 1, so the filter in initQuestion keeps all of them.
     */
    private fun layoutComponents(count: Int, type: Int) {
        writableComponents.clear()
        val cols = getColumnCount(type)

        // 收集所有表格中类型为 2 的组件
        val allComponents = mutableListOf<TableComponent>()
        pageInfo?.tableList?.forEach { table ->
            allComponents.addAll(table.tableComponentsList?.filter { it.componentsType == 2 } ?: emptyList())
        }
        // 计算布局
        var startX: Int
        if (count <= cols) {
            // Centres the widest row. At density 2 with type 2: (656 - (128 + 28) * 3 + 28) / 2 =
            // 108, so three cells span 108..548, leaving 108 on each side of 656.
            startX = (questionWidth - (cellWidth + horizontalGap) * count + horizontalGap) / 2
        } else {
            startX = (questionWidth - (cellWidth + horizontalGap) * cols + horizontalGap) / 2
        }
        val startY = topMargin + 0
        val lineHeight = cellHeight + gap + topPadding
        // Extra spacing applied once per pair of rows: row / 2 counts how many pairs lie above, so
        // rows 2 and 3 get one doubleGap and rows 4 and 5 get two.
        val doubleGap = if (bookType == "1" || bookType == "0") (gap * 2f).toInt() else 0
        // 生成所有组件位置
        for (i in 0 until count) {
            val row = i / cols
            val col = i - row * cols
            val left = startX + col * (cellWidth + horizontalGap)
            val right = left + cellWidth
            // The first row sits at topMargin; later rows add lineHeight, topPadding and a gap per
            // row. At density 2 with bookType "2", row 1 starts at 48 + 156 + 6 + 22 = 232.
            val top = if (i < cols) {
                startY
            } else {
                val doubleRowCount = row / 2
                startY + row * lineHeight + topPadding + row * gap + doubleRowCount * doubleGap
            }
            val bottom = top + cellHeight

            // 获取对应的 TableComponent
            val tableComponent = allComponents.getOrNull(i)
            val paperComponentId  = tableComponent?.componentsId?:-1
            val x0 = tableComponent?.x0 ?: 0
            val y0 = tableComponent?.y0 ?: 0

            writableComponents.add(
                AppLogicComponent(
                    logicId = i,
                    paperComponentId = paperComponentId,
                    componentsId = i,
                    componentsType = 1,
                    startX = left,
                    startY = top,
                    endX = right,
                    endY = bottom,
                    rect = RectF(left * 1f, top * 1f, right * 1f, bottom * 1f),
                    type = type,
                    paperStartX = x0,
                    paperStartY = y0
                )
            )

            // Overwritten on each pass, so the last cell (bottom row) sets the height; one row at
            // density 2 gives 176 + 44 = 220. A count of 0 leaves the previous height.
            questionHeight = bottom + gap * 2
        }

        if (bookType == "0") {
            questionHeight -= gap
        }
    }


    /**
     * Converts the dp sizes to pixels with truncation; at density 1.5 a gap of 11 becomes 16, not
     * 16.5. Cell size is taken for the given type before scaling.
     */
    private fun applyDensity(type: Int) {
        if (densityApplied) return
        densityApplied = true
        val d = context.resources.displayMetrics.density
        cellWidth = (getCellWidth(type) * d).toInt()
        cellHeight = (getCellHeight(type) * d).toInt()
        gap = (gap * d).toInt()
        topPadding = (topPadding * d).toInt()
        horizontalGap = (horizontalGap * d).toInt()
        questionWidth = (questionWidth * d).toInt()
        questionHeight = (questionHeight * d).toInt()
        topMargin = (topMargin * d).toInt()

    }

    /**
     * Base 64 dp for non-type-1 cells; after applyDensity these fields hold pixels.
     */
    private var cellWidth = 64
    private var cellHeight = 64

    /**
     * Converts once and caches; both DrawThread and drawScore call it before using textSize.
     */
    fun initTextSize() {
        if (textSize == -1) {
            textSize = (DensityUtil.sp2px(context, 12f))
        }
    }

    // 图片加载
    private fun loadBackgrounds() {
        // Starts three independent asynchronous loads whose callbacks may arrive in any order;
        // onBitmapLoaded counts them, and the empty onLoadCleared keeps the bitmaps in their
        // fields.
        Glide.with(context).asBitmap().load(R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    normalBgBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        Glide.with(context).asBitmap().load(R.drawable.bg_image_component_empty)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    emptyBgBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        Glide.with(context).asBitmap().load(R.drawable.bg_image_component_pinyin)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    pinyinBgBitmap = resource
                    onBitmapLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Runs off the UI thread. It paints each cell's background by cell type (1 pinyin, 2 normal, 3
     * empty, any other type nothing) into contentCanvas, then asks for a redraw. It starts only
     * after all three bitmaps have loaded, so the !! reads find them set.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            contentCanvas?.drawColor(Color.TRANSPARENT)
            mainPaint.style = Paint.Style.FILL
            mainPaint.textAlign = Paint.Align.CENTER
            mainPaint.color = Color.BLACK
            tablePaint.style = Paint.Style.FILL
            tablePaint.color = Color.BLACK
            initTextSize()
            try {
                // 绘制所有组件背景
                for (component in writableComponents) {
                    when (component.type) {
                        1 -> {
                            if (contentCanvas != null)
                                contentCanvas!!.drawBitmap(
                                    pinyinBgBitmap!!,
                                    null,
                                    Rect(
                                        component.startX,
                                        component.startY,
                                        component.endX,
                                        component.endY
                                    ),
                                    mainPaint
                                )
                        }

                        2 -> {
                            if (contentCanvas != null)
                                contentCanvas!!.drawBitmap(
                                    normalBgBitmap!!,
                                    null,
                                    Rect(
                                        component.startX,
                                        component.startY,
                                        component.endX,
                                        component.endY
                                    ),
                                    mainPaint
                                )
                        }

                        3 -> {
                            if (contentCanvas != null)
                                contentCanvas!!.drawBitmap(
                                    emptyBgBitmap!!,
                                    null,
                                    Rect(
                                        component.startX,
                                        component.startY,
                                        component.endX,
                                        component.endY
                                    ),
                                    mainPaint
                                )
                        }
                    }
                }
                // postInvalidate rather than invalidate, because this runs off the UI thread.
                postInvalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 历史笔迹回放
    inner class HistoryThread(
        private val timeMillis: Long,
        private val historyData: ProReqWriteHistory.Data
    ) : Thread() {
        /**
         * Replays stored strokes while holding the history drawer's lock. Each entry's handwriting
         * is a JSON list of "x,y[,force]" strings, the same format setEvent sends out. Each dot
         * goes through the device-coordinate conversion and then into the entry's cell using
         * dotScale. An entry is skipped unless both its logic cell and its paper component are
         * found.
         */
        override fun run() {
            if (historyData.data == null)
                return
            // Copies the outer collection so the loop walks a snapshot.
            var list = historyData.data.toList()
            try {
                // Clearing first makes a replay replace earlier history instead of adding to it.
                synchronized(historyStrokeDrawer) {
                    historyStrokeDrawer.clearDrawer()
                    for (mPenPaper in list) {
                        for (dotMain in mPenPaper) {
                            val dotList =
                                JSON.parse(dotMain.handwriting) as List<String>
                            // An entry whose component cannot be found is skipped.
                            val appComponent =
                                writableComponents.firstOrNull {
                                    it.paperComponentId == dotMain.componentsId
                                } ?: continue
                            val component = findComponentById(dotMain.componentsId) ?: continue
                            for (i in dotList.indices) {
                                // Stops when interrupted, or when loadHistory or releaseResources
                                // has replaced historyThread; strokes drawn up to that dot stay on
                                // the layer.
                                if (isInterrupted || Thread.currentThread() != historyThread) {
                                    return
                                }
                                var text = dotList[i]
                                // A malformed number throws here; the outer catch then ends the
                                // whole replay, and the final postInvalidate is skipped.
                                var split = text.split(Regex(","), 0).toTypedArray()
                                val x = BaseApplication.toDeviceX(split[0].toFloat())
                                val y = BaseApplication.toDeviceY(split[1].toFloat())
                                if (dotScale == -1f) {
                                    dotScale =
                                        (1f * cellHeight) / (component.y1 - component.y0)
                                }
                                // Example: cell start (108, 48), paper origin (200, 10), dotScale
                                // 4, device point (205, 20) gives (108 + 20, 48 + 40) = (128, 88).
                                val fx = appComponent.startX +
                                    (x - component.x0) * dotScale
                                val fy = appComponent.startY +
                                    (y - component.y0) * dotScale

                                var force = 0
                                // Two-field dots default to force 0.
                                if (split.size > 2) {
                                    force = split[2].toInt()
                                }

                                // Uses the same indexing as setEvent, where 0 is the first dot of
                                // a stroke, so each handwriting entry replays as its own stroke.
                                historyStrokeDrawer.drawDot(i, force, fx, fy)
                            }
                        }
                    }
                    postInvalidate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * All touches go to the gesture detector and its verdict is returned; once onWindowDetached
     * has nulled it, every touch returns false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(ev) ?: false
    }

    /**
     * -1 until setPageInfo; dots only pass the page check when their bookId and pageId equal N and
     * P.
     */
    private var pageCodeS = -1
    private var pageCodeO = -1
    private var pageCodeN = -1
    private var pageCodeP = -1



    /**
     * Fits the layout into the view without distortion and centres it. Example: drawRect 656 x 220
     * in a 1080 x 600 view gives scale min(1.646, 2.727) = 1.646, a 1080 x 362.2 target and
     * offsetY (600 - 362.2) / 2 = 118.9. Layers are drawn as content, live strokes, history, then
     * scores, and each is skipped when missing or recycled.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (drawRect == null) {
            Logger.info("$tag mDrawRect is null $drawRect")
            return
        }
        if (displayRect == null) {
            val bitmapWidth = drawRect!!.width().toFloat()
            val bitmapHeight = drawRect!!.height().toFloat()
            val viewWidth = measuredWidthAndState.toFloat()
            val viewHeight = measuredHeightAndState.toFloat()

            // 计算缩放比例，保持宽高比
            val scaleX = viewWidth / bitmapWidth
            val scaleY = viewHeight / bitmapHeight
            scale = scaleX.coerceAtMost(scaleY) // 选择较小的缩放比例以保持宽高比

            // 计算缩放后的位图尺寸
            val scaledWidth = bitmapWidth * scale
            val scaledHeight = bitmapHeight * scale
            displayRect = RectF(0f, 0f, scaledWidth, scaledHeight)

            // 计算居中偏移
            val offsetX = (viewWidth - scaledWidth) / 2
            val offsetY = (viewHeight - scaledHeight) / 2
            // The offsets are kept in fields because onSingleTapUp needs them to undo this
            // mapping.
            this.offsetX = offsetX
            this.offsetY = offsetY

            // 更新 displayRect 以包含偏移
            displayRect!!.offset(offsetX, offsetY)
        }
        if (displayRect == null)
            return
        if (contentBitmap != null && !contentBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(contentBitmap!!, drawRect, displayRect!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        if (strokeDrawer.strokeBitmap != null) {
            if (!strokeDrawer.strokeBitmap.isRecycled && canvas != null) {
                try {
                    val strokeBitmap: Bitmap = strokeDrawer.strokeBitmap
                    canvas.drawBitmap(
                        strokeBitmap,
                        drawRect,
                        displayRect!!,
                        mainPaint
                    )
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }
            }
        }
        if (historyStrokeDrawer.strokeBitmap != null) {
            if (!historyStrokeDrawer.strokeBitmap.isRecycled && canvas != null)
                try {
                    val strokeBitmap: Bitmap = historyStrokeDrawer.strokeBitmap
                    canvas.drawBitmap(
                        strokeBitmap,
                        drawRect,
                        displayRect!!,
                        mainPaint
                    )
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }
        }
        if (writeBitmap != null) {
            if (!writeBitmap!!.isRecycled && canvas != null)
                try {
                    canvas.drawBitmap(writeBitmap!!, drawRect, displayRect!!, mainPaint)
                } catch (e: java.lang.NullPointerException) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Forces the next onDraw to refit displayRect, offsets and scale to the new size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        displayRect = null
    }

    /** 在逻辑ID对应组件的上方绘制评分 */
    fun drawScore(type: Int, originSocket: Socket) {
        // Nothing is drawn before initQuestion or after release, when the overlay canvas is null;
        // the type argument is matched against logicId.
        val canvas = writeCanvas ?: return

        // Serializes score drawing between callers on different threads.
        synchronized(canvas) {
            val component = mAppCanWriteList.firstOrNull { it.logicId == type } ?: return

            val score = originSocket.score.toInt()

            val left = component.startX.toFloat()
            val right = component.endX.toFloat()
            val top = component.startY.toFloat()
            val bottom = component.endY.toFloat()
            val componentHeight = bottom - top
            // 0.1875 of the cell height, e.g. 24 px for a 128 px cell; the icon then uses
            // iconWidth 18 as a half-size.
            val iconSize = componentHeight * 0.1875f

            val areaBottom = top
            // The label band is the strokeHeight pixels just above the cell; with the first row at
            // 48 px it spans 8..48, and the text is centred at 28.
            val areaTop = areaBottom - strokeHeight
            val areaHeight = areaBottom - areaTop
            val textY = areaTop + areaHeight / 2f

            mainPaint.shader = null
            mainPaint.style = Paint.Style.FILL_AND_STROKE
            // Clearing only the band erases the previous label before the new one goes in.
            canvas.drawRect(left, areaTop, right, areaBottom, clearPaint)

            val text: String
            var color: Int
            // In-progress and waiting states show fixed labels in normalColor; otherwise a
            // no-score flag wins; then a correct character shows the number in scoreColor, and a
            // wrong one shows a message in errColor.
            if (score == Socket.ING_SCORE.toInt()) {
                text = "评分中..."
                color = normalColor
            } else if (score == Socket.WAIT_SCORE.toInt()) {
                text = "看评分"
                color = normalColor
            } else {
                if (originSocket.isNoScore) {
                    text = "暂无评分"
                    color = noScoreColor
                } else {
                    text = if (originSocket.isWordRight) {
                        color = scoreColor
                        "${score}"
                    } else {
                        color = errColor
                        "写错字了"
                    }
                }
            }


            // 绘制文字
            mainPaint.textAlign = Paint.Align.LEFT
            mainPaint.color = color
            initTextSize()
            mainPaint.textSize = textSize.toFloat()
            val metrics = mainPaint.fontMetrics
            // Moves the baseline so the glyph box is centred on textY; with metrics top -28 and
            // bottom 8 the baseline is textY + 18 - 8 = textY + 10.
            val verticalCenter =
                textY + ((metrics.bottom - metrics.top) / 2f - metrics.bottom)
            canvas.drawText(text, left, verticalCenter, mainPaint)

            // 绘制评分播放图标
            if (score != Socket.ING_SCORE.toInt() && score != Socket.WAIT_SCORE.toInt() && !originSocket.isNoScore) {
                if (scorePlayBitmap != null) {
                    val iconWidth = (iconSize * 3 / 4).toInt()
                    // A 36 px square centred on the cell's bottom-right corner, so half of it lies
                    // outside the cell.
                    val iconRect = Rect(
                        component.endX - iconWidth,
                        component.endY - iconWidth,
                        component.endX + iconWidth,
                        component.endY + iconWidth
                    )
                    canvas.drawBitmap(scorePlayBitmap!!, null, iconRect, mainPaint)
                }
            }

            postInvalidate()
        }
    }

    /**
     * Translates the socket's paper component id to the cell's logicId; scores for unknown
     * components are ignored.
     */
    fun onScoreReceived(socket: Socket) {
        val cid = socket.componentsId
        val type = mAppCanWriteList.firstOrNull {
            it.paperComponentId == cid
        }?.logicId ?: -1

        if (type != -1) {
            drawScore(type, socket)
        }
    }

    /** 按组件ID在全部表格中查找组件  */
    fun findComponentById(id: Int): TableComponent? {
        // Searches every table in order and returns the first id match; returns null when no page
        // info is set.
        val allComponents = pageInfo?.tableList ?: return null
        for (table in allComponents) {
            val component = table.tableComponentsList
            if (component.isEmpty()) continue
            for (comp in component) {
                if (comp.componentsId == id) return comp
            }
        }
        return null
    }

    /**
     * On the third image, the background layer is allocated at the current layout size and painted
     * on a new thread. initQuestion always calls releaseResources first, which resets the count,
     * so each initQuestion reloads all three images.
     */
    fun onBitmapLoaded() {
        loadedBitmapCount++
        if (loadedBitmapCount == 3) {
            contentBitmap = Bitmap.createBitmap(
                questionWidth,
                questionHeight,
                Bitmap.Config.ARGB_4444
            )
            contentCanvas = Canvas(contentBitmap!!)
            drawThread = DrawThread()
            drawThread!!.start()
        }
    }

    /** 将指定逻辑ID的组件设为不可写  */
    private fun setLastComponentCanNotWrite(componentId: Int) {
        // Only cells whose isNonDefaultPaper is true are locked; other cells stay writable after
        // the pen moves away.
        val component = mAppCanWriteList.firstOrNull {
            it.logicId == componentId && it.isNonDefaultPaper
        } ?: return
        component.canWrite = false
    }

    /** 处理点阵笔的点事件  */
    fun setEvent(event: Events.ReceiveDot) {
        // Handles one pen dot under the live drawer's lock. Dots are ignored until initQuestion
        // has created the stroke bitmap. A pen-down chooses the target from the tables and
        // components; later dots follow that choice even if the pen leaves the component. Any
        // exception prints and drops the dot.
        try {
            synchronized(strokeDrawer!!) {
                if (strokeDrawer.strokeBitmap != null && !strokeDrawer.strokeBitmap.isRecycled) {
                    val dot = event.dot
                    // Dots from another book or page clear the stroke and report onOutsideTap.
                    if (dot.bookId == pageCodeN && dot.pageId == pageCodeP) {
                        if (dot.type == PenDot.DotType.PEN_DOWN) {
                            // 落笔时重新记录一笔的点
                            dotIndex = 0

                            val selectedTable =
                                findTableAt(event.x, event.y)
                            // A pen-down outside every table cancels the stroke and reports
                            // onOutsideTap.
                            if (selectedTable == null) {
                                selectedComponentId = -1
                                strokeDots.clear()
                                if (listener != null) listener!!.onOutsideTap()

                                return
                            }

                            selectedComponent =
                                findComponentAt(event.x, event.y, selectedTable)

                            // A fresh list per stroke, whose first entry is the pen-down dot.
                            strokeDots = ArrayList<String> ()
                            // 添加落笔时第一个点
                            strokeDots.add(formatDot(event.x, event.y, dot.force))

                            tableId = selectedTable.tableId
                            // Only type-2 components take ink. Type 4 reports onComponentLongPress
                            // on a new thread; any other component, or none, reports onBlankTap.
                            // Both cases drop the stroke.
                            if (selectedComponent == null || selectedComponent!!.componentsType != 2) {
                                if (selectedComponent != null && selectedComponent!!.componentsType == 4) {
                                    // This callback and onStrokeFinished run on new threads, so a
                                    // listener has to post to the UI thread to touch views.
                                    Thread {
                                        if (listener != null) listener!!.onComponentLongPress(
                                            selectedComponent?.componentsId ?: -1
                                        )
                                    }.start()
                                } else {
                                    if (listener != null) listener!!.onBlankTap()
                                }
                                strokeDots.clear()
                                selectedComponentId = -1
                                return
                            }
                            // 类型为 2 的可写组件
                            selectedComponentId = selectedComponent!!.componentsId
                            if (selectedComponentId != -1) {
                                if (listener != null) listener!!.onComponentStart(
                                    selectedComponent!!, event.x, event.y
                                )
                            }


                            // onDot fires only for a pen-down on a writable component; later dots
                            // are not reported through it.
                            if (listener != null) listener!!.onDot(dot)
                        } else {
                            // 非落笔事件，添加点到记录
                            dotIndex++
                            strokeDots.add(formatDot(event.x, event.y, dot.force))
                        }
                        // Reached by every non-down dot after a rejected pen-down, so the rest of
                        // that stroke is dropped dot by dot.
                        if (selectedComponentId == -1 || selectedComponentId == 0) {
                            selectedComponent = null
                            strokeDots.clear()
                            return
                        }
                        // 使用布局出的逻辑组件查找
                        val appComponent = writableComponents.firstOrNull {
                            it.paperComponentId == selectedComponentId
                        }
                        // A paper component with no laid-out cell, or a cell locked by an earlier
                        // move, receives no ink.
                        if (appComponent == null || !appComponent.canWrite) {
                            strokeDots.clear()
                            Logger.e("appComponent $appComponent")
                            return
                        }

                        if (strokeDots.size > 0) {
                            val range = selectedComponent
                            if (range != null) {
                                // Same scale rule and mapping as HistoryThread, but taken from the
                                // pen-down component, so live and replayed strokes line up.
                                if (dotScale == -1f) dotScale =
                                    1f * cellHeight / (range.y1 - range.y0)
                                val x = appComponent.startX +
                                    (BaseApplication.toDeviceX(event.x) - range.x0) * dotScale
                                val y = appComponent.startY +
                                    (BaseApplication.toDeviceY(event.y) - range.y0) * dotScale

                                strokeDrawer.drawDot(dotIndex, dot.force, x, y)
                            } else Logger.warn("range is null")
                        } else Logger.warn("range is null")
                        // On pen-up the stroke is sent only if it has more than three dots: down,
                        // two moves and up (4 dots) is sent; down, move and up (3) is discarded.
                        if (dot.type == PenDot.DotType.PEN_UP) {
                            if (strokeDots.size > 0) {
                                if (selectedComponentId == -1 || selectedComponentId == 0) {
                                    strokeDots.clear()
                                    return
                                }
                                if (strokeDots.size <= 3) {
                                    Logger.e("dotList 只有三个点！！！！$strokeDots")
                                    strokeDots.clear()
                                    return
                                }
                                // JSON array of the "x,y,force" strings; the time is the
                                // wall-clock milliseconds at pen-up, and the page id goes with it.
                                val dotListStr = JSON.toJSONString(strokeDots)
                                val currTime = Date().time
                                val did = event.dot.pageId
                                val lastValidTime = currTime

                                Thread {
                                    if (listener != null) listener!!.onStrokeFinished(
                                        appComponent,
                                        dotListStr,
                                        lastValidTime,
                                        did
                                    )
                                }.start()

                                // 换到另一个组件书写时，上一个组件设为不可写
                                val counter = lastComponentId
                                // The first accepted stroke reports (logicId, -1). A stroke in a
                                // different cell locks the previous one and reports the new
                                // logicId first and the old one second; for example, after cell 0
                                // then cell 2 it reports (2, 0). Writing again in the same cell
                                // reports nothing.
                                if (counter == -1) {
                                    lastComponentId = appComponent.logicId
                                    if (listener != null) listener!!.onComponentChanged(
                                        appComponent.logicId, -1
                                    )
                                } else if (counter != appComponent.logicId) {
                                    val prevId = appComponent.logicId
                                    setLastComponentCanNotWrite(counter)
                                    lastComponentId = appComponent.logicId
                                    if (listener != null) listener!!.onComponentChanged(
                                        prevId, counter
                                    )
                                }
                                strokeDots.clear()
                            }
                            strokeDots.clear()
                        }

                        // Accepted dots request a redraw here; the early returns above skip it.
                        postInvalidate()
                    } else {
                        // 点不在当前页面
                        strokeDots.clear()
                        if (listener != null) listener!!.onOutsideTap()
                    }
                } else {
                    selectedComponent = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onComponentTap comes from onSingleTapUp; the other callbacks come from setEvent, on the
     * caller's thread or on a new thread as noted there.
     */
    interface WriteListener {
        fun onComponentTap(componentId: Int)
        fun onComponentLongPress(componentId: Int)
        fun onBlankTap()
        fun onComponentStart(componentId: TableComponent, x: Float, y: Float)
        fun onOutsideTap()
        fun onComponentChanged(componentId: Int, lastComponentId: Int)
        fun onStrokeFinished(
            componentId: AppLogicComponent,
            dotListStr: String?,
            validTime: Long,
            did: Int
        )

        fun onDot(dot: PenDot)
    }

    inner class TouchThread(
        private val pageInfo: ModuleInfo,
        private val strokeDots: ArrayList<String>,
        private val x: Float,
        private val y: Float
    ) : Thread() {
        /**
         * Writes the shared tableId: the first table that contains the point, else 0 once the loop
         * has passed a non-matching table; an empty table list leaves it unchanged. Only 0
         * triggers onOutsideTap.
         */
        override fun run() {
            if (x < 0 || y < 0)
                return
            for (table in pageInfo.tableList) {
                if (table.rectF.contains(x, y)) {
                    tableId = table.tableId
                    break
                } else {
                    tableId = 0
                }
            }

            if (tableId == 0) {
                val text = " --- " + pageCodeN + " , -- " + pageCodeP
                listener?.onOutsideTap()
            }
        }
    }

    /** 释放线程、画布与位图资源  */
    private fun releaseResources() {
        // Resets stroke state and the image counter, stops both threads (a replay also sees
        // historyThread null and exits), detaches each canvas before recycling its bitmap and
        // destroys both drawers. dotScale, densityApplied and drawRect keep their values.
        lastComponentId = -1
        loadedBitmapCount = 0
        strokeDots.clear()
        tempBitmap = null
        if (touchThread != null) {
            touchThread!!.interrupt()
            touchThread = null
        }
        if (historyThread != null) {
            historyThread!!.interrupt()
            historyThread = null
        }
        if (contentCanvas != null) {
            // The canvas lets go of its bitmap before that bitmap is recycled.
            contentCanvas!!.setBitmap(null)
            contentCanvas = null
        }
        if (contentBitmap != null && !contentBitmap!!.isRecycled) {
            contentBitmap!!.recycle()
        }
        contentBitmap = null

        if (writeCanvas != null) {
            writeCanvas!!.setBitmap(null)
            writeCanvas = null
        }
        if (writeBitmap != null && !writeBitmap!!.isRecycled) {
            writeBitmap!!.recycle()
        }
        writeBitmap = null
        strokeDrawer.destroyDrawer()
        historyStrokeDrawer.destroyDrawer()
    }

    /** 加载历史笔迹  */
    fun loadHistory(data: ProReqWriteHistory.Data?, fromQuery: Boolean) {
        // Null data is ignored. The new thread replaces historyThread, so any older replay stops
        // at its next dot.
        if (data == null || data.data == null) return
        historyThread = HistoryThread(0, data)
        historyThread!!.start()

    }

    /** 按题目数量初始化界面  */
    fun initQuestion(
        questions: Int,
        type: Int,
        bookType: String = "2"
    ) {
        // The order matters: release before reuse, bookType and density before layout (both feed
        // it), and the overlays after layout, because they use the questionHeight computed there.
        // Backgrounds arrive asynchronously afterwards.
        releaseResources()
        this.bookType = bookType
        applyDensity(type)
        layoutComponents(questions, type)
        if (loadedBitmapCount == 0) {
            loadBackgrounds()
        }
        val writable = ArrayList<AppLogicComponent>()
        for (component in writableComponents) {
            if (component.componentsType == 1) {
                writable.add(component)
            }
        }
        mAppCanWriteList = writable
        writableCount = writable.size



        drawRect = Rect(0, 0, questionWidth, questionHeight)

        // One percent of the smaller layout side, e.g. 220 / 100 = 2.2 for a 656 x 220 layout;
        // drawScore later sets its own size.
        mainPaint.textSize = if (questionHeight > questionWidth) questionWidth.toFloat() / 100 else questionHeight.toFloat() / 100
        
        writeBitmap = Bitmap.createBitmap(
            questionWidth,
            questionHeight,
            Bitmap.Config.ARGB_4444  // 使用带透明度的配置
        )
        writeCanvas = Canvas(writeBitmap!!)
        // Both drawers share the layout size, so stroke coordinates are layout pixels, the same
        // space as drawRect.
        strokeDrawer.createDrawer(questionWidth, questionHeight)
        historyStrokeDrawer.createDrawer(questionWidth, questionHeight)
    }

    /** 回收资源  */
    fun recycle() {
        // Public entry to releaseResources; initQuestion must run again before the view can draw.
        releaseResources()
    }

    /** 清空评分画布  */
    fun clearDrawings() {
        // Uses CLEAR mode so the score overlay really becomes transparent instead of being painted
        // over.
        try {
            if (writeCanvas != null) {
                // 清除整个画布
                writeCanvas!!.drawColor(0, PorterDuff.Mode.CLEAR)
            }
            postInvalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清空全部笔迹与评分，并恢复组件可写状态
     */
    fun clearAll() {
        // 1. 清除笔迹绘制
        strokeDrawer.clearDrawer()
        // Also clears replayed ink; unlocking every cell here undoes setLastComponentCanNotWrite.
        historyStrokeDrawer.clearDrawer()
        // 2. 清除评分画布
        clearDrawings()
        // 3. 重置上次书写的逻辑ID
        lastComponentId = -1

        // 4. 重置所有组件可写状态
        for (component in mAppCanWriteList) {
            component.canWrite = true
        }

        // 5. 触发视图更新
        postInvalidate()
    }

    /**
     * Pixel height from the last layout, which lets a container size itself to the grid.
     */
    fun getQuestionHeight(): Int {
        return questionHeight
    }

    /**
     * Stored as given. Before the first initQuestion it counts as dp and is multiplied by density;
     * after that it counts as pixels.
     */
    fun setQuestionWidth(width: Int) {
        questionWidth = width
    }

    /**
     * Returning true keeps the detector tracking the gesture, so onSingleTapUp can fire.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    @ExperimentalCoroutinesApi
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Taps the utility flags as too fast are not consumed.
        if (CustomUtils.isFastClick()) return false

        // 应用矩阵到触摸点
        touchMatrix!!.setTranslate(-offsetX, -offsetY)
        touchMatrix!!.postScale(1f / scale, 1f / scale)
        touchPoints[0] = e.getX()
        touchPoints[1] = e.getY()
        touchMatrix!!.mapPoints(touchPoints)

        // 遍历检测组件区域
        for (component in mAppCanWriteList) {
            if (component.rect.contains(touchPoints[0], touchPoints[1])) {
                if (this.listener != null) this.listener!!.onComponentTap(component.logicId)
                return true
            }
        }
        return false
    }

    /**
     * Scroll and fling are not consumed, so they stay available to parent views.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    companion object {
        const val TYPE_ONE_LINE = 1
        const val TYPE_TWO_LINE = 2
    }

    /**
     * Reattaching rebuilds nothing; the view needs initQuestion again before it can draw.
     */
    override fun onWindowAttached() {

    }

    /**
     * Frees all bitmaps and threads when the view leaves the window; with the detector gone,
     * dispatchTouchEvent returns false from then on.
     */
    override fun onWindowDetached() {
        releaseResources()
        gestureDetector = null
    }
}
