/*
 * Shows one page image inside a view, draws pen ink and score badges over it, and reports strokes
 * and taps through OnReviewListener. loadPage resets everything, requests the page image from
 * Glide and starts a LocateThread that picks the table under the pen and sets srcRect and
 * drawRectF. onDraw then fits that region into the view and stacks the page image, the
 * StrokeDrawer bitmap and the badge overlay. handleDot draws live dots and submits finished
 * strokes, while drawHistory replays stored strokes on a HistoryThread. Both hold the strokeDrawer
 * lock, and loadPage must run before handleDot because pageInfo is dereferenced there.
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
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalrivan.basewrite.request.ModelEssayStoke
import com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.dalrivan.basewrite.request.Socket
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.LiteEvents
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil as DensityUtils
import pen.agent.PenDot
import app.log.Logger

import java.util.Locale

/**
 * Acts as its own gesture listener and window-attach listener; initPaints wires both.
 */
class OfflineView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {

    /**
     * HistoryThread compares itself with this field at every step, so replacing it or nulling it
     * in release makes an older replay stop.
     */
    private var historyThread: HistoryThread? = null
    /**
     * Set to true only when a history replay reaches its end.
     */
    private var historyDone = false

    /**
     * Receives submitted strokes, table changes, taps and review completion; each call site is
     * null-checked, so without a listener the events are dropped.
     */
    private var reviewListener: OnReviewListener? = null

    /**
     * Component that holds the PEN_DOWN point of the stroke in progress; in white mode its origin
     * is subtracted from every dot.
     */
    private var startComponent: TableComponent? = null

    /**
     * In white mode, the component where the current stroke is redrawn; it is only reassigned at a
     * later PEN_DOWN.
     */
    private var logicComponent: TableComponent? = null

    /**
     * Asks onDraw to fire onReviewDone; it is consumed only when baseDrawn is also true, so the
     * callback waits until the page image has been drawn.
     */
    private var reviewPending = false

    /**
     * Set by each onDraw that paints the page image, and cleared together with reviewPending.
     */
    private var baseDrawn: Boolean = false

    /**
     * Set only by markBuffersReserved and read in loadPage's buffer check.
     */
    private var buffersReserved: Boolean = false

    /**
     * Created in initPaints on the constructing thread's looper; LocateThread posts onTableChanged
     * through it.
     */
    private var uiHandler: Handler? = null

    private var gestureDetector: GestureDetector? = null
    /**
     * Reused with touchPoints in onSingleTapUp to map taps into page coordinates without
     * allocating on each tap.
     */
    private var matrix: Matrix? = null

    private lateinit var touchPoints: FloatArray

    /**
     * Page layout with size, codes, and tables with their components; set by loadPage and read by
     * every lookup.
     */
    private var pageInfo: ModuleInfo? = null

    /**
     * Table id of the last PEN_DOWN that landed in a table, sent with each submitted stroke.
     */
    private var mLastTableId = -1

    /**
     * Shared by bitmap, badge and text drawing; drawComponentScore changes its style, colour, size
     * and shader, so each use sets what it needs.
     */
    private var paint: Paint? = null

    /**
     * CLEAR transfer mode erases to transparent, which wipes a badge strip on the overlay.
     */
    private var clearPaint: Paint? = null

    /**
     * Image delivered by Glide; onDraw draws it directly and RenderThread copies it into
     * pageBitmap.
     */
    private var baseBitmap: Bitmap? = null

    private var pageBitmap: Bitmap? = null

    private var pageCanvas: Canvas? = null

    /**
     * Page-sized transparent layer holding the score badges, drawn above the strokes.
     */
    private var overlayBitmap: Bitmap? = null

    private var overlayCanvas: Canvas? = null

    /**
     * Region of the page bitmaps to show; null until LocateThread finds a table, and onDraw draws
     * nothing while it is null.
     */
    private var srcRect: Rect? = null

    /**
     * The shown region in page coordinates, used as the target when onSingleTapUp maps a tap.
     */
    var drawRectF: RectF? = null
        private set

    /**
     * Where srcRect lands in the view; nulled by onMeasure and by LocateThread, then rebuilt by
     * the next onDraw.
     */
    var displayRectF: RectF? = null
        private set

    private var renderThread: RenderThread? = null

    private var locateThread: LocateThread? = null

    /**
     * 当前页面的编码 - 开始
     */
    private var sheetCode = -1

    private var ownerCode = -1

    /**
     * With paperCode, compared against each dot's page codes in handleDot; a mismatch means the
     * pen is on another page.
     */
    private var noteCode = -1

    private var paperCode = -1
    // 当前页面的编码 - 结束

    private var pageTarget: SimpleTarget<Bitmap>? = null

    /**
     * view的缩放尺寸
     */
    var scale = 1f
        private set


    /**
     * Ids of components holding ink from live strokes or history; handleDot refuses a new
     * component once its size reaches STROKE_LIMIT + 1.
     */
    private var drawnComponents: HashMap<Int, Boolean> = HashMap()

    /**
     * Last totalScore for each component id; a tap on a score band opens the component only when
     * this is -2.
     */
    private var componentScores: HashMap<Int, Float> = HashMap()

    /**
     * Maps a logic component id to the id of the written component whose ink HistoryThread
     * replayed into it; read on white-mode taps.
     */
    private var linkedComponents: HashMap<Int, Int> = HashMap()

    private var userId = 0

    /**
     * Only the value 2 enables tapping the score band in onSingleTapUp.
     */
    private var writeType = 2

