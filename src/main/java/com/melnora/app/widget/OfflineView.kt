/*
 * Draws a scaled view of one table region of a page, stacking three layers in onDraw: a page image
 * loaded by Glide, live and replayed pen strokes kept by a StrokeDrawer, and score badges painted
 * on an annotation bitmap. loadPage records the page codes, sizes the layers and the drawer to the
 * page, then starts a HitTestThread. That thread picks the table under the pen-down point and sets
 * the source and target rectangles that onDraw needs before it draws anything. onReceiveDot takes
 * live dots under a lock on strokeDrawer, buffers them as text per stroke and reports finished
 * strokes to the ReviewListener. loadStrokes replays saved strokes on a StrokeLoadThread under the
 * same lock, and release, also run on window detach, stops the workers and frees the bitmaps.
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
import android.graphics.drawable.Drawable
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
import com.zenlenix.net.bean.Socket
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melnora.app.request.ModelEssayStoke
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.LiteEvents
import com.melnora.app.utils.StrokeDrawer

import app.device.DensityUtil
import pen.agent.PenDot.DotType
import app.log.Logger

import java.util.Locale

/**
 * Listens for window detach to free its resources, and routes every touch through a
 * GestureDetector, so single taps on components are the only touch input that has an effect.
 */
class OfflineView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr),ViewTreeObserver.OnWindowAttachListener,
    GestureDetector.OnGestureListener {

    /**
     * Page identity copied from the ModuleInfo in loadPage. onReceiveDot compares pageCodeN with
     * the dot's size and pageCodeP with its tiltAngle, and rejects dots that fail either check.
     */
    private var pageCodeS = -1
    private var pageCodeO = -1
    private var pageCodeN = -1 //用于页面判断
    private var pageCodeP = -1
    private var pageInfo: ModuleInfo? = null

    /**
     * 原图与笔记绘制区域的缩放系数
     */
    var scale = 1f
        private set

    /**
     * 原图处于绘制状态时，显示在[displayRectF]中的原始rect
     */
    private var drawSourceRect: Rect? = null

    /**
     * 原图绘制的位置
     */
    var drawRectF: RectF? = null
        private set

    /**
     * 原图在本View中真实的显示位置
     */
    var displayRectF: RectF? = null
        private set
    /**
     * Built on the first badge with a score of 100, sized to that badge's rectangle, and reused
     * for later badges.
     */
    private var gradient: LinearGradient? = null
    private var strokePaint: Paint? = null
    private var clearPaint: Paint? = null
    /**
     * Two page-sized ARGB_4444 layers: a background copy of the page image, and an annotation
     * layer holding score badges. baseBitmap is the Glide result that BackgroundThread copies into
     * the background.
     */
    private var backgroundBitmap: Bitmap? = null
    private var backgroundCanvas: Canvas? = null
    private var baseBitmap: Bitmap? = null
    private var annotationBitmap: Bitmap? = null
    private var annotationCanvas: Canvas? = null
    private var finished = false
    private var reviewListener: ReviewListener? = null
    private var handler: Handler? = null
    /**
     * Besides drawing strokes, this object is the lock shared by live dots and stroke replay, so
     * the two never draw at the same time.
     */
    private val strokeDrawer = StrokeDrawer()
    /**
     * hitTestThread and strokeLoadThread name the only run allowed to apply its results; each
     * thread compares itself with its field and quits once it has been replaced.
     */
    private var hitTestThread: HitTestThread? = null
    private var backgroundThread: BackgroundThread? = null
    private var strokeLoadThread: StrokeLoadThread? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Component ids marked as written or scored, filled by onReceiveDot and loadStrokes. Its size
     * is checked against defaultIndex+1 when the pen moves to a new component.
     */
    private var scoredIds = HashMap<Int, Boolean>() //评分的component

    /**
     * Badge fill colours used by showScore: initialColor for pending states, badColor below 60 and
     * for no score, goodColor for 60 to 79, greatColor for 80 to 99 and under the gradient at 100,
     * errColor for any other state.
     */
    var initialColor = Color.parseColor("#56B7FF")
    var greatColor = Color.parseColor("#00c877")
    var goodColor = Color.parseColor("#ffb603")
    var badColor = Color.parseColor("#ff6c00")
    var errColor = Color.parseColor("#FF5858")
    /**
     * -1 means not yet set; showScore fills them from 13sp and 18sp on first use.
     */
    var scoreFontSize = -1
    var scoreArrowSize = -1
    /**
     * Reused by onSingleTapUp to map a tap from view space into page space without allocating on
     * each tap.
     */
    private var matrix: Matrix? = null
    private lateinit var touchPoints: FloatArray
    /**
     * Last score received for each component id, read by onSingleTapUp to find components still
     * waiting for a score.
     */
    private val scores = HashMap<Int, Float?>()
    private var componentId = -1
    private var currentComponent: TableComponent? = null //表示要传output笔迹的component(分数)
    private var touchedComponent: TableComponent? = null //用户正在书写的是那个component
    private var currentTable: Table? = null //保存点击或者写的字属于那个table
    /**
     * The value 2 enables the looser tap hit test in onSingleTapUp; it is set by setWriteType.
     */
    private var writeType = 2
    /**
     * logicComponentIndex counts down from defaultIndex each time the pen moves to a new
     * component, and reset restores it. In white write type it selects which component of the
     * table is reported as current.
     */
    private val defaultIndex = 55
    private var logicComponentIndex = 55 //每个component逻辑上的坐标控制,默认值55
    /**
     * Returns the table component at the logic index, or null with an error log once the index has
     * gone negative. For example, after three component changes from 55 it returns entry 52.
     */
    private fun getCurrentLogicComponent(table:Table):TableComponent?{
        if (logicComponentIndex<0){
            Logger.e("getCurrentLogicComponent mLogicComponentIndex is < 0")
            return null
        }
        return table.tableComponentsList[logicComponentIndex]
    }
    /**
     * lastComponentId is the component of the previous stroke, -1 before the first. dotIndex
     * numbers dots within the current stroke from 0 at pen down, and dotList holds that stroke's
     * dots as text until pen up.
     */
    private var lastComponentId = -1
    private var dotIndex = -1
    private var dotList: MutableList<String> = ArrayList()
    /**
     * Returns the first table in page order whose rectangle contains the point, or null for
     * negative coordinates or a miss. pageInfo must already be set by loadPage.
     */
    private fun findTableAt(x: Float, y: Float): Table? {
        if (x < 0 || y < 0) {
            return null
        }
        for (spaceInfo in pageInfo!!.tableList) {
            if (spaceInfo.rectF.contains(x, y)) {
                return spaceInfo
            }
        }
        return null
    }

    /**
     * Same first-match search, over one table's components.
     */
    private fun findComponentAt(x: Float, y: Float,mLastTableInfo:Table): TableComponent? {
        for (tableComponent in mLastTableInfo.tableComponentsList) {
            if (tableComponent.rectF.contains(x, y)) {
                return tableComponent
            }
        }
        return null
    }

    /**
     * hitTableId is written by HitTestThread. componentsId and tableId hold the component and
     * table of the current stroke for the pen-up callback.
     */
    private var hitTableId = -1
    private var componentsId = -1
    private var tableId = -1
    private var cornerRadius = 0f
    /**
     * reviewPending asks onDraw to fire onReviewReady, but only in a frame where the page image
     * was drawn (baseDrawn), so the listener is told after the page is visible.
     */
    private var reviewPending = false
    private var baseDrawn = false

    /**
     * true selects per-component reporting in onReceiveDot and a single-table crop in
     * HitTestThread; false reports raw strokes and crops to span all tables.
     */
    private var isWhiteWriteType = true

    init {
        initPaints()
    }

    /**
     * Encodes a dot as "x,y,force" with two decimals in the US locale, so the separators stay
     * fixed; for example (12.3, 6.7, 80) gives "12.30,6.70,80". StrokeLoadThread splits on commas
     * in the same order.
     */
    private fun formatDot(x: Float, y: Float, force: Int): String {
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, force)
    }

    /**
     * Creates the Handler on the constructing thread, so HitTestThread's posts to the listener run
     * there. clearPaint uses CLEAR mode, which erases pixels instead of painting them.
     */
    private fun initPaints() {
        handler = Handler()
        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)
        strokePaint = Paint()
        strokePaint!!.setDither(true)
        strokePaint!!.setAntiAlias(true)
        strokePaint!!.setFilterBitmap(true)
        clearPaint = Paint()
        clearPaint!!.setDither(true)
        clearPaint!!.setAntiAlias(true)
        clearPaint!!.setFilterBitmap(true)
        clearPaint!!.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        getViewTreeObserver().addOnWindowAttachListener(this)
        cornerRadius = DensityUtil.dp2px(getContext(), 4.0f).toFloat()
    }

    /**
     * Six-colour repeating gradient across the given badge rectangle, with stops evenly spaced at
     * steps of 0.2.
     */
    private fun createGradient(left: Float, top: Float, right: Float, bottom: Float) {
        val colors = intArrayOf(
            Color.parseColor("#FFA7397B"),
            Color.parseColor("#FFDF5BF0"),
            Color.parseColor("#FF6B70E4"),
            Color.parseColor("#FF4DF48D"),
            Color.parseColor("#FFECF084"),
            Color.parseColor("#FFEF9356")
        )
        val positions = floatArrayOf(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f)
        gradient = LinearGradient(left, top, right, bottom, colors, positions, Shader.TileMode.REPEAT)
    }

    /**
     * Clears the drawn strokes, the annotation layer and the scored-component marks, and rewinds
     * the component counters so the next stroke counts as the first. It does not touch the page
     * image or the worker threads.
     */
    fun reset() {
        strokeDrawer.clearDrawer()
        annotationCanvas?.drawColor(0, PorterDuff.Mode.CLEAR)
        postInvalidate()
        scoredIds.clear()
        reviewPending = false
        logicComponentIndex = defaultIndex
        lastComponentId = -1
    }

    /**
     * Handles one pen dot under the strokeDrawer lock. Returns true only when a review should
     * follow: the component limit was hit, or resultReview is set and the dot got this far. An
     * empty buffer at pen up with resultReview fires onReviewReady directly.
     */
    fun onReceiveDot(event: LiteEvents.LiteReceiveDot, resultReview: Boolean = false): Boolean {
        synchronized(strokeDrawer) {
            // Without a drawer bitmap no page is loaded, or it was released, so the dot is
            // dropped.
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap!!.isRecycled) {
                dotList.clear()
                return false
            }
            val dot = event.dot
            // A dot from another page clears the buffer and tells the listener. For example,
            // pageCodeN 3 against a dot.size of 4 is rejected.
            if (dot.size != pageCodeN || dot.tiltAngle != pageCodeP) {
                dotList.clear()
                reviewListener?.onPageMismatch()
                return false
            }
            // Pen down starts a new stroke: it restarts dot numbering and launches a new
            // HitTestThread. That thread replaces the previous one, so an older thread still
            // running stops before it sets currentTable.
            if (dot.action == DotType.PEN_DOWN) {
                dotIndex = 0
                val hitTestThread1 = HitTestThread(pageInfo!!, event.stroke, event.x, event.y)
                hitTestThread = hitTestThread1
                hitTestThread1.start()
                val tableInfo = findTableAt(event.x, event.y)
                if (tableInfo == null) {
                    dotList.clear()
                    return false
                }
                touchedComponent = findComponentAt(event.x, event.y,tableInfo)
                dotList = ArrayList()
                dotList.add(formatDot(event.x, event.y, event.dot.force))
                tableId = tableInfo.tableId
                // Strokes outside any component, or in a component whose componentsType is not 2,
                // are not buffered; componentsId -1 marks that case.
                if (touchedComponent == null) {
                    dotList.clear()
                    componentsId = -1
                    return false
                }
                if (touchedComponent!!.componentsType != 2) {
                    dotList.clear()
                    componentsId = -1
                    return false
                }
                componentsId = touchedComponent!!.componentsId
                //如果是新的component
                if (lastComponentId !=componentsId ){
                    //lastComponentId为-1表示第一个component
                    if (lastComponentId !=-1){
                        // When the pen moves to a new component after the first, and 56
                        // (defaultIndex+1) components are already marked, the stroke is dropped
                        // and a review is requested. Otherwise the logic index steps down by one.
                        if (scoredIds.size == defaultIndex+1||lastComponentId == -1){
                            dotList.clear()
                            reviewPending = true
                            postInvalidate()
                            return true
                        }
                        //逻辑index递减
                        logicComponentIndex-=1
                    }
                    lastComponentId = componentsId
                }
                // In white write type, the reported component comes from the logic index, not from
                // where the pen touched.
                if (isWhiteWriteType){
                    currentComponent = getCurrentLogicComponent(tableInfo)
                }
            } else {
                // Move and up dots are appended only while a stroke is being buffered, so a
                // rejected pen down silences the rest of its stroke.
                dotIndex++
                if (dotList.isNotEmpty()) {
                    dotList.add(formatDot(event.x, event.y, event.dot.force))
                }
            }
            // Runs for every dot that reaches this point, so the mark repeats; the map keeps one
            // entry per id.
            if (currentComponent != null) {
                scoredIds[currentComponent!!.componentsId] = true
            }
            if (dotList.isNotEmpty()) {
                // Page coordinates are converted to device coordinates before drawing. Dots with
                // zero force are buffered but not drawn.
                val cx = BaseApplication.toDeviceX(event.x)
                val cy = BaseApplication.toDeviceY(event.y)
                if (event.dot.force > 0.0f) {
                    strokeDrawer.drawDot(dotIndex, event.dot.force, cx, cy)
                }
            }
            // Pen up sends the buffered stroke as a JSON array of "x,y,force" strings, keyed by
            // the dot's timestamp, then empties the buffer.
            if (dot.action == DotType.PEN_UP) {
                Logger.print("dotList.. " + dotList.isEmpty() + " " + resultReview)
                if (dotList.isEmpty()) {
                    if (resultReview) {
                        reviewListener?.onReviewReady()
                        return true
                    }
                    return false
                }
                val stoke = JSON.toJSONString(dotList)
                val objectId = event.dot.timestamp //使用点的时间戳
                if (isWhiteWriteType){
                    // The first argument is the logic component, or -1 if there is none; the
                    // second is the component the pen actually touched.
                    reviewListener?.onComponentStrokeFinished(currentComponent?.componentsId?:-1, componentsId, stoke, tableId, objectId)
                }else{
                    reviewListener?.onStrokeFinished(componentsId, stoke, tableId, objectId)
                }
                dotList.clear()
            }
            // With resultReview set, every dot that gets this far requests a review, which onDraw
            // delivers once the page image has been drawn.
            if (resultReview) {
                Logger.trace()
                reviewPending = true
                postInvalidate()
                return true
            }
            postInvalidate()
            return false
        }
    }

    /**
     * loadPage allocates new page bitmaps unless this flag is set and both canvases still exist.
     */
    private var keepBitmaps = false
    fun setKeepBitmaps() {
        keepBitmaps = true
    }

    /**
     * Starts showing a page. It frees the previous page, records the page codes, sizes the layers
     * to the page, and starts two async steps: the Glide image load, whose callback starts
     * BackgroundThread, and a HitTestThread for the given down point. Until HitTestThread sets
     * drawSourceRect, onDraw draws nothing.
     */
    fun loadPage(info: ModuleInfo,stroke:ArrayList<String>, downX: Float, downY: Float) {
        release()
        dotIndex = -1
        pageCodeS = info.codeS
        pageCodeO = info.codeO
        pageCodeN = info.codeN
        pageCodeP = info.codeP
        pageInfo = info
        if (info.tableList != null && info.tableList.size >0){
            firstTableId = info.tableList[0].tableId
        }
        if (info.tableList != null && info.tableList.size >=2){
            Logger.print("offlineView 本页的 tableId ${info.tableList[0].tableId} ${info.tableList[1].tableId}")
        }
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        val bitmapWidth = info.pageWidth.toInt()
        val bitmapHeight = info.pageHeight.toInt()
        // Text size is 1% of the shorter page side, for example 100 for a 10000x14000 page;
        // showScore later overrides it.
        strokePaint!!.setTextSize(Math.min(bitmapWidth, bitmapHeight) / 100f)
        if (!keepBitmaps || backgroundCanvas == null || annotationCanvas == null) {
            backgroundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444)
            backgroundCanvas = Canvas(backgroundBitmap!!)
            annotationBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444)
            annotationCanvas = Canvas(annotationBitmap!!)
        }
        // The target is kept so that release can clear it.
        glideTarget = Glide.with(context.applicationContext).asBitmap().load(info.pageImgPath).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                baseBitmap = resource
                backgroundThread = BackgroundThread()
                backgroundThread!!.start()
                postInvalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }

        })
        // The stroke layer is page-sized too, so all three layers share drawSourceRect as their
        // source crop.
        strokeDrawer.createDrawer(bitmapWidth, bitmapHeight)
        hitTestThread = HitTestThread(info, stroke, downX, downY)
        hitTestThread!!.start()
    }

    private var firstTableId = -1
    /**
     * Every touch goes to the gesture detector instead of the normal View dispatch, and the
     * detector's return value becomes the dispatch result.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * Draws nothing until HitTestThread has chosen a crop. On the first frame after a measure or a
     * new crop, the crop is fitted into the view.
     */
    override fun onDraw(canvas: Canvas) {
        if (drawSourceRect == null) {
            return
        }
        // Scale is the smaller of the width and height ratios, and the result is centred. For
        // example, a 400x200 crop in a 1000x800 view gives scale 2.5 and a 1000x500 rectangle
        // offset 150 down.
        if (displayRectF == null) {
            val width = drawSourceRect!!.width().toFloat()
            val height = drawSourceRect!!.height().toFloat()
            val measuredWidth = measuredWidthAndState.toFloat()
            val measuredHeight = measuredHeightAndState.toFloat()
            scale = (measuredWidth / width).coerceAtMost(measuredHeight / height)
            displayRectF = RectF(0f, 0f, width * scale, height * scale)
            displayRectF!!.offset((measuredWidth - displayRectF!!.width()) / 2f, (measuredHeight - displayRectF!!.height()) / 2f)
            try {
                strokePaint!!.setColor(Color.WHITE)
                val rx = cornerRadius
                val ry = cornerRadius
                // The white rounded background is painted only in this fitting frame.
                canvas.drawRoundRect(0f, 0f, measuredWidth, measuredHeight, rx, ry, strokePaint!!)
            } catch (e: NullPointerException) {
            }
        }
        if (displayRectF == null) {
            return
        }
        // Layers go from bottom to top: page image, strokes, then score annotations, each cropped
        // by drawSourceRect.
        if (baseBitmap != null && !baseBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(baseBitmap!!, drawSourceRect, displayRectF!!, strokePaint)
            } catch (e: NullPointerException) {
                Logger.e("绘制错误：底图错误 " + drawSourceRect + "  " + displayRectF + " " + strokePaint)
            }
            baseDrawn = true
        }
        if (strokeDrawer.strokeBitmap != null && !strokeDrawer.strokeBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(strokeDrawer.strokeBitmap!!, drawSourceRect, displayRectF!!, strokePaint)
            } catch (e: NullPointerException) {
                Logger.e("绘制错误：笔迹错误 " + drawSourceRect + "  " + displayRectF + " " + strokePaint)
                e.printStackTrace()
            }
        }
        if (annotationBitmap != null && !annotationBitmap!!.isRecycled) {
            try {
                canvas.drawBitmap(annotationBitmap!!, drawSourceRect, displayRectF!!, strokePaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // A pending review is delivered once per request, and only in a frame where the page image
        // was drawn.
        if (reviewPending && baseDrawn) {
            baseDrawn = false
            reviewPending = false
            reviewListener?.onReviewReady()
        }
    }

    /**
     * Clearing displayRectF makes the next onDraw refit the crop to the new size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        displayRectF = null
    }

    /**
     * Returning true from onDown lets the detector go on to report single taps.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    /**
     * Maps a tap back to page units and reports the first type-2 component it hits to the
     * listener. Rapid repeat taps and taps outside the displayed crop are ignored.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (CustomUtils.isFastClick()) {
            return false
        }
        if (drawRectF == null) {
            return false
        }
        if (displayRectF == null) {
            return false
        }
        if (!displayRectF!!.contains(e.x, e.y)) {
            return false
        }
        // The matrix maps displayRectF onto drawRectF, so a tap at the crop's top-left corner maps
        // to drawRectF's top-left.
        matrix!!.reset()
        matrix!!.setRectToRect(displayRectF, drawRectF, Matrix.ScaleToFit.FILL)
        touchPoints[0] = e.x
        touchPoints[1] = e.y
        matrix!!.mapPoints(touchPoints)
        // The mapped point is divided by 300, multiplied by 25.4 and divided by 1.524 into the
        // units of the component rectangles; for example, 3000 becomes about 166.7.
        touchPoints[0] = (touchPoints[0] / 300 * 25.4 / 1.524f.toDouble()).toFloat()
        touchPoints[1] = (touchPoints[1] / 300 * 25.4 / 1.524f.toDouble()).toFloat()
        if (pageInfo == null) {
            return false
        }
        for (info in pageInfo!!.tableList) {
            for (component in info.tableComponentsList) {
                if (component.rectF.contains(touchPoints[0], touchPoints[1]) && component.componentsType == 2) {
                    reviewListener?.onComponentClicked(pageInfo, component)
                    return true
                }
                // With writeType 2, a second test lets the tap land up to 2 units above the
                // component's top. It then fires only if that component's stored score equals
                // Socket.WAIT_SCORE.
                if (writeType == 2) {
                    if (component.rectF.top < touchPoints[1] + 2 && component.rectF.bottom > touchPoints[1] && component.rectF.left < touchPoints[0] && component.rectF.right > touchPoints[0] && component.componentsType == 2) {
                        val i = scores[component.componentsId]
                        if (i != null && i.toFloat() == Socket.WAIT_SCORE) {
                            reviewListener?.onComponentClicked(pageInfo, component)
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onWindowAttached() {}

    /**
     * Detaching from the window frees all bitmaps and stops the worker threads; a later loadPage
     * is needed to show anything again.
     */
    override fun onWindowDetached() {
        release()
    }

    fun setIsWhiteWriteType(flag: Boolean) {
        isWhiteWriteType = flag
    }

    private var userId = 0

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    fun setWriteType(writeType: Int) {
        this.writeType = writeType
    }

    /**
     * Callbacks to the host. onTableFound is posted through the Handler, while onTableNotFound is
     * called directly on HitTestThread, and stroke callbacks run on the thread that called
     * onReceiveDot.
     */
    interface ReviewListener {
        fun onPageMismatch()
        fun onComponentStrokeFinished(lastComponentId: Int,newComponentId: Int, stoke: String?, tableId: Int, objectId: Long)
        fun onStrokeFinished(componentsId: Int, stoke: String?, tableId: Int, objectId: Long)
        fun onReviewReady()
        fun onTableNotFound()
        fun onTableSelected(table: Table?)
        fun onTableFound(table: Table?)
        fun onComponentTouched(touchedComponent: TableComponent?, x: Float, y: Float)
        fun onComponentClicked(pageInfo: ModuleInfo?, touchedComponent: TableComponent?)
    }

    fun setOnReviewListener(onReviewListener: ReviewListener?) {
        reviewListener = onReviewListener
    }

    /**
     * Clears the score maps, cancels the Glide load, interrupts the hit-test and replay threads,
     * recycles the page layers, then destroys the drawer. The background part runs under the
     * view's lock, which BackgroundThread also takes, so the background canvas is not freed while
     * it is being drawn into.
     */
    fun release() {
        scoredIds.clear()
        scores.clear()
        synchronized(this) {
            if (glideTarget != null) {
                Glide.with(context.applicationContext).clear(glideTarget)
                glideTarget = null
            }
            baseBitmap = null
            if (hitTestThread != null) {
                hitTestThread!!.interrupt()
            }
            hitTestThread = null
            if (strokeLoadThread != null) {
                strokeLoadThread!!.interrupt()
            }
            strokeLoadThread = null
            if (backgroundCanvas != null) {
                backgroundCanvas!!.setBitmap(null)
                backgroundCanvas = null
            }
            if (backgroundBitmap != null) {
                if (!backgroundBitmap!!.isRecycled) {
                    backgroundBitmap!!.recycle()
                    backgroundBitmap = null
                }
            }
        }
        if (annotationCanvas != null) {
            annotationCanvas!!.setBitmap(null)
            annotationCanvas = null
        }
        if (annotationBitmap != null) {
            if (!annotationBitmap!!.isRecycled) {
                annotationBitmap!!.recycle()
                annotationBitmap = null
            }
        }
        strokeDrawer.destroyDrawer()
    }

    private var glideTarget: SimpleTarget<Bitmap>? = null

    /**
     * Marks every component in the saved strokes as scored at once, then replays the strokes on a
     * new StrokeLoadThread. Assigning strokeLoadThread makes any earlier replay stop at its next
     * check.
     */
    fun loadStrokes(data: List<List<ModelEssayStoke>>) {
        for (list in data) {
            for (stoke in list) {
                scoredIds.put(stoke.componentsId, true)
            } //标记已经评分过的题目
        }
        strokeLoadThread = StrokeLoadThread(data)
        strokeLoadThread!!.start()
    }

    fun onReset() {}
    /**
     * Redraws saved strokes under the strokeDrawer lock. Before each group, stroke and dot it
     * checks that it was not interrupted and is still the current replay, so a newer loadStrokes
     * or a release stops it midway.
     */
    inner class StrokeLoadThread internal constructor(private val strokeGroups: List<List<ModelEssayStoke>>) : Thread() {
        override fun run() {
            val strokeGroupsLocal = strokeGroups.toList()
            if (isInterrupted || Thread.currentThread() != strokeLoadThread) {
                return
            }
            try {
                synchronized(strokeDrawer) {
                    if (isInterrupted || Thread.currentThread() != strokeLoadThread) {
                        return
                    }
                    strokeDrawer.clearDrawer()
                    for (stokes in strokeGroupsLocal) {
                        if (isInterrupted || Thread.currentThread() != strokeLoadThread) {
                            return
                        }
                        for (stoke in stokes) {
                            if (isInterrupted || Thread.currentThread() != strokeLoadThread) {
                                return
                            }
                            // Each handwriting field is parsed as a JSON array of "x,y[,force]"
                            // strings, the format formatDot writes; a missing third field draws
                            // with size 0.
                            val dotList = JSON.parse(stoke.handwriting) as MutableList<String>
                            val size = dotList.size
                            for (j in 0..size - 1) {
                                val dot = dotList[j]
                                if (isInterrupted || Thread.currentThread() != strokeLoadThread) {
                                    return
                                }
                                val dotArr = dot.split(",".toRegex()).toTypedArray()
                                val cx = BaseApplication.toDeviceX(dotArr[0].toFloat())
                                val cy = BaseApplication.toDeviceY(dotArr[1].toFloat())
                                var size = 0
                                if (dotArr.size > 2) {
                                    size = dotArr[2].toInt()
                                }
                                strokeDrawer.drawDot(j, size, cx, cy)
                                postInvalidate()
                            }
                        }
                        postInvalidate()
                    }
                    postInvalidate()
                    // After a full replay a review is requested, and onDraw delivers it once the
                    // page image has been drawn. The drawer is saved outside the lock.
                    finished = true
                    reviewPending = true
                }
                strokeDrawer.save()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Paints a score badge for range.componentsId onto the annotation layer and stores the score
     * for tap handling. It needs a loaded page and a table chosen by HitTestThread; without them
     * the score is not even stored.
     */
    fun showScore(range: Socket) {
        if (pageInfo == null) {
            return
        }
        if (currentTable == null || annotationCanvas == null) {
            return
        }
        scores.put(range.componentsId, range.score)
        for (tableInfo in pageInfo!!.tableList) {
            for (component in tableInfo.tableComponentsList) {
                if (component.componentsId == range.componentsId) {
                    val i = range.score.toInt()
                    // The badge sits above the component, inset 3 units and 40 high. Its width is
                    // the inset width, cut to 4/5 for scores of -1 or less, or halved for
                    // word-right scores with 10 added at 100. For example, x0 0 and x1 206 give
                    // width 200, halved to 100, then 110 at 100, right-aligned so x = 203 - 110 =
                    // 93.
                    val left = component.x0 + 3f
                    val top = component.y0 + 3f
                    val right = component.x1 - 3f
                    val p = 20
                    val h = p * 2 //分数框高40
                    var w = right - left
                    if (range.score <= -1) {
                        w = w / 5 * 4
                    } else if (range.isWordRight()) {
                        w = w / 2
                        if (range.score == 100f) {
                            w += (p / 2).toFloat()
                        }
                    }
                    val x = right - w
                    val y = top - h
                    val x1 = x + w
                    val y1 = y + h
                    val mx = (x + x1) / 2
                    val my = y + p

                    //底部矩形，用于覆盖之前的批改边界
                    strokePaint!!.style = Paint.Style.FILL_AND_STROKE
                    // Non-negative scores first erase a strip the full inset width, so an earlier,
                    // wider badge leaves no edge behind.
                    if (i >= 0) {
                        annotationCanvas!!.drawRect(left.toFloat(), y.toFloat(), right.toFloat(), y1.toFloat(), clearPaint!!)
                    }
                    val scoreString: String
                    // States are checked in order: ING_SCORE, WAIT_SCORE, noScore, then word-right
                    // bands, then any other state, shown with stateStr in errColor.
                    if (i.toFloat() == Socket.ING_SCORE) {
                        strokePaint!!.setColor(initialColor)
                        annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        scoreString = "评分中"
                    } else if (i.toFloat() == Socket.WAIT_SCORE) {
                        strokePaint!!.setColor(initialColor)
                        annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        scoreString = "看评分 "
                    } else if (range.noScore) {
                        strokePaint!!.setColor(badColor)
                        annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        scoreString = "暂无评分 "
                    } else if (range.isWordRight()) {

                        // Bands: below 60 is bad, 60 to 79 good, 80 to 99 great, and 100 gets the
                        // gradient; a word-right score above 100 gets no fill.
                        if (i < 60) {
                            strokePaint!!.setColor(badColor)
                            annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        } else if (i <= 79) {
                            strokePaint!!.setColor(goodColor)
                            annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        } else if (i <= 99) {
                            strokePaint!!.setColor(greatColor)
                            annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        } else if (i == 100) {
                            if (gradient == null) {
                                createGradient(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat())
                            }
                            strokePaint!!.setShader(gradient)
                            strokePaint!!.setColor(greatColor)
                            annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                        }
                        scoreString = i.toString() + " "
                    } else {
                        strokePaint!!.setColor(errColor)
                        scoreString = range.stateStr + " "
                        annotationCanvas!!.drawRect(x.toFloat(), y.toFloat(), x1.toFloat(), y1.toFloat(), strokePaint!!)
                    }
                    strokePaint!!.setTextAlign(Paint.Align.CENTER)

                    //绘制文字
                    if (scoreFontSize == -1) {
                        scoreFontSize = DensityUtil.sp2px(context, 13f)
                    }
                    if (scoreArrowSize == -1) {
                        scoreArrowSize = DensityUtil.sp2px(context, 18f)
                    }
                    strokePaint!!.setTextSize(scoreFontSize.toFloat())
                    // The shader is removed before drawing text, so the label and arrow draw in
                    // plain white. The text is centred on the badge's middle x and its vertical
                    // centre, y + 20.
                    strokePaint!!.setShader(null)
                    strokePaint!!.setColor(Color.parseColor("#ffffff"))
                    val fontMetrics = strokePaint!!.getFontMetrics()
                    val fontHeight = fontMetrics.bottom - fontMetrics.top
                    val yh = fontHeight / 2 - fontMetrics.bottom //文字垂直居中的基线偏移
                    annotationCanvas!!.drawText(scoreString, mx.toFloat(), my.toFloat() + yh, strokePaint!!)
                    //绘制小图标
                    strokePaint!!.setTextSize(scoreArrowSize.toFloat())
                    // The arrow sits 13 units in from the right edge at a score of 100, and 15
                    // otherwise.
                    val x2 = x1 - if (i == 100) 13 else 15
                    annotationCanvas!!.drawText("›", x2.toFloat(), my + yh + 4.3f, strokePaint!!)
                    postInvalidate()
                }
            }
        }
    }

    /**
     * Copies the Glide page image into the background layer. The null and recycled checks cover a
     * release that ran before this thread got the lock.
     */
    inner class BackgroundThread : Thread() {
            override fun run() {
            synchronized(this@OfflineView) {
                val canvas = backgroundCanvas
                val base = baseBitmap
                if (canvas != null && base != null && !base.isRecycled) {
                    canvas.drawBitmap(base, 0f, 0f, strokePaint)
                }
            }
            postInvalidate()
        }
    }


    /**
     * Finds the table containing the down point and sets the crop that onDraw shows. In white
     * write type the crop is that table alone. Otherwise it runs from the first table's top-left
     * to the largest right and bottom edges of all tables; for example, a first table at (10,20)
     * with tables ending at x 500 and y 900 gives 10,20 to 500,900.
     */
    inner class HitTestThread(
        private val pageInfo: ModuleInfo,
        stroke: ArrayList<String>,
        private val downX: Float,
        private val downY: Float,
    ) : Thread() {
        private val stroke: ArrayList<String>? = stroke

        override fun run() {
            // A negative down point, which findTableAt also rejects, means no table can be found.
            if (downX < 0 || downY < 0) {
                Logger.e("没有找到table ID")
                return
            }
            var ti: Table? = null
            for (info in pageInfo.tableList) {
                if (info.rectF.contains(downX, downY)) {
                    ti = info
                    hitTableId = info.tableId
                    break
                }
                // hitTableId becomes 0 for each table missed before a hit, so it ends at 0 when
                // every table misses, and the listener is told no table was found.
                hitTableId = 0
            }

            if (hitTableId ==0){
                reviewListener?.onTableNotFound()
                return
            }
            // A newer pen down has replaced this thread, so its result is dropped.
            if (currentThread() !== hitTestThread) {
                return
            }
            currentTable = ti
            if (reviewListener != null) {
                // onTableFound is posted through the Handler, so the listener runs on the thread
                // that built the view.
                handler!!.post { reviewListener?.onTableFound(currentTable) }
            }
            if (ti == null) {
                drawRectF = null
                drawSourceRect = null
            } else {
                val scale: Float
                scale = (this@OfflineView.pageInfo?.pageWidth ?: 1) * 1f / this@OfflineView.pageInfo!!.pageWidth
                if (isWhiteWriteType) {
                    drawRectF = RectF(ti.x0 * scale, ti.y0 * scale, ti.x1 * scale, ti.y1 * scale)
                    drawSourceRect = Rect(drawRectF!!.left.toInt(), drawRectF!!.top.toInt(), drawRectF!!.right.toInt(), drawRectF!!.bottom.toInt())
                    // Forces onDraw to fit the new table to the view.
                    displayRectF = null
                } else {
                    if (pageInfo.tableList.size == 0) {
                        return
                    }
                    val mFirstTableInfo:Table = pageInfo.tableList[0]
                    var maxY = 0
                    var maxX = 0
                    for (info in pageInfo.tableList) {
                        if (info.y1 > maxY) {
                            maxY = info.y1
                        }
                        if (info.x1 > maxX) {
                            maxX = info.x1
                        }
                    }
                    drawRectF = RectF(mFirstTableInfo.x0 * scale, mFirstTableInfo.y0 * scale, maxX * scale, maxY * scale)
                    drawSourceRect = Rect(drawRectF!!.left.toInt(), drawRectF!!.top.toInt(), drawRectF!!.right.toInt(), drawRectF!!.bottom.toInt())
                }
            }
            postInvalidate()
        }
    }
}
