/*
 * Lays out a grid of handwriting boxes in bitmap space, draws live pen strokes, stored history
 * strokes and score labels into layered bitmaps, and scales all of them into the view.
 * setupWriting must run first: it computes each box's rectangle from the count and type, creates
 * the score and stroke bitmaps, and requests three background images whose arrival triggers
 * DrawThread to paint the box backgrounds. setPageInfo supplies the paper tables that setEvent
 * uses to match incoming pen dots to a writing component, convert them into bitmap coordinates and
 * report finished strokes through WriteViewListener. Score results come back through
 * onScoreReceived, and release or window detach recycles every bitmap and stops background
 * threads.
 */
package com.melnora.app.preprimary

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
import kotlin.concurrent.thread
import kotlin.math.min
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * A View that routes all touches to its own GestureDetector and receives pen dots through
 * setEvent; several threads (DrawThread, HistoryThread, listener callbacks) touch its bitmaps and
 * lists, guarded only by the synchronized blocks in setEvent, HistoryThread and drawScore.
 */
class CustomWriteView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr),
    ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    private var tag = "CustomWriteView"
    private var gestureDetector: GestureDetector? = null
    /**
     * Reused by onSingleTapUp, together with pts, to map each tap from view coordinates back into
     * bitmap coordinates.
     */
    private var matrix = Matrix()
    private var pts = FloatArray(2)
    /**
     * Copied from ModuleInfo in setPageInfo; only codeN and codeP are read, compared with a dot's
     * bookId and pageId in setEvent.
     */
    private var codeS = -1
    private var codeO = -1
    private var codeN = -1
    private var codeP = -1
    /**
     * Must be set through setPageInfo before pen-down dots arrive, because findTable dereferences
     * it with !!.
     */
    private var pageInfo: ModuleInfo? = null
    private lateinit var mCachePaint: Paint
    /**
     * Uses the CLEAR transfer mode, so drawing a rectangle with it erases pixels; drawScore uses
     * it to wipe the label strip before writing new text.
     */
    private lateinit var mBgRectPaint: Paint
    private lateinit var hCanvasPaint: Paint
    private var nomalBitmap: Bitmap? = null
    private var emptyBitmap: Bitmap? = null
    private var pinyinBitmap: Bitmap? = null
    private var defaultScoreIconBitmap: Bitmap? = null
    /**
     * Holds the box background images painted by DrawThread; it is the bottom layer drawn in
     * onDraw.
     */
    private var cacheBitmap: Bitmap? = null
    private var strokeDotBitmap: Bitmap? = null
    private var strokeDotCanvas: Canvas? = null
    /**
     * Score layer created by setupWriting at question size and drawn on top of every other layer.
     */
    private var strokeScoreBitmap: Bitmap? = null
    private var strokeScoreCanvas: Canvas? = null
    /**
     * Live strokes go to mStrokeDrawer and history strokes to mHstrokeDrawer, so loading history
     * never erases what is being written and vice versa.
     */
    private var mStrokeDrawer: StrokeDrawer? = null
    private var mHstrokeDrawer: StrokeDrawer? = null
    /**
     * View-pixels per bitmap-pixel, computed in onDraw and inverted in onSingleTapUp.
     */
    private var mBitmapRation = 1.0f
    /**
     * Paper-to-bitmap scale, fixed the first time a dot or history point is mapped and never
     * recomputed afterwards; -1 means not yet known.
     */
    private var pageScale = -1.0f
    /**
     * Set from setupWriting's bookType; values "0" and "1" add extra vertical padding and "0" also
     * trims the final height.
     */
    private var contentType = "1"
    /**
     * Writable subset of appLogicList (status == 1); its canWrite flags are switched off as the
     * writer moves between boxes.
     */
    var mAppCanWriteList = listOf<AppLogicComponent>()
    /**
     * Every box laid out by calculateComponent, indexed by logicId; live and history dots are
     * matched to it through paperComponentId.
     */
    private var appLogicList = ArrayList<AppLogicComponent>()
    private var lastComponentId = -1 //记录这一次会话上次写的组件 logicId
    private var componentCount = 0
    /**
     * Letterbox margins from onDraw; onSingleTapUp subtracts them before dividing by
     * mBitmapRation.
     */
    private var offsetX = 0.0f
    private var offsetY = 0.0f
    /**
     * Makes initAutoSize run once per view, so the density multiplication is not applied twice.
     */
    private var isHave = false
    /**
     * These sizes start in dp and become pixels after initAutoSize.
     */
    private var componentWidth = 62
    private var componentHeight = 62
    private var columnSpacing = 10
    private var columnRowSpacing = 3
    private var intervalSpacing = 14
    private var questionWidth = 616
    /**
     * Set to the bottom of the last box plus two unitWidth margins; readable from outside so the
     * owner can size the view.
     */
    var questionHeight = 500
        private set
    /**
     * Despite the name, these are column counts: 7 boxes per row normally, 5 for TYPE_ONE (see
     * pickColumns).
     */
    private val rowOfeachQuestion1 = 7
    private val rowOfeachQuestion2 = 5
    /**
     * Width and height in dp of a TYPE_ONE box; areNumber2 also serves as the raw top margin above
     * the first row.
     */
    private val areNumber1 = 96
    private val areNumber2 = 64
    /**
     * Index of the current dot inside the stroke: 0 on pen down, incremented for every later dot,
     * passed to drawDot.
     */
    private var isDrawIndex = -1
    /**
     * Dots of the stroke in progress as "x,y,force" strings; serialized to JSON when the pen
     * lifts.
     */
    private var mPenDotList = mutableListOf<String>()
    /**
     * Counts finished Glide loads; reaching 3 triggers cache creation in onLoadFinished.
     */
    private var mLoadCount = 0
    private var mTableComponent: TableComponent? = null
    /**
     * Id of the table that the last pen-down or ClickThread point fell in; ClickThread writes 0
     * when no table matched.
     */
    private var table_id = -1
    /**
     * componentsId of the paper component under the current stroke, -1 when the stroke is not in a
     * writing component.
     */
    private var selectComponentId = -1
    /**
     * Height in pixels of the score label strip above each box; it is not density-scaled.
     */
    private val maxRowHeight = 40
    private var unitWidth = 11
    /**
     * Score text size in pixels, resolved lazily from 12dp by initTextSize; -1 until then.
     */
    private var scoreTextSize = -1
    /**
     * Text colours for drawScore: errColor for a wrong character, normalColor for pending states,
     * scoreColor for a numeric score, noScoreColor when there is no score.
     */
    var errColor = Color.parseColor("#FF2525")
    var normalColor = Color.parseColor("#218DF0")
    var scoreColor = Color.parseColor("#FF2525")
    var noScoreColor = Color.parseColor("#999999")
    /**
     * Only the thread stored here may keep drawing history; an older one sees the mismatch and
     * stops.
     */
    private var historyThread: HistoryThread? = null
    private var listener: WriteViewListener? = null
    /**
     * Source rectangle covering the whole bitmap (0,0,questionWidth,questionHeight); onDraw draws
     * nothing until setupWriting sets it.
     */
    private var mRangeRect: Rect? = null
    /**
     * Destination rectangle in view pixels; cleared by onMeasure so it is rebuilt on the next
     * onDraw.
     */
    private var drawRangeRect: RectF? = null
    private var drawThread: DrawThread? = null
    private var clickThread: ClickThread? = null

    /**
     * Callbacks to the owner; onRecognizeRequested and onStrokeFinished are invoked on a new
     * background thread, so implementations must switch threads themselves before touching UI.
     */
    interface WriteViewListener {
        fun onComponentSelected(componentId: Int)
        fun onRecognizeRequested(tableComponentId: Int)
        fun onDotReceived(penDot: PenDot)
        fun onComponentStarted(component: TableComponent, x: Float, y: Float)
        fun onComponentChanged(currentId: Int, lastId: Int)
        fun onStrokeFinished(appComponent: AppLogicComponent, stroke: String?, testTime: Long, pageId: Int)
        fun onStrokeSkipped()
        fun onOutsideTable()
    }

    /**
     * Returns the first table whose paper rectangle holds the point, or null for negative
     * coordinates or no match; pageInfo must already be set.
     */
    private fun findTable(x: Float, y: Float): Table? {
        if (x >= 0 && y >= 0) {
            val tables = pageInfo!!.tableList
            for (table in tables) {
                if (table.rectF.contains(x, y)) {
                    return table
                }
            }
        }
        return null
    }

    /**
     * Linear scan returning the first component of the table whose rectangle contains the point,
     * or null.
     */
    private fun findTableComponent(x: Float, y: Float, table: Table): TableComponent? {
        var tableComponents = table.tableComponentsList
        for (component in tableComponents) {
            if (component.rectF.contains(x, y)) return component
        }
        return null
    }

    /**
     * Locale.US fixes '.' as the decimal mark, so the comma only separates fields and
     * HistoryThread can split on it; e.g. (12.345, 7, 80) gives "12.35,7.00,80".
     */
    private fun formatDot(x: Float, y: Float, force: Int): String {
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, force)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?) : this(context, null)

    /**
     * Creates both stroke drawers before anything else so the !! accesses in onDraw, setEvent and
     * release never see null.
     */
    init {
        mStrokeDrawer = StrokeDrawer()
        mHstrokeDrawer = StrokeDrawer()
        gestureDetector = GestureDetector(context, this)
        initPaint()
    }

    /**
     * Paints share dither, antialias and bitmap filtering so scaled layers stay smooth.
     */
    private fun initPaint() {
        mCachePaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        mBgRectPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        hCanvasPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            isFilterBitmap = true
        }
        // Registering here makes onWindowDetached run release() when the view leaves its window.
        viewTreeObserver.addOnWindowAttachListener(this)
        try {
            // Decoding failure is swallowed; drawScore then skips the icon because the bitmap
            // stays null.
            defaultScoreIconBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_score_play)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算需要的组件
     */
    private fun calculateComponent(number: Int, type: Int) {
        // Rebuilds the layout from scratch; each call replaces all previous boxes.
        appLogicList.clear()
        // Columns per row: 5 for TYPE_ONE, 7 otherwise.
        val numberOfeachRow = pickColumns(type)
        // Collects every componentsType 2 (writing) component across all tables in table order;
        // box i is paired with the i-th one.
        val putWriteComponent = ArrayList<TableComponent>()
        pageInfo?.let { mpage ->
            if (!mpage.tableList.isNullOrEmpty()) {
                mpage.tableList.forEach {
                    it.tableComponentsList?.forEach { component ->
                        if (component.componentsType == 2) {
                            putWriteComponent.add(component)
                        }
                    }
                }
            }
        }
        //left、top、right、bottom
        val leftLocation = if (number <= numberOfeachRow) {
            (questionWidth - (componentWidth + intervalSpacing) * number + intervalSpacing) / 2
        } else {
            (questionWidth - (componentWidth + intervalSpacing) * numberOfeachRow + intervalSpacing) / 2
        }
        // leftLocation above centres one row; at density 1 with 62-pixel boxes, 14 spacing and
        // width 616, 3 boxes give (616 - 76*3 + 14)/2 = 201, and 10 boxes use the full 7-column
        // row, (616 - 532 + 14)/2 = 49.
        val oneOfUpperPadding = componentHeight + unitWidth + columnRowSpacing
        // The first row's top is the unscaled areNumber2 value of 64 pixels, which leaves room for
        // the score strip drawn above each box.
        val allUpperPadding = areNumber2
        // Content types "0" and "1" add 2*unitWidth extra gap, applied once for every two
        // completed rows through (r1 / 2).
        val paddingHigh = when (contentType) {
            "1" -> (unitWidth * 2.0f).toInt()
            "0" -> (unitWidth * 2.0f).toInt()
            else -> {
                0
            }
        }
        // With number <= 0 no boxes are created and questionHeight keeps its old value.
        if (number > 0) {
            var numberIndex = 0
            do {
                // Row of this box; the column is numberIndex - numberOfeachRow * r1.
                val r1 = numberIndex / numberOfeachRow
                // Box 8 of 10 at density 1: row 1, column 1, left = 49 + 76 = 125.
                var getLeftLocation =
                    leftLocation + (intervalSpacing + componentWidth) * (numberIndex - numberOfeachRow * r1)
                var getRightLocation = getLeftLocation + componentWidth
                // For row 1 with contentType "2": 64 + 76 + 3 + 11 + 0 = 154; for row 2 with
                // contentType "1": 64 + 152 + 3 + 22 + 22 = 263.
                var getTopLocation = if (numberIndex < numberOfeachRow) {
                    allUpperPadding
                } else {
                    allUpperPadding + oneOfUpperPadding * r1 + columnRowSpacing + unitWidth * r1 + (r1 / 2) * paddingHigh
                }
                var getBottomLocation = getTopLocation + componentHeight
                // When there are fewer paper writing components than boxes, the box gets
                // paperComponentId -1 and origin (0,0), so no dot will ever match it.
                val componentId = putWriteComponent.getOrNull(numberIndex)?.componentsId ?: -1
                val paperX0 = putWriteComponent.getOrNull(numberIndex)?.x0 ?: 0
                val paperY0 = putWriteComponent.getOrNull(numberIndex)?.y0 ?: 0
                // Shadows the mRangeRect field; this rect is only the box's hit area used by
                // onSingleTapUp.
                val mRangeRect = RectF(
                    1f * getLeftLocation,
                    1f * getTopLocation,
                    1f * getRightLocation,
                    1f * getBottomLocation
                )
                // All boxes are created writable (status 1), so setupWriting's filter keeps every
                // one.
                appLogicList.add(
                    AppLogicComponent(
                        logicId = numberIndex,
                        paperComponentId = componentId,
                        pagePositionIndex = numberIndex,
                        status = 1,
                        type = type,
                        startX = getLeftLocation,
                        startY = getTopLocation,
                        endX = getRightLocation,
                        endY = getBottomLocation,
                        rect = mRangeRect,
                        paperX0 = paperX0,
                        paperY0 = paperY0,
                    )
                )
                // Overwritten for every box; rows only grow downward, so the last box defines the
                // final height.
                questionHeight = getBottomLocation + unitWidth * 2
                numberIndex++
            } while (numberIndex < number)
        }
        // Content type "0" trims one unitWidth off the bottom margin.
        if (contentType == "0") questionHeight -= unitWidth
    }

    /**
     * Converts the dp sizes to pixels once per view; TYPE_ONE boxes become 96x64 dp, other types
     * keep 62x62 dp; e.g. at density 2 a TYPE_ONE box is 192x64*2 = 128 pixels.
     */
    private fun initAutoSize(type: Int) {
        // Because of this guard, a later setupWriting with a different type keeps the first type's
        // box size.
        if (isHave) return
        isHave = true
        val dm = context.resources.displayMetrics
        componentWidth = (pickWidth(type) * dm.density).toInt()
        componentHeight = (pickHeight(type) * dm.density).toInt()
        unitWidth = (unitWidth * dm.density).toInt()
        columnRowSpacing = (columnRowSpacing * dm.density).toInt()
        intervalSpacing = (intervalSpacing * dm.density).toInt()
        questionWidth = (questionWidth * dm.density).toInt()
        questionHeight = (questionHeight * dm.density).toInt()
    }

    /**
     * Width, height and column pickers all branch only on TYPE_ONE; any other type takes the
     * default values.
     */
    private fun pickWidth(type: Int): Int = if (type == TYPE_ONE) areNumber1 else componentWidth

    private fun pickHeight(type: Int): Int = if (type == TYPE_ONE) areNumber2 else componentHeight

    private fun pickColumns(type: Int): Int = if (type == TYPE_ONE) rowOfeachQuestion2 else rowOfeachQuestion1

    /**
     * Loads the three box backgrounds asynchronously; each callback bumps mLoadCount, and the
     * cache is built only after all three have arrived.
     */
    private fun initResource() {
        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_normal)
            .into(object : CustomTarget<Bitmap>() {
                // onLoadFinished runs for each image, but only the third arrival does any work.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    nomalBitmap = resource;onLoadFinished()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_empty)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    emptyBitmap = resource
                    onLoadFinished()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        Glide.with(context)
            .asBitmap()
            .load(R.drawable.bg_image_component_pinyin)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    pinyinBitmap = resource;onLoadFinished()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Height of the pinyin row scaled to bitmap space, e.g. pageScale 2 gives 40*2 + 5 = 85; while
     * pageScale is still -1 it gives -35.
     */
    val componentPinyinHeight
        get() = (maxRowHeight * pageScale + 5).toInt()

    /**
     * Locks the given box only when isNonDefaultPaper is true; the first match ends the scan.
     */
    private fun setLastComponentCanNotWrite(componentId: Int) {
        for (component in mAppCanWriteList) {
            if (component.logicId == componentId && component.isNonDefaultPaper) {
                component.canWrite = false
                break
            }
        }
    }

    /**
     * Maps the tap into bitmap space (subtract offsets, divide by mBitmapRation) and reports the
     * first writable box containing it; e.g. ratio 2 and offset (10,0) turn a tap at (210,100)
     * into (100,50).
     */
    @ExperimentalCoroutinesApi
    override fun onSingleTapUp(e: MotionEvent): Boolean {//单击事件
        // When CustomUtils.isFastClick() reports true the tap is ignored and not consumed.
        if (!CustomUtils.isFastClick()) {
            matrix.reset()
            matrix.postTranslate(-offsetX, -offsetY)
            matrix.postScale(1f / mBitmapRation, 1f / mBitmapRation)
            pts[0] = e.x
            pts[1] = e.y
            matrix.mapPoints(pts)
            for (i in mAppCanWriteList.indices) {
                val component = mAppCanWriteList[i]//判断是否有触摸到位置
                if (component.rect.contains(pts[0], pts[1])) {
                    if (listener != null) listener!!.onComponentSelected(component.logicId)
                    return true
                }
            }
            return false
        } else {
            return false
        }
    }

    /**
     * 装载必须要的所有资源
     */
    fun onLoadFinished() {
        //三个资源+1组 //当内容准备好以后再进行绘制（有的bitmap还没有准备好）
        if (++mLoadCount == 3) {//表示切换的资源已经准备好
            //提前设置大小
            cacheBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_4444)//存储器少一半
            // Needs questionWidth and questionHeight from setupWriting; the canvas draws straight
            // into cacheBitmap.
            strokeDotCanvas = Canvas(cacheBitmap!!)//画布
            // Background painting happens off the UI thread; the result appears through
            // postInvalidate.
            drawThread = DrawThread()
            drawThread!!.start()
        }
    }

    /**
     * Paints each box's background into cacheBitmap, choosing the image by box type: 1 pinyin, 2
     * normal, 3 empty; other types get no background.
     */
    inner class DrawThread : Thread() {
        override fun run() {
            // drawColor with TRANSPARENT uses the default SRC_OVER mode, so it leaves existing
            // pixels untouched.
            strokeDotCanvas?.drawColor(Color.TRANSPARENT)
            mCachePaint.style = Paint.Style.FILL
            mCachePaint.color = Color.BLACK
            mCachePaint.textAlign = Paint.Align.CENTER
            hCanvasPaint.style = Paint.Style.FILL
            hCanvasPaint.color = Color.BLACK
            // Resolves scoreTextSize now so drawScore finds it ready.
            initTextSize()
            try {
                // All three bitmaps are non-null here because this thread starts only after the
                // third load callback.
                for (appCanWrite in appLogicList) {
                    when (appCanWrite.type) {
                        1 -> {
                            strokeDotCanvas?.drawBitmap(
                                pinyinBitmap!!,
                                null,
                                Rect(
                                    appCanWrite.startX,
                                    appCanWrite.startY,
                                    appCanWrite.endX,
                                    appCanWrite.endY
                                ),
                                mCachePaint
                            )
                        }
                        2 -> {
                            strokeDotCanvas?.drawBitmap(
                                nomalBitmap!!,
                                null,
                                Rect(
                                    appCanWrite.startX,
                                    appCanWrite.startY,
                                    appCanWrite.endX,
                                    appCanWrite.endY
                                ),
                                mCachePaint
                            )
                        }
                        3 -> {
                            strokeDotCanvas?.drawBitmap(
                                emptyBitmap!!,
                                null,
                                Rect(
                                    appCanWrite.startX,
                                    appCanWrite.startY,
                                    appCanWrite.endX,
                                    appCanWrite.endY
                                ),
                                mCachePaint
                            )
                        }
                    }
                }
                // Safe to call from this worker thread; onDraw then composites the fresh cache.
                postInvalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every touch goes straight to the gesture detector; after detach it is null and all touches
     * are refused.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (gestureDetector == null) return false
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * Composites four bitmap layers, each scaled from mRangeRect into drawRangeRect: backgrounds,
     * live strokes, history strokes, then scores on top.
     */
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Before setupWriting nothing is drawn.
        if (mRangeRect == null) {
            Logger.debug("$tag mDrawRect is null $mRangeRect")
            return
        }
        // Fits the bitmap inside the view without distortion and centres it; e.g. a 616x500 bitmap
        // in a 1080x800 view gives ratio min(1.753, 1.6) = 1.6, size 985.6x800 and offsetX 47.2,
        // offsetY 0.
        if (drawRangeRect == null) {
            //因为画布大小是随着实际view的大小而改变的，所以画布的交战点随着view也需要拉伸
            val rangeRectWidth: Float = mRangeRect!!.width().toFloat()
            val rangeRectHeight: Float = mRangeRect!!.height().toFloat()
            val width = measuredWidthAndState.toFloat()
            val height = measuredHeightAndState.toFloat()

            // Taking the smaller ratio keeps the whole bitmap visible on both axes.
            mBitmapRation = min(width / rangeRectWidth, height / rangeRectHeight)

            drawRangeRect = RectF(
                0f,
                0f,
                rangeRectWidth * mBitmapRation,
                rangeRectHeight * mBitmapRation
            )
            // Stored separately so onSingleTapUp can undo the same shift.
            offsetX = (width - drawRangeRect!!.width()) / 2
            offsetY = (height - drawRangeRect!!.height()) / 2
            drawRangeRect!!.offset(
                (width - drawRangeRect!!.width()) / 2,
                (height - drawRangeRect!!.height()) / 2
            )
        }
        if (drawRangeRect == null) return
        // Each layer is checked for null and recycling because release() can recycle bitmaps
        // between frames.
        if (cacheBitmap != null && !cacheBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(cacheBitmap!!, mRangeRect, drawRangeRect!!, mCachePaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // The live-stroke layer's bitmap comes from StrokeDrawer.createDrawer, called in
        // setupWriting.
        if (mStrokeDrawer!!.strokeBitmap != null && !mStrokeDrawer!!
                .strokeBitmap.isRecycled && canvas != null
        ) {
            try {
                canvas.drawBitmap(
                    mStrokeDrawer!!.strokeBitmap,
                    mRangeRect,
                    drawRangeRect!!,
                    mCachePaint
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // History strokes are drawn above live strokes.
        if (mHstrokeDrawer!!.strokeBitmap != null && !mHstrokeDrawer!!.strokeBitmap.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(
                    mHstrokeDrawer!!.strokeBitmap,
                    mRangeRect,
                    drawRangeRect!!,
                    mCachePaint
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // Score labels are last, so they cover the strokes beneath them.
        if (strokeScoreBitmap != null && !strokeScoreBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(
                    strokeScoreBitmap!!,
                    mRangeRect,
                    drawRangeRect!!,
                    mCachePaint
                )
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A new measurement can change the view size, so the fitted rectangle is dropped and
     * recomputed in the next onDraw.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawRangeRect = null
    }

    /**
     * Frees every bitmap and thread; touches are refused afterwards because the detector is gone.
     */
    override fun onWindowDetached() {
        release()
        gestureDetector = null
    }

    /**
     * Processes one pen dot: pen down picks the table and component and starts a dot list, later
     * dots extend it, each dot is drawn live, and pen up reports the stroke and updates which box
     * is locked. All exceptions are swallowed, so a bad dot just ends processing.
     */
    fun setEvent(event: Events.ReceiveDot) {
        try {
            // Serialises dot handling on the live drawer so dots from different threads cannot
            // interleave.
            synchronized(mStrokeDrawer!!) {
                if (mStrokeDrawer!!.strokeBitmap != null && !mStrokeDrawer!!.strokeBitmap.isRecycled) {
                    // Dots from another book or page are dropped and reported as outside the
                    // table.
                    if (event.dot.bookId == codeN && event.dot.pageId == codeP) {
                        // Only pen down resets state; move and up dots rely on the selection made
                        // here.
                        if (event.dot.type == PenDot.DotType.PEN_DOWN) {
                            isDrawIndex = 0
                            // A pen down outside every table clears the stroke, so later dots of
                            // the same stroke are dropped by the selectComponentId check.
                            var tableFindT = findTable(event.x, event.y)//查找桌子
                            if (null == tableFindT) {
                                selectComponentId = -1
                                mPenDotList.clear()
                                if (listener != null) listener!!.onOutsideTable()//桌子外
                                return
                            }
                            // May be null when the point lies in a table but outside its
                            // components.
                            mTableComponent = findTableComponent(
                                event.x, event.y, tableFindT)//查找桌子的组件
                            // A fresh list rather than clear(), so a list already serialized for
                            // the previous stroke is not reused.
                            mPenDotList = ArrayList()
                            mPenDotList.add(
                                formatDot(
                                    event.x,
                                    event.y,
                                    event.dot.force
                                )
                            )
                            // Recorded for the table even when the stroke is later skipped.
                            table_id = tableFindT.tableId

                            // Only writing components (type 2) take strokes; type 4 triggers a
                            // recognition request and anything else is reported as skipped.
                            if (mTableComponent == null || mTableComponent!!.componentsType != 2) {
                                if (mTableComponent != null && mTableComponent!!.componentsType == 4) {
                                    // The callback runs on a new thread, not on the caller's.
                                    thread {
                                        listener?.onRecognizeRequested(mTableComponent?.componentsId ?: -1)
                                    }
                                } else {
                                    if (listener != null) listener!!.onStrokeSkipped()//未选中组件操作
                                }
                                mPenDotList.clear()
                                selectComponentId = -1
                                return
                            } else {
                                // Later dots of this stroke are matched through this id until the
                                // next pen down.
                                selectComponentId = mTableComponent!!.componentsId  //选中哪个

                                if (selectComponentId != -1) {
                                    listener?.onComponentStarted(mTableComponent!!, event.x, event.y)
                                }
                                // Only the pen-down dot is forwarded through onDotReceived.
                                listener?.onDotReceived(event.dot)
                            }
                        } else {
                            // Move and up dots are appended without re-checking tables, so a
                            // stroke stays with the component where it started.
                            isDrawIndex++
                            mPenDotList.add(
                                formatDot(
                                    event.x,
                                    event.y,
                                    event.dot.force
                                )
                            )
                        }
                        // Ids -1 and 0 both mean no writing component is selected.
                        if (selectComponentId == -1 || selectComponentId == 0) {
                            mTableComponent = null
                            mPenDotList.clear()
                            return
                        }

                        // Links the paper component to its on-screen box; a paper component with
                        // no box, or a locked box, drops the stroke.
                        val appComponent =
                            appLogicList.find { it.paperComponentId == selectComponentId }
                        if (appComponent == null || !appComponent.canWrite) {
                            mPenDotList.clear()
                            Logger.e("appComponent $appComponent")
                            return
                        }

                        if (mPenDotList.size > 0) {//画实时笔迹
                            if (mTableComponent != null) {
                                // The scale is taken from the first component used and then reused
                                // for all components, so all paper components are assumed to share
                                // one height.
                                if (pageScale == -1.0f) {
                                    pageScale =
                                        componentHeight * 1f /
                                            (mTableComponent!!.y1 - mTableComponent!!.y0)
                                }
                                // Dot coordinates pass through BaseApplication.toDeviceX/Y before
                                // being offset against the component's x0/y0.
                                val deviceX = BaseApplication.toDeviceX(event.x)
                                val deviceY = BaseApplication.toDeviceY(event.y)

                                // Offset from the component's paper origin, scaled, then shifted
                                // to the box; e.g. pageScale 2, device x 105, x0 100, startX 49
                                // gives 59.
                                val x =
                                    (deviceX - mTableComponent!!.x0) * pageScale + appComponent.startX//算上偏移量
                                val y =
                                    (deviceY - mTableComponent!!.y0) * pageScale + appComponent.startY//算上偏移量
                                mStrokeDrawer!!.drawDot(
                                    isDrawIndex, event.dot.force, x, y
                                )
                            } else {
                                Logger.print("range is null")
                            }
                        } else {
                            Logger.print("range is null")
                        }

                        // At pen up the stroke is reported, and the previous box is locked if the
                        // writer moved to a different one.
                        if (event.dot.type == PenDot.DotType.PEN_UP) { //完成一笔笔迹
                            if (mPenDotList.size > 0) {
                                if (selectComponentId == -1 || selectComponentId == 0) {
                                    mPenDotList.clear()
                                    return
                                }
                                // Strokes of three dots or fewer are discarded without a report.
                                if (mPenDotList.size <= 3) {
                                    Logger.e("dotList 只有三个点！！！！$mPenDotList")
                                    mPenDotList.clear()
                                    return
                                }

                                // Produces a JSON array of the "x,y,force" strings built by
                                // formatDot.
                                val json = JSON.toJSONString(mPenDotList)
                                val testTime = Date().time
                                //回调app
                                thread {
                                    // Reported on a new thread with the time taken at pen up.
                                    if (listener != null) listener!!.onStrokeFinished(
                                        appComponent, json, testTime, event.dot.pageId
                                    )
                                }

                                // First stroke since clearAll or release: the box is remembered
                                // and reported with -1 as the previous id.
                                if (lastComponentId == -1) {
                                    val swapLastId = appComponent.logicId//暂存一下这次id，后续使用
                                    lastComponentId = appComponent.logicId
                                    if (listener != null) listener!!.onComponentChanged(
                                        swapLastId,
                                        -1
                                    ) //初始模式,不可以改变上一组件
                                } else if (lastComponentId != appComponent.logicId) {
                                    // Switching boxes locks the previous one (if it is on
                                    // non-default paper) and reports both ids; further strokes in
                                    // the same box report nothing.
                                    val swapLastId = appComponent.logicId//暂存一下这次id，后续使用
                                    setLastComponentCanNotWrite(lastComponentId)
                                    val swap = lastComponentId //暂存上轮id
                                    lastComponentId = appComponent.logicId
                                    if (listener != null) listener!!.onComponentChanged(
                                        swapLastId,
                                        swap
                                    )
                                }
                                mPenDotList.clear()
                            }
                            mPenDotList.clear()
                        }

                        postInvalidate()
                    } else {
                        // Dots for another book or page end any stroke in progress.
                        mPenDotList.clear()
                        if (listener != null) listener!!.onOutsideTable()
                    }
                } else {
                    // Before setupWriting creates the live drawer every dot is ignored.
                    mTableComponent = null
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Resets the stroke index and takes the book and page codes that setEvent compares against
     * incoming dots.
     */
    fun setPageInfo(info: ModuleInfo) {
        isDrawIndex = -1
        this.pageInfo = info
        this.codeS = info.codeS
        this.codeO = info.codeO
        this.codeN = info.codeN
        this.codeP = info.codeP
    }

    fun getPageInfo(): ModuleInfo? = pageInfo

    /**
     * Takes effect only for layouts computed after this call; initAutoSize multiplies the value by
     * density if it has not run yet.
     */
    fun setQuestionWidth(width: Int) {
        questionWidth = width
    }

    /**
     * Converts 12dp to pixels once and caches it.
     */
    fun initTextSize() {
        if (scoreTextSize == -1) {
            val measureByDp = DensityUtil.dp2px(context, 12f)
            scoreTextSize = measureByDp
        }
    }

    /**
     * Redraws the score strip above box bornId (a logicId) on the score canvas: the strip is
     * erased, then either a pending, no-score, wrong-character or numeric label is written, with
     * the play icon for the last two.
     */
    fun drawScore(bornId: Int, originSocket: Socket) {
        // Nothing is drawn before setupWriting creates the score canvas or after release.
        val canvas = strokeScoreCanvas ?: return
        synchronized(canvas) {
            // Only writable boxes can receive a score; an unknown id returns silently.
            val componentById = mAppCanWriteList.find { it.logicId == bornId } ?: return
            val score = originSocket.score.toInt()
            val left = componentById.startX.toFloat()
            val right = componentById.endX.toFloat()
            // The strip's bottom edge is the box's top edge, and it extends maxRowHeight (40)
            // pixels upward.
            val bottom = componentById.startY.toFloat()
            val r = (componentById.endY - componentById.startY) * 3f / 16f
            val top = bottom - maxRowHeight
            val centerY = top + maxRowHeight / 2f
            mCachePaint.shader = null
            mCachePaint.style = Paint.Style.FILL_AND_STROKE
            // mBgRectPaint clears pixels, so the old label vanishes before the new one is written.
            canvas.drawRect(left, top, right, bottom, mBgRectPaint)
            var drawText = score.toString()
            var computed = false
            // Pending and waiting scores use normalColor and show no icon; only a computed result
            // sets computed to true.
            if (score == Socket.ING_SCORE.toInt()) {
                drawText = "评分中..."
                mCachePaint.color = normalColor
            } else {
                if (score == Socket.WAIT_SCORE.toInt()) {
                    drawText = "看评分"
                    mCachePaint.color = normalColor
                } else {
                    if (originSocket.isNoScore) {
                        drawText = "暂无评分"
                        mCachePaint.color = noScoreColor
                    } else {
                        val isWordRight: Boolean = originSocket.isWordRight
                        if (!isWordRight) {
                            drawText = "写错字了"
                            mCachePaint.color = errColor
                        } else {
                            mCachePaint.color = scoreColor
                        }
                        computed = true
                    }
                }
            }
            mCachePaint.textAlign = Paint.Align.LEFT
            initTextSize()
            mCachePaint.textSize = scoreTextSize.toFloat()
            // Shifts the baseline so the text's vertical centre sits on centerY, using the font's
            // top and bottom metrics.
            val baseLineY =
                centerY + ((mCachePaint.fontMetrics.bottom - mCachePaint.fontMetrics.top) / 2 - mCachePaint.fontMetrics.bottom)
            canvas.drawText(drawText, left, baseLineY, mCachePaint)
            // Icon is skipped when the resource failed to decode.
            val icon: Bitmap? = defaultScoreIconBitmap
            if (computed && icon != null) {
                // Icon half-size is 3/4 of r, where r = box height * 3/16; a 62-pixel box gives r
                // 11.625 and inR 8, a 16x16 icon centred on the box's bottom-right corner.
                val inR = (r * 3 / 4).toInt()
                val rect = Rect(
                    componentById.endX - inR,
                    componentById.endY - inR,
                    componentById.endX + inR,
                    componentById.endY + inR
                )
                canvas.drawBitmap(icon, null, rect, mCachePaint)
            }
            postInvalidate()
        }
    }

    /**
     * Maps the socket's paper component id to a writable box's logicId; unknown ids are dropped.
     */
    fun onScoreReceived(socket: Socket) {
        val bornID = mAppCanWriteList.find { it.paperComponentId == socket.componentsId }?.logicId ?: -1
        if (bornID != -1) drawScore(bornID, socket)
    }

    //清除空格评分画布
    fun clearScoreCanvas() {
        // CLEAR mode wipes every pixel of the score layer; safe to call when the canvas is null.
        try {
            strokeScoreCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
            postInvalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both stroke layers and the scores, forgets the last box and unlocks every box, ready
     * for a new session.
     */
    fun clearAll() { //清除
        mStrokeDrawer!!.clearDrawer()
        mHstrokeDrawer!!.clearDrawer()
        clearScoreCanvas()
        lastComponentId = -1
        mAppCanWriteList.forEach { it.canWrite = true }
        postInvalidate()
    }

    /**
     * Returns the first component across all tables with this componentsId, or null when there is
     * no page info, no tables or no match.
     */
    fun findComponentById(componentId: Int): TableComponent? {
        if (null == pageInfo) return null
        val tableList = pageInfo?.tableList
        if (tableList?.isEmpty() == true) return null
        tableList?.forEach {
            // Tables with an empty component list are skipped.
            if (it?.tableComponentsList?.isEmpty() == true) {
                return@forEach
            }
            it?.tableComponentsList!!.forEach { component ->
                if (component.componentsId == componentId) {
                    return component
                }
            }
        }
        return null
    }

    /**
     * 解析并绘制历史笔迹
     */
    inner class HistoryThread constructor(
        private val max: Long,
        private val responseHistory: ProReqWriteHistory.Data
    ) : Thread() {
        /**
         * Clears the history layer, then replays each stored record into its box using the same
         * mapping as setEvent; records without a matching box or paper component are skipped.
         */
        override fun run() {
            // A null payload draws nothing and leaves the current history layer untouched.
            if (responseHistory.data == null) return
            val arrayList = responseHistory.data.toList()
            try {
                // Locks the history drawer so a newer history load waits until this one has
                // finished.
                synchronized(mHstrokeDrawer!!) {
                    mHstrokeDrawer!!.clearDrawer()
                    for (strokeList in arrayList) { //strokeList 一页点集合
                        strokeList.forEach {
                            // Each record's handwriting is a JSON array of the "x,y,force" strings
                            // that setEvent sends.
                            val dotsList = JSON.parse(it.handwriting) as List<String>
                            // return@forEach skips just this record, not the whole load.
                            val appComponent =
                                appLogicList.find { com_it -> com_it.paperComponentId == it.componentsId }
                                    ?: return@forEach
                            val component = findComponentById(it.componentsId) ?: return@forEach

                            for (j in dotsList.indices) { //strokeDraw每画一下
                                // Stops when interrupted by release() or when loadHistory has
                                // started a newer thread; postInvalidate is then skipped.
                                if (isInterrupted || Thread.currentThread() != historyThread) {
                                    return
                                }
                                var readDot = dotsList[j]
                                // Splitting on "," works because formatDot writes the decimal mark
                                // as '.'.
                                var dotpoint =
                                    readDot.split(",".toRegex()).toTypedArray()

                                val devicex =
                                    BaseApplication.toDeviceX(dotpoint[0].toFloat())
                                val devicey =
                                    BaseApplication.toDeviceY(dotpoint[1].toFloat())
                                // Shares pageScale with setEvent, so whichever runs first fixes
                                // the scale.
                                if (pageScale == -1.0f) {
                                    pageScale = componentHeight * 1f /
                                        (component.y1 - component.y0)
                                }
                                val newDevicex =
                                    (devicex - component.x0) * pageScale + appComponent.startX//算上偏移量
                                val newDevicey =
                                    (devicey - component.y0) * pageScale + appComponent.startY//算上偏移量
                                // Records without a third field are drawn with pressure 0.
                                val pressure =
                                    if (dotpoint.size > 2) dotpoint[2].toInt() else 0
                                // j restarts at 0 for each record, just as isDrawIndex is set to 0
                                // on pen down, so every record is passed to drawDot as a separate
                                // stroke.
                                mHstrokeDrawer!!.drawDot(j, pressure, newDevicex, newDevicey)
                            }
                        }
                    }
                    // Refreshes only after the full replay, so history appears all at once.
                    postInvalidate()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    //专有loadhistory 解析读取
    fun loadHistory(responseHistory: ProReqWriteHistory.Data?, restorePage: Boolean) {
        // Null data is ignored and any history thread already running continues.
        if (responseHistory?.data == null) return
        // The field is assigned before start(), so the new thread passes its own identity check
        // while any older thread sees the mismatch and stops.
        historyThread = HistoryThread(0L, responseHistory)
        historyThread!!.start()
    }

    /**
     * Same as release(); the gesture detector stays in place.
     */
    fun destroy() {
        release()
    }

    //清除
    fun release() {
        // Resets session state and frees bitmaps; setupWriting calls it first, so every layout
        // starts from empty layers.
        lastComponentId = -1
        // With the counter back at 0, setupWriting requests the three backgrounds again.
        mLoadCount = 0
        mPenDotList.clear()
        strokeDotBitmap = null

        // Interruption only signals; HistoryThread checks the flag between dots.
        if (clickThread != null) {
            clickThread!!.interrupt()
        }
        clickThread = null

        if (historyThread != null) {
            historyThread!!.interrupt()
        }
        historyThread = null

        // Detaches the canvas from its bitmap before recycling it.
        strokeDotCanvas?.setBitmap(null)
        strokeDotCanvas = null

        // Recycling is guarded so repeated release calls do not recycle twice.
        if (cacheBitmap?.isRecycled == false) {
            cacheBitmap?.recycle()
        }
        cacheBitmap = null

        strokeScoreCanvas?.setBitmap(null)
        strokeScoreCanvas = null

        if (strokeScoreBitmap?.isRecycled == false) {
            strokeScoreBitmap?.recycle()
        }
        strokeScoreBitmap = null
        // destroyDrawer is applied to both stroke drawers; setupWriting creates them again with
        // createDrawer.
        mStrokeDrawer!!.destroyDrawer()
        mHstrokeDrawer!!.destroyDrawer()
    }

    /**
     * Finds which table of the given page holds a point, storing its id in table_id or 0 if none
     * matched, and reports 0 through onOutsideTable; negative points return early.
     */
    inner class ClickThread constructor(
        private val mCurrentPage: ModuleInfo,
        private val inRange: ArrayList<String>,
        private val downX: Float,
        private val downY: Float
    ) : Thread() {
        override fun run() {
            if (downX < 0 || downY < 0) return
            // table_id is written 0 for each miss and overwritten on the first hit; with no tables
            // it stays unchanged.
            for (table in mCurrentPage.tableList) {
                if (table.rectF.contains(downX, downY)) {
                    table_id = table.tableId
                    break
                } else {
                    table_id = 0
                }
            }
            if (table_id == 0) {
                if (listener == null) return
                listener!!.onOutsideTable()
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnListener(listener: WriteViewListener) {
        this.listener = listener
    }

    /**
     * Entry point for a new layout: it releases old state, sizes and lays out number boxes of the
     * given type, requests the backgrounds, and creates score and stroke layers at the question
     * size; bookType becomes contentType.
     */
    fun setupWriting(number: Int, type: Int, bookType: String = "2") {
        // Must come first so old bitmaps are recycled before the new ones are allocated.
        release()

        contentType = bookType
        // Must precede calculateComponent, which reads the pixel sizes.
        initAutoSize(type)//缩放
        calculateComponent(number, type)//计算组件
        // Always true here because release() has just reset mLoadCount.
        if (mLoadCount == 0) { //初始化内容
            initResource()
        }
        // Keeps only status 1 boxes; calculateComponent gives every box status 1, so all are
        // writable at start.
        val list = arrayListOf<AppLogicComponent>()
        appLogicList.forEach {
            if (it.status == 1) {
                list.add(it)
            }
        }
        mAppCanWriteList = list
        componentCount = list.size
        val Width = questionWidth
        val Height = questionHeight
        // Source rectangle for every layer; its arrival lets onDraw start drawing.
        mRangeRect = Rect(0, 0, questionWidth, questionHeight)
        // Provisional size, e.g. 616x500 gives 5 pixels; drawScore and DrawThread later set their
        // own.
        mCachePaint.textSize = min(Width, Height) / 100f//字体的大小
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
        strokeScoreBitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_4444)
        strokeScoreCanvas = Canvas(strokeScoreBitmap!!)//分数专有的画布
        // Both stroke layers match the question size so all four layers share mRangeRect.
        mStrokeDrawer!!.createDrawer(Width, Height)
        mHstrokeDrawer!!.createDrawer(Width, Height)
    }

    /**
     * Returning true keeps the detector receiving the rest of the gesture, which onSingleTapUp
     * needs.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * Flings, scrolls and long presses are ignored.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {}

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {}

    override fun onWindowAttached() {}

    /**
     * TYPE_ONE selects the 96x64 dp box and 5 columns; every other type, TYPE_TWO included, uses
     * the 62x62 dp box and 7 columns.
     */
    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
    }
}