    /**
     * 记录所有的逻辑空间，注意空间顺序
     */
    private var logicComponentIndex = STROKE_LIMIT

    /**
     * 第一个tableId
     */
    private var firstTableId = -1

    /**
     * Component of the previous stroke; each switch to a different component after the first moves
     * logicComponentIndex one step down.
     */
    private var previousComponentId = -1

    /**
     * Position of the current dot within its stroke, 0 at PEN_DOWN, passed to
     * StrokeDrawer.drawDot.
     */
    private var dotIndex = -1

    /**
     * Dots of the stroke in progress as "x,y,force" strings; while it is empty, later dots of the
     * stroke are not recorded.
     */
    private var dotList: MutableList<String> = ArrayList()

    /**
     * Written by LocateThread: the matched table id, or 0 when no table contains the point.
     */
    private var currentTableId = -1

    /**
     * Component of the stroke being recorded; -1 when the stroke started outside a type-2
     * component.
     */
    private var currentComponentId = -1

    /**
     * Badge colours: initialColor for the two pending states, bad below 60, good for 60–79, great
     * for 80–99, and errColor when the word is not right.
     */
    var initialColor = Color.parseColor("#56B7FF")
    var greatColor = Color.parseColor("#00c877")
    var goodColor = Color.parseColor("#ffb603")
    var badColor = Color.parseColor("#ff6c00")
    var errColor = Color.parseColor("#FF5858")

    /**
     * Pixel sizes for badge text and arrow; they stay at -1 until the first badge converts 10sp
     * and 18sp.
     */
    var scoreFontSize = -1
    var scoreArrowSize = -1

    /**
     * Built once at the first 100-point badge's bounds and reused for later ones.
     */
    private var gradient: LinearGradient? = null

    /**
     * Draws ink into its own page-sized bitmap and also serves as the lock shared by handleDot and
     * HistoryThread.
     */
    private val strokeDrawer: StrokeDrawer

    companion object {
        /**
         * Highest logic component index; the logic slot counts down from here.
         */
        private const val STROKE_LIMIT = 55
    }

    fun setOnReviewListener(listener: OnReviewListener?) {
        reviewListener = listener
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun setWriteType(writeType: Int) {
        this.writeType = writeType
    }

    /**
     * Runs after the View constructor, so context is already available to initPaints.
     */
    init {
        initPaints()
        strokeDrawer = StrokeDrawer()
    }

    /**
     * Corner radius of the white background, set to 4dp in initPaints.
     */
    private var cornerRadius = 0f


    /**
     * 当前的Table
     */
    private var currentTable: Table? = null

    /**
     * Frees everything tied to the loaded page. It is synchronized on the view, the monitor
     * RenderThread also takes, so pageBitmap is not recycled in the middle of a copy.
     */
    @Synchronized
    fun release() {

        // Ink markers and scores belong to the old page.
        drawnComponents.clear()
        componentScores.clear()
        pageTarget?.let {
            Glide.with(context.applicationContext).clear(it)
            pageTarget = null
        }
        // The Glide bitmap is only dropped here, not recycled; clearing the target above hands it
        // back to Glide.
        baseBitmap = null

        // Nulling these fields makes the threads' identity checks fail, so a running locate or
        // history pass stops publishing.
        locateThread?.interrupt()
        locateThread = null

        historyThread?.interrupt()
        historyThread = null

        // The canvas is detached before its bitmap is recycled.
        pageCanvas?.setBitmap(null)
        pageCanvas = null
        // The field is nulled only when recycling happens here; an already recycled bitmap keeps
        // its reference.
        pageBitmap?.apply {
            if (!isRecycled) {
                recycle()
                pageBitmap = null
            }
        }

        overlayCanvas?.setBitmap(null)
        overlayCanvas = null
        overlayBitmap?.apply {
            if (!isRecycled) {
                recycle()
                overlayBitmap = null
            }
        }

        // createDrawer in the next loadPage rebuilds the stroke buffers.
        strokeDrawer.destroyDrawer()
    }


    /**
     * 绘制历史记录信息
     * @param data List<List<ModelEssayStoke>> 历史信息
     */
    fun drawHistory(data: List<List<ModelEssayStoke>>) {
        // Marks every component in the history as holding ink before the replay starts, so
        // handleDot's limit check sees them at once.
        data.forEach { list ->
            list.forEach {
                drawnComponents[it.componentsId] = true
            }
        }
        // Storing the thread first makes it the current replay; an older one sees the mismatch and
        // stops.
        historyThread = HistoryThread(data)
        historyThread!!.start()
    }


    /**
     * 绘制当前component的评分
     */
    fun drawComponentScore(range: Socket) {
        // Nothing is drawn until a page, a table and the overlay exist.
        if (pageInfo == null) return
        if (currentTable == null) return
        val canvas = overlayCanvas ?: return
        // The score is recorded even when no component on the page has this id.
        componentScores[range.componentsId] = range.totalScore

        // Scans every table; if the id appears in more than one, each gets a badge.
        pageInfo!!.tableList.forEach {
            it.tableComponentsList.forEach { component ->
                if (component.componentsId == range.componentsId) {
                    // The truncated score selects the case: -1 means in progress, -2 means ready
                    // to view, and any other value is a score or error label. For example, -1.0
                    // gives -1.
                    val scoreRight = range.totalScore.toInt()

                    // The badge sits in a 40-unit strip just above the component, inset by 3 from
                    // its sides. With x0 = 100, x1 = 300 and y0 = 200: rectLeft 103, rectRight
                    // 297, width 194, and the strip runs from y 163 to 203.
                    val rectLeft = component.x0 + 3
                    val rectTop = component.y0 + 3
                    val rectRight = component.x1 - 3
                    val width = rectRight - rectLeft
                    val rectHeight = 40f
                    var rectWidth = width
                    // A negative score uses 4/5 of the strip (155.2 of 194), a right word uses
                    // half (97, or 107 at 100), and any other case uses the full width. The badge
                    // is right-aligned, so it always ends at rectRight.
                    if (range.totalScore <= -1F) {
                        rectWidth = width / 5 * 4
                    } else if (range.isWordRight) {
                        rectWidth = width / 2
                        if (range.totalScore == 100f) {
                            rectWidth += 10
                        }
                    }
                    val rectStartX = rectRight - rectWidth
                    val rectStartY = rectTop - rectHeight
                    val rectEndX = rectStartX + rectWidth
                    val rectEndY = rectStartY + rectHeight
                    val textCenterX = (rectStartX + rectEndX) / 2
                    val textCenterY = rectStartY + 20
                    paint!!.style = Paint.Style.FILL_AND_STROKE
                    // 清除
                    if (scoreRight >= 0) {
                        canvas.drawRect(
                            rectLeft,
                            rectStartY,
                            rectRight,
                            rectEndY,
                            clearPaint!!
                        )
                    }
                    var text: String
                    if (scoreRight == -1) {
                        paint!!.color = initialColor
                        canvas.drawRect(
                            rectStartX,
                            rectStartY,
                            rectEndX,
                            rectEndY,
                            paint!!
                        )
                        text = "评分中"
                    } else if (scoreRight == -2) {
                        paint!!.color = initialColor
                        canvas.drawRect(
                            rectStartX,
                            rectStartY,
                            rectEndX,
                            rectEndY,
                            paint!!
                        )
                        text = "看评分 "
                    } else {
                        // Bands of a right word: below 60, 60–79, 80–99, and 100 or more with the
                        // gradient.
                        if (range.isWordRight) {
                            if (scoreRight < 60) {
                                paint!!.color = badColor
                                canvas.drawRect(
                                    rectStartX,
                                    rectStartY,
                                    rectEndX,
                                    rectEndY,
                                    paint!!
                                )
                            } else if (scoreRight <= 79) {
                                paint!!.color = goodColor
                                canvas.drawRect(
                                    rectStartX,
                                    rectStartY,
                                    rectEndX,
                                    rectEndY,
                                    paint!!
                                )
                            } else if (scoreRight <= 99) {
                                paint!!.color = greatColor
                                canvas.drawRect(
                                    rectStartX,
                                    rectStartY,
                                    rectEndX,
                                    rectEndY,
                                    paint!!
                                )
                            } else {
                                // The shader supplies the fill colours of this badge.
                                if (gradient == null) {
                                    initGradient(rectStartX, rectStartY, rectEndX, rectEndY)
                                }
                                paint!!.setShader(gradient)
                                paint!!.color = greatColor
                                canvas.drawRect(
                                    rectStartX,
                                    rectStartY,
                                    rectEndX,
                                    rectEndY,
                                    paint!!
                                )
                            }
                            text = "$scoreRight "
                        } else {
                            // When the word is not right, the label is the socket's state text
                            // whatever the score.
                            paint!!.color = errColor
                            text = "${range.getStateStr()} "
                            canvas.drawRect(
                                rectStartX,
                                rectStartY,
                                rectEndX,
                                rectEndY,
                                paint!!
                            )
                        }
                    }


                    paint!!.textAlign = Paint.Align.CENTER
                    // Sizes are converted once and kept in public fields, so a caller may preset
                    // them.
                    if (scoreFontSize == -1) {
                        scoreFontSize = DensityUtils.sp2px(context, 10f)
                    }
                    if (scoreArrowSize == -1) {
                        scoreArrowSize = DensityUtils.sp2px(context, 18f)
                    }
                    paint!!.textSize = scoreFontSize.toFloat()
                    // The shader is removed so the label is plain white, and the paint is left
                    // without a shader for later draws.
                    paint!!.setShader(null)
                    paint!!.color = Color.parseColor("#ffffff")

                    // Centres the text on textCenterY. With top -10 and bottom 3, baseY =
                    // textCenterY + 6.5 - 3 = textCenterY + 3.5.
                    val fontMetrics = paint!!.fontMetrics
                    // 文字垂直居中于 textCenterY
                    val baseY = textCenterY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom


                    canvas.drawText(text, textCenterX, baseY, paint!!)
                    paint!!.textSize = scoreArrowSize.toFloat()

                    // A 100 badge is 10 wider, and its arrow sits 13 from the right edge instead
                    // of 15.
                    val arrowCenterX = if (scoreRight == 100) {
                        rectEndX - 13
                    } else {
                        rectEndX - 15
                    }
                    canvas.drawText("›", arrowCenterX, baseY + 4.3f, paint!!)
                    // postInvalidate schedules a redraw from any thread.
                    postInvalidate()
                }
            }
        }
    }

    /**
     * The six stops are evenly spaced at fifths. REPEAT tiles the pattern beyond the first badge's
     * bounds, so later badges at other positions show a part of the repeated pattern.
     */
    private fun initGradient(rectStartX: Float, rectStartY: Float, rectEndX: Float, rectEndY: Float) {
        val colors = intArrayOf(
            Color.parseColor("#FFA7397B"),
            Color.parseColor("#FFDF5BF0"),
            Color.parseColor("#FF6B70E4"),
            Color.parseColor("#FF4DF48D"),
            Color.parseColor("#FFECF084"),
            Color.parseColor("#FFEF9356")
        )
        // 每个颜色对应的比例（范围 0～1）
        val positions = floatArrayOf(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f)
        // 创建 LinearGradient，从左到右渐变
        gradient = LinearGradient(
            rectStartX, rectStartY, rectEndX, rectEndY, colors, positions,
            Shader.TileMode.REPEAT
        )
    }


    /**
     * 清空当前列表
     */
    fun clearCanvas() {
        // Clears ink and badges and resets the slot to STROKE_LIMIT, so the next stroke counts as
        // a first component. componentScores and linkedComponents are kept.
        strokeDrawer.clearDrawer()
        overlayCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
        postInvalidate()
        drawnComponents.clear()
        reviewPending = false
        logicComponentIndex = STROKE_LIMIT
        previousComponentId = -1
    }


    /**
     * Consumes one pen dot. It records and draws strokes that start in a type-2 component of a
     * table on the loaded page, and at PEN_UP it submits the stroke through the listener. It
     * returns true when review should end, that is with isUp set or when the component limit is
     * hit, and false otherwise.
     */
    fun handleDot(event: LiteEvents.LiteReceiveDot, isUp: Boolean = false): Boolean {
        // Same lock as HistoryThread, so live dots and a replay never write to the drawer at once.
        synchronized(strokeDrawer) {

            // Without a stroke buffer, before loadPage or after release, the dot is dropped and
            // the stroke abandoned.
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap!!.isRecycled) {
                dotList.clear()
                return false
            }

            val page = event.dot
            // 判断是否在同一页上面
            if (page.noteId != noteCode || page.paperId != paperCode) {
                dotList.clear()
                // The stroke is discarded and the listener learns the pen is off this page; sheet
                // and owner codes are not compared.
                reviewListener?.onMissTable()
                return false
            }

            // A new stroke restarts dot numbering and locates its table in the background; the
            // result applies only if no later PEN_DOWN starts another locate.
            if (page.getAction() == PenDot.Action.PEN_DOWN) {
                dotIndex = 0
                locateThread = LocateThread(pageInfo!!, event.stroke, event.x, event.y)
                locateThread!!.start()
                val table = findTable(event.x, event.y)
                if (table == null) {
                    dotList.clear()
                    return false
                }
                // The first dot is added before the component checks and cleared again if the
                // stroke is not inside a type-2 component, so later dots of that stroke are
                // ignored.
                startComponent = findComponentFor(event.x, event.y, table)
                dotList = ArrayList()
                dotList.add(formatDot(event.x, event.y, event.dot.force))
                mLastTableId = table.tableId
                if (startComponent == null) {
                    dotList.clear()
                    currentComponentId = -1
                    return false
                }

                if (startComponent!!.componentsType != 2) {
                    dotList.clear()
                    currentComponentId = -1
                    return false
                }
                currentComponentId = startComponent!!.componentsId

                // After the first component, each switch lowers logicComponentIndex by one, so
                // successive components map to slots counting down from 55. With 56 components
                // already holding ink, the stroke is refused and review ends instead.
                if (previousComponentId != currentComponentId) {
                    if (previousComponentId != -1) {
                        if (drawnComponents.size == STROKE_LIMIT + 1 || previousComponentId == -1) {
                            dotList.clear()
                            reviewPending = true
                            postInvalidate()
                            return true
                        }
                        logicComponentIndex -= 1

                    }
                    previousComponentId = currentComponentId
                }
                // In white mode the stroke is redrawn into the component at the current slot of
                // this table; the table must have more components than that index.
                if (isWhiteMode) {
                    logicComponent = getLogicComponent(table)
                }
            } else {
                // Later dots are appended only when the stroke began in an accepted component.
                dotIndex++
                if (dotList.size > 0) {
                    dotList.add(formatDot(event.x, event.y, event.dot.force))
                }
            }

            // The logic component is marked as holding ink, not the component written in.
            if (logicComponent?.componentsId != null) {
                drawnComponents[logicComponent!!.componentsId] = true
            }
            if (dotList.size > 0) {
                if (isWhiteMode) {
                    // Moves the dot from the written component into the logic component at the
                    // same offset. For example, view x 150 in a component at x0 100 lands 50 past
                    // the logic component's x0, at 450 for x0 400.
                    val x = BaseApplication.penConverter.toViewX(event.x) - (startComponent?.x0 ?: 0f) + (logicComponent?.x0 ?: 0f)
                    val y = BaseApplication.penConverter.toViewY(event.y) - (startComponent?.y0 ?: 0f) + (logicComponent?.y0 ?: 0f)
                    // Zero-force dots are recorded but not drawn.
                    if (event.dot.force > 0) {
                        strokeDrawer.drawDot(dotIndex, event.dot.force, x, y)
                    }
                } else {
                    val x = BaseApplication.penConverter.toViewX(event.x)
                    val y = BaseApplication.penConverter.toViewY(event.y)
                    if (event.dot.force > 0) {
                        strokeDrawer.drawDot(dotIndex, event.dot.force, x, y)
                    }
                }
            }
            // At PEN_UP the whole stroke is sent as a JSON array of "x,y,force" strings with the
            // UP dot's timestamp, and then the list is emptied.
            if (page.getAction() == PenDot.Action.PEN_UP) {
                Logger.print("dotList.. ${dotList.isEmpty()} $isUp")
                // An empty list means nothing was recorded; only with isUp does the review still
                // end.
                if (dotList.isEmpty()) {
                    if (isUp) {
                        reviewListener?.onReviewDone()
                        return true
                    }
                    return false
                }
                val handwriting = JSON.toJSONString(dotList)

                // 点的时间戳
                val pt = event.dot.timestamp
                if (isWhiteMode) {
                    // The logic id is -1 when no logic component was found.
                    reviewListener?.onSubmitLogicStroke(
                        logicComponent?.componentsId ?: -1,
                        currentComponentId,
                        handwriting,
                        mLastTableId,
                        pt
                    )
                } else {
                    reviewListener?.onSubmitStroke(
                        currentComponentId,
                        handwriting,
                        mLastTableId,
                        pt
                    )
                }
                dotList.clear()
            }

            // Without isUp the method returns false here, even after a submission.
            if (!isUp) {
                postInvalidate()
                return false
            }
            Logger.trace()
            // Completion is left to onDraw, which calls onReviewDone once the page image has been
            // drawn.
            reviewPending = true
            postInvalidate()
            return true
        }
    }

    fun markBuffersReserved() {
        buffersReserved = true
    }

    /**
     * 加载页面
     * @param info ModuleInfo 当前需要显示的 page 页信息
     * @param stroke ArrayList<String> 笔迹
     * @param x Float 当前笔尖 PosX
     * @param y Float  当前笔尖 PosY
     */
    fun loadPage(
            info: ModuleInfo,
            stroke: ArrayList<String>,
          x: Float,
          y: Float
    ) {
        // Starts clean: release frees the old page's buffers, threads and scores before the new
        // codes are stored.
        release()
        dotIndex = -1
        sheetCode = info.codeS
        ownerCode = info.codeO
        noteCode = info.codeN
        paperCode = info.codeP
        this.pageInfo = info
        // 设置第一个tableID
        if (info.tableList?.size?:0 > 0) {
            firstTableId = info.tableList[0].tableId
        }
            if (info.tableList?.size?:0 >= 2) {
                 Logger.print("offlineView 本页的 tableId ${info.tableList[0].tableId} ${info.tableList[1].tableId}")
            }
        val metric = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metric)
        val pageWidth = info.pageWidth
        val pageHeight = info.pageHeight
        // Text size is 1% of the page's shorter side, for example 20 for a 2000 × 3000 page.
        paint!!.textSize = pageWidth.toInt().coerceAtMost(pageHeight.toInt()) / 100f

        // release has just nulled both canvases, so this branch runs on each load and allocates
        // two page-sized ARGB_4444 buffers.
        if (!buffersReserved || pageCanvas == null || overlayCanvas == null) {
            pageBitmap = Bitmap.createBitmap(
                pageWidth.toInt(),
                pageHeight.toInt(),
                Bitmap.Config.ARGB_4444
            )
            pageCanvas = Canvas(pageBitmap!!)
            overlayBitmap = Bitmap.createBitmap(
                pageWidth.toInt(),
                pageHeight.toInt(),
                Bitmap.Config.ARGB_4444
            )
            overlayCanvas = Canvas(overlayBitmap!!)
        }
        //渲染页面
        pageTarget = object : SimpleTarget<Bitmap>(pageWidth.toInt(), pageHeight.toInt()) {
            // Runs when Glide delivers the image at page size; the copy into pageBitmap happens on
            // RenderThread.
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                baseBitmap = resource

                renderThread = RenderThread()
                renderThread!!.start()
                postInvalidate()
            }

            override fun onDestroy() {
                Logger.mark()
            }
        }
        // The application context keeps the request independent of an Activity lifecycle, and
        // release clears it with the same context.
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(info.pageImgPath)
            .into(pageTarget!!)

        // 历史、笔迹 所需的缓冲区
        strokeDrawer.createDrawer(pageWidth.toInt(), pageHeight.toInt())
        // 定位当前笔迹
        locateThread = LocateThread(info, stroke, x, y)
        // onDraw shows nothing until this thread sets srcRect.
        locateThread!!.start()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes to the gesture detector and its result is returned, which bypasses the
        // View's own touch handling.
        return gestureDetector!!.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {

        // Draws three layers in order: page image, strokes, then badges, each mapping srcRect onto
        // displayRectF.
        if (srcRect == null) return
        // Fits the region with scale = min(cw/pw, ch/ph) and centres it. A 1000 × 500 region in an
        // 800 × 800 view gives scale 0.8 and an 800 × 400 rectangle offset by (0, 200).
        if (null == displayRectF) {
            val pw = srcRect!!.width().toFloat()
            val ph = srcRect!!.height().toFloat()
            val cw = getMeasuredWidthAndState().toFloat()
            val ch = getMeasuredHeightAndState().toFloat()
            scale = (cw / pw).coerceAtMost(ch / ph)

            displayRectF = RectF(0f, 0f, pw * scale, ph * scale)
            displayRectF!!.offset(
                (cw - displayRectF!!.width()) / 2,
                (ch - displayRectF!!.height()) / 2
            )

            // The white rounded background is drawn only on the pass that rebuilds displayRectF.
            try {
                paint?.color = Color.WHITE
                canvas.drawRoundRect(
                    0f,
                    0f,
                    cw,
                    ch,
                    cornerRadius,
                    cornerRadius,
                    paint!!
                )
            } catch (e: NullPointerException) {
                // 绘制时不可预料的空指针处理
            }
        }

        if (null == displayRectF) {
            return
        }

        if (baseBitmap != null && !baseBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(baseBitmap!!, srcRect, displayRectF!!, paint)
            } catch (e: NullPointerException) {
                // 绘制时不可预料的空指针处理
                Logger.error("绘制错误：底图错误 " + srcRect + "  " + displayRectF + " " + paint)
                e.printStackTrace()
            }
            baseDrawn = true
        }

        if (strokeDrawer.strokeBitmap != null && !strokeDrawer.strokeBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(strokeDrawer.strokeBitmap!!, srcRect, displayRectF!!, paint)
            } catch (e: NullPointerException) {
                Logger.error("绘制错误：笔迹错误 " + srcRect + "  " + displayRectF + " " + paint)
                e.printStackTrace()
            }
        }

        if (overlayBitmap != null && !overlayBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(overlayBitmap!!, srcRect, displayRectF!!, paint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        // Fires once per request because both flags are cleared; the same callback is used in
        // either mode.
        if (reviewPending && baseDrawn) {
            baseDrawn = false
            reviewPending = false
            if (isWhiteMode) {
                reviewListener?.onReviewDone()
            } else {
                reviewListener?.onReviewDone()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Makes the next onDraw refit to the new measured size.
        displayRectF = null
    }


    /**
     * 点击组件或分数栏
     * @param event MotionEvent
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        // Ignored when CustomUtils reports a click that came too fast, before a table is shown, or
        // outside the page area.
        if (CustomUtils.isFastClick()) {
            return false
        }
        if (null == drawRectF) {
            return false
        }
        if (null == displayRectF) {
            return false
        }
        if (!displayRectF!!.contains(event.x, event.y)) {
            return false
        }
        // Maps the tap from displayRectF to drawRectF, then divides by a fixed factor into the
        // units of the component rectangles; a mapped 300 becomes about 16.67.
        matrix!!.reset()
        matrix!!.setRectToRect(displayRectF, drawRectF, Matrix.ScaleToFit.FILL)
        val points = touchPoints
        points[0] = event.x
        points[1] = event.y
        matrix!!.mapPoints(points)
        points[0] = (points[0] / 300 * 25.4 / 1.524f).toFloat()
        points[1] = (points[1] / 300 * 25.4 / 1.524f).toFloat()

        val info = pageInfo ?: return false
        // The first type-2 component containing the point wins, in table and component order.
        for (table in info.tableList) {
            for (component in table.tableComponentsList) {
                if (component.rectF.contains(points[0], points[1]) && component.componentsType == 2) {
                    // White mode reports the tapped component with the written component that
                    // history linked to it; answer is null when no link exists in this table.
                    if (isWhiteMode) {
                        val id = linkedComponents[component.componentsId]
                        var answer: TableComponent? = null
                        for (c in table.tableComponentsList) {
                            if (id != null && c.componentsId == id) {
                                answer = c
                                break
                            }
                        }
                        reviewListener?.onComponentPair(component, answer)
                        return true
                    }
                    reviewListener?.onComponentClick(pageInfo, component)
                    return true
                }

                // Score band: a tap up to 2 units above a type-2 component's top edge also counts,
                // but it opens the component only when its score is -2.
                if (writeType == 2) {
                    //点中了组件显示的分数
                    if (component.rectF.top < points[1] + 2 &&
                        component.rectF.bottom > points[1] &&
                        component.rectF.left < points[0] &&
                        component.rectF.right > points[0] &&
                        component.componentsType == 2
                    ) {
                        val score = componentScores[component.componentsId]
                        if (score != null && score == -2f) {
                            if (isWhiteMode) {
                                val id = linkedComponents[component.componentsId]
                                var answer: TableComponent? = null
                                for (c in table.tableComponentsList) {
                                    if (id != null && c.componentsId == id) {
                                        answer = c
                                        break
                                    }
                                }
                                reviewListener?.onComponentPair(component, answer)
                                return true
                            }
                            reviewListener?.onComponentClick(pageInfo, component)
                            return true
                        }
                    }
                }
            }
        }

        return false
    }


    override fun onWindowAttached() {
    }

    /**
     * Leaving the window frees all buffers and threads.
     */
    override fun onWindowDetached() {
        release()
    }


    override fun onDown(event: MotionEvent): Boolean {
        // Returning true keeps the detector tracking the gesture, so it can report onSingleTapUp.
        return true
    }


    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }


    override fun onLongPress(event: MotionEvent) {
    }


    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }


    override fun onShowPress(event: MotionEvent) {
    }

    private inner class RenderThread : Thread() {
        /**
         * Holds the view monitor that release also takes, so pageBitmap cannot be recycled during
         * the copy.
         */
        override fun run() {
            synchronized(this@OfflineView) {
                val base = baseBitmap
                if (base != null && !base.isRecycled) {
                    pageCanvas?.drawBitmap(base, 0f, 0f, paint)
                }
            }
            postInvalidate()
        }
    }

    /**
     * Finds the table containing a pen point and sets the shown region from it.
     */
    private inner class LocateThread(
        private val pageInfo: ModuleInfo,
        private val strokeList: ArrayList<String>,
        private val touchX: Float,
        private val touchY: Float
    ) : Thread() {

        override fun run() {
            // Negative coordinates end the thread before any state changes.
            if (touchX < 0 || touchY < 0) {
                Logger.error("没有找到table ID")
                return
            }
            var table: Table? = null
            // Each table that misses sets currentTableId to 0 before the next is tried, so it ends
            // as the matched id or 0. With an empty table list it keeps its old value.
            for (item in pageInfo.tableList) {
                if (item.rectF.contains(touchX, touchY)) {
                    table = item
                    currentTableId = item.tableId
                    break
                }
                currentTableId = 0
            }

            if (currentTableId == 0) {
                reviewListener?.onTableNotFound()
                return
            }


            // Only the latest locate thread publishes; an older one stops here, after it has
            // already written currentTableId.
            if (Thread.currentThread() != locateThread) {
                return
            }
            currentTable = table
            if (reviewListener != null) {
                // The listener is called on the handler's looper thread, not this one.
                uiHandler!!.post(object : Runnable {
                    override fun run() {
                        reviewListener?.onTableChanged(currentTable)
                    }
                })
            }
            if (table == null) {
                drawRectF = null
                srcRect = null
            } else {
                // Divides the view's page width by itself, so the factor is 1 for any nonzero
                // width.
                val scale =
                    1f * (this@OfflineView.pageInfo?.pageWidth ?: 1f) / this@OfflineView.pageInfo!!.pageWidth
                // White mode shows only the matched table and forces a refit.
                if (isWhiteMode) {
                    drawRectF = RectF(
                        table.x0 * scale,
                        table.y0 * scale,
                        table.x1 * scale,
                        table.y1 * scale
                    )
                    srcRect = Rect(
                        drawRectF!!.left.toInt(),
                        drawRectF!!.top.toInt(),
                        drawRectF!!.right.toInt(),
                        drawRectF!!.bottom.toInt()
                    )
                    Logger.info("-----------------mDrawRect start --------------------")
                    Logger.dump(srcRect)
                    Logger.info("----------------mDrawRect end---------------------")
                    // Forces onDraw to fit the new table to the view.
                    displayRectF = null
                } else {
                    // Otherwise the region runs from the first table's top-left corner across to
                    // its right edge and down to the second table's bottom, so the page needs at
                    // least two tables.
                    val table01 = pageInfo.tableList[0]
                    val table02 = pageInfo.tableList[1]
                    // 计算矩形框
                    drawRectF = RectF(
                        table01.x0 * scale,
                        table01.y0 * scale,
                        table01.x1 * scale,
                        table02.y1 * scale
                    )
                    srcRect = Rect(
                        drawRectF!!.left.toInt(),
                        drawRectF!!.top.toInt(),
                        drawRectF!!.right.toInt(),
                        drawRectF!!.bottom.toInt()
                    )

                }

            }

            postInvalidate()
        }
    }

    /**
     * Replays stored strokes into the StrokeDrawer, one group at a time.
     */
    private inner class HistoryThread(private val historyData: List<List<ModelEssayStoke>>) :
        Thread() {
        override fun run() {
            // Checks repeat at every level, so a newer replay or release stops this one quickly.
            if (isInterrupted || Thread.currentThread() !== historyThread) {
                Logger.error("绘制历史被打断1")
                return
            }
            try {
                synchronized(strokeDrawer) {
                    if (isInterrupted || Thread.currentThread() !== historyThread) {
                        Logger.error("绘制历史被打断2")
                        return
                    }

                    // Existing ink is wiped, so the drawer holds only this history.
                    strokeDrawer.clearDrawer()
                    historyData.forEach { list ->
                        if (isInterrupted || Thread.currentThread() !== historyThread) {

                            Logger.error("绘制历史被打断3")
                            // A plain return inside these inline forEach lambdas leaves run
                            // entirely, so strokeDrawer.save below is skipped.
                            return
                        }
                        var currentComponent: TableComponent? = null
                        var answerComponent: TableComponent? = null
                        // In white mode a group's ink goes to the component at logicComponentIndex
                        // in the first table; a missing one skips the group without moving the
                        // index.
                        if (isWhiteMode) {
                            if (pageInfo == null) return@forEach
                            if (pageInfo!!.tableList == null) return@forEach
                            val table = pageInfo!!.tableList[0]
                            if (table == null) return@forEach
                            if (table.tableComponentsList == null) return@forEach
                            answerComponent = table.tableComponentsList[logicComponentIndex]
                            if (answerComponent == null) return@forEach
                        }
                        // Each group moves the slot one step down, continuing from wherever
                        // handleDot or an earlier replay left it.
                        logicComponentIndex--
                        list.forEach { data ->
                            if (isInterrupted || Thread.currentThread() !== historyThread) {

                                Logger.error("绘制历史被打断4")
                                return
                            }
                            val points: MutableList<String> =
                                JSON.parse(data.handwriting) as MutableList<String>
                            val pieceSize = points.size
                            for (i in 0 until pieceSize) {
                                if (isInterrupted || Thread.currentThread() !== historyThread) {

                                    Logger.error("绘制历史被打断 5")
                                    return
                                }
                                if (isWhiteMode) {
                                    val piece = points[i]
                                    val p = piece.split(",".toRegex())
                                    val px = p[0].toFloat()
                                    val py = p[1].toFloat()
                                    // The written component comes from the group's first point and
                                    // is kept for the rest of the group.
                                    if (currentComponent == null) {
                                        currentComponent = findComponentFor(px, py, pageInfo!!.tableList[0])
                                    }
                                    val x =
                                        BaseApplication.penConverter.toViewX(px) - (currentComponent?.x0 ?: 0f) + (answerComponent?.x0 ?: 0f)
                                    val y =
                                        BaseApplication.penConverter.toViewY(py) - (currentComponent?.y0 ?: 0f) + (answerComponent?.y0 ?: 0f)
                                    // Records which component was replayed into which slot, for
                                    // pairing on taps.
                                    if (currentComponent != null && answerComponent != null) {
                                        linkedComponents[answerComponent!!.componentsId] = currentComponent!!.componentsId
                                    }

                                    // Force is the third field, 0 if it is absent; dot numbering
                                    // restarts at 0 for each stroke.
                                    val strokeWidth = if (p.size > 2) {
                                        p[2].toInt()
                                    } else {
                                        0
                                    }


                                    strokeDrawer.drawDot(i, strokeWidth, x, y)
                                } else {
                                    val piece = points[i]
                                    val p = piece.split(",".toRegex())
                                    val x = BaseApplication.penConverter.toViewX(p[0].toFloat())
                                    val y = BaseApplication.penConverter.toViewY(p[1].toFloat())
                                    val strokeWidth = if (p.size > 2) {
                                        p[2].toInt()
                                    } else {
                                        0
                                    }
                                    strokeDrawer.drawDot(i, strokeWidth, x, y)
                                }
                                postInvalidate()
                            }
                        }
                        postInvalidate()
                    }

                    postInvalidate()
                    // These flags let the next onDraw that paints the page image report
                    // onReviewDone.
                    historyDone = true
                    reviewPending = true
                }
                // Runs after the lock is released, and only when the replay reached its end.
                strokeDrawer.save()
            } catch (e: Exception) {
                // Any failure, such as a malformed point string, ends the replay with only a stack
                // trace.
                e.printStackTrace()
            }

        }
    }


    /**
     * Returns the first table, in list order, whose rectangle contains the point, or null for
     * negative coordinates or no match.
     */
    private fun findTable(x: Float, y: Float): Table? {
        if (x < 0 || y < 0) {
            return null
        }
        for (table in pageInfo!!.tableList) {
            if (table.rectF.contains(x, y)) {
                return table
            }
        }
        return null
    }


    /**
     * First component in list order whose rectangle contains the point, or null.
     */
    private fun findComponentFor(x: Float, y: Float, table: Table): TableComponent? {
        for (component in table.tableComponentsList) {
            if (component.rectF.contains(x, y)) {
                return component
            }
        }
        return null
    }


    /**
     * Locale.US keeps "." as the decimal mark, so the commas split cleanly in HistoryThread; for
     * example 12.5, 6.7 and 80 give "12.50,6.70,80".
     */
    private fun formatDot(x: Float, y: Float, f: Int): String {
        return String.format(Locale.US, "%1$.2f,%2$.2f,%3\$d", x, y, f)
    }


    /**
     * Selects the mode where ink is redrawn into logic components; it is true by default.
     */
    private var isWhiteMode = true

    fun setIsWhiteWriteType(flag: Boolean) {
        isWhiteMode = flag
    }


    /**
     * Returns null for a negative slot; otherwise it indexes the component list directly, so the
     * table must have more components than the slot number.
     */
    private fun getLogicComponent(table: Table): TableComponent? {
        if (logicComponentIndex < 0) {
            Logger.error("getCurrentLogicComponent mLogicComponentIndex is < 0")
            return null
        }
        return table.tableComponentsList[logicComponentIndex]
    }

    /**
     * Creates the handler, gesture detector and paints used by every other method.
     */
    private fun initPaints() {
        uiHandler = Handler()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)
        paint = Paint()
        paint!!.isDither = true
        paint!!.isAntiAlias = true
        paint!!.isFilterBitmap = true
        clearPaint = Paint()
        clearPaint!!.isDither = true
        clearPaint!!.isAntiAlias = true
        clearPaint!!.isFilterBitmap = true
        // CLEAR erases the pixels under whatever is drawn, leaving them transparent.
        clearPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // Registering lets window detach trigger release.
        viewTreeObserver.addOnWindowAttachListener(this)
        cornerRadius = DensityUtils.dp2px(context, 4f)
    }

    interface OnReviewListener {
        /**
         * 页面显示完成
         */
        fun onReviewDone()

        /**
         * 该笔迹处于未知区域，无法确定table
         */
        fun onTableNotFound()

        /**
         * 提交逻辑笔迹，双轨模式
         * @param logicComponentId Int
         * @param componentId Int
         * @param handwriting String
         * @param timestamp Long
         */
        fun onSubmitLogicStroke(logicComponentId: Int, componentId: Int,  handwriting: String?, tableId:Int, timestamp: Long)

        /**
         * 提交笔迹，单轨模式
         * @param componentId Int
         * @param handwriting String
         * @param timestamp Long
         */
        fun onSubmitStroke(componentId: Int, handwriting: String?, tableId:Int, timestamp: Long)

        /**
         * Called on the uiHandler thread after a locate pass, with the new table or null.
         */
        fun onTableChanged(table: Table?)
        fun onTableSelected(table: Table?)

        /**
         * 点击组件或分数栏
         * @param pageInfo ModuleInfo?
         * @param component TableComponent?
         */
        fun onComponentClick(pageInfo: ModuleInfo?, component: TableComponent?)

        /**
         * 双轨模式，点击分数，进入题目模式
         * @param component TableComponent?
         * @param answer TableComponent?
         */
        fun onComponentPair(component: TableComponent?, answer: TableComponent?)

        fun onComponentDrag(component: TableComponent?, scaleX: Float, scaleY: Float)

        /**
         * 笔迹不在当前页面
         */
        fun onMissTable()
    }

}
