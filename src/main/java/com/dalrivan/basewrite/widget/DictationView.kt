/*
 * Shows a page of dictation cells in up to two centered rows of five and renders dot-pen strokes
 * into them. setPageInfo stores the page codes and table layout. setQuestion then rebuilds the
 * cells, allocates the question and ink bitmaps, and starts DrawThread once the background image
 * loads; DrawThread paints pinyin, cell backgrounds and the visible text. setEvent takes each pen
 * dot, finds the paper cell it falls in, binds that paper cell to a free on-screen writable cell,
 * draws the dot through strokeDrawer and, on pen-up, reports the stroke as JSON to the Listener.
 * onDraw stacks the question, stroke and ink layers, scaled to fit and centered; taps on a rewrite
 * button drawn by rewrite() are reported back, and detaching from the window frees everything.
 */
package com.dalrivan.basewrite.widget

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
import android.os.Handler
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
import com.dalrivan.basewrite.R
import com.dalrivan.basewrite.request.DictationComponent
import com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.Table
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.dalrivan.basewrite.utils.CustomUtils
import com.dalrivan.basewrite.utils.Events
import com.melnora.app.utils.StrokeDrawer
import app.device.DensityUtil as DensityUtils
import pen.agent.PenDot
import common.dictation.model.QuestionItem
import app.log.Logger
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * 听写的书写视图：展示题目格子，并把点阵笔的笔迹画到对应的格子里
 * */
class DictationView : View, ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    companion object {
        const val MODE_WRITE = 1
        const val MODE_REVIEW = 2
    }

    private val tag = "DictationView"
    private lateinit var handler: Handler
    // 背景图片的加载目标
    private var bitmapTarget: SimpleTarget<Bitmap>? = null

    private var gestureDetector: GestureDetector? = null
    /**
     * Reused for every tap to map view coordinates back into bitmap coordinates; touchPoints is
     * the two-element buffer it maps in place.
     */
    private var matrix: Matrix? = null
    private lateinit var touchPoints: FloatArray

    // 当前页的点阵码
    private var codeS = -1
    private var codeO = -1
    private var codeN = -1
    private var codeP = -1
    /**
     * Paper table layout of the current page; setEvent dereferences it with !! on pen-down, so
     * setPageInfo must run before any pen dot arrives.
     */
    private var moduleInfo: ModuleInfo? = null

    // 是否完成
    var mIsFinishedDictation = false

    // 题目文字的字体
    var mTypeFace: Typeface? = null

    // clearPaint：设计用来清除画布
    private lateinit var clearPaint: Paint
    private var userId = 0

    private lateinit var labelPaint: Paint

    // mainPaint： 画位图和文字的画笔
    private lateinit var mainPaint: Paint

    // 格子的背景图片
    private var bitmap: Bitmap? = null

    // 对应的题目
    private var questionBitmap: Bitmap? = null
    /**
     * Draws into questionBitmap; DrawThread paints through it, and release() detaches and drops
     * both.
     */
    private var questionCanvas: Canvas? = null

    // 重写按钮的图层
    private var inkBitmap: Bitmap? = null
    /**
     * Draws into inkBitmap, which holds only rewrite buttons, so a button can be erased with
     * clearPaint without touching strokes or questions.
     */
    private var inkCanvas: Canvas? = null

    // 绘制笔迹
    private lateinit var strokeDrawer: StrokeDrawer

    // 题目位图的尺寸
    private var drawRect: Rect? = null
    // 缩放并居中后的绘制区域
    private var scaledRect: RectF? = null

    /**
     * Ratio from bitmap space to view space, chosen in onDraw; onSingleTapUp divides by it to undo
     * the scaling.
     */
    private var scale = 1f

    // 纸面坐标到格子坐标的缩放
    private var scaleFactor = -1f

    // 画题目的线程
    private var drawThread: DrawThread? = null

    // 点中的component
    private var touchedComponent: TableComponent? = null

    // 所有component
    private var components: MutableList<DictationComponent> = mutableListOf()
    /**
     * Only components of type 1 (writable questions), in layout order; setEvent binds pen cells to
     * these, and rewrite and tap handling search them by logicId.
     */
    var mDictationCanWriteList: List<DictationComponent> = listOf()

    // 上一次写的logicId，用来在切换到另一个logicId的时候，锁住上一个logicId
    private var lastLogicId = -1

    // 可写的component数量
    private var writableCount = 0

    // 尺寸是否已按密度换算
    private var initialized = false

    /** 尺寸（dp），在 [scaleForDensity] 中换算为像素 */
    private var componentWidth = 62
    private var componentHeight = 62
    private var spacingY = 11
    private var padding = 3
    private var spacing = 17
    /**
     * Base bitmap size in dp; after scaleForDensity at density 2 it becomes 870 x 320 px, which is
     * the size of all three layers.
     */
    private var viewWidth = 435
    private var viewHeight = 160
    // 每行最多的格子数
    private val perRow = 5

    /** 临时属性 */
    // 当前笔画中点的序号
    private var dotIndex = -1

    // 存储的一个字写的pointList
    private var dotPoints: ArrayList<String> = arrayListOf()

    // 落笔所在的 tableId
    private var tableId = -1
    // 指定 touchedComponent 的componentsId
    private var paperComponentId = -1

    // 提示的颜色
    private var hintColor = Color.parseColor("#a2b1ce")
    private var whiteColor = Color.parseColor("#ffffff")
    // 重写按钮的距离
    private var reWriteMargin = 10
    private var reWriteHeight = 50

    // 字体的大小
    private var textSize = -1

    // 落笔时查找 table 的线程
    private var writeThread: WriteThread? = null

    /**
     * Letterbox margins computed in onDraw when the scaled content is smaller than the view; taps
     * subtract them before unscaling.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    constructor(context: Context?) : super(context, null) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        handler = Handler()
        strokeDrawer = StrokeDrawer()

        gestureDetector = GestureDetector(context, this)
        matrix = Matrix()
        touchPoints = FloatArray(2)

        mainPaint = Paint()
        mainPaint.isDither = true
        mainPaint.isAntiAlias = true
        mainPaint.isFilterBitmap = true

        clearPaint = Paint()

        clearPaint.isDither = true
        clearPaint.isAntiAlias = true
        clearPaint.isFilterBitmap = true
        clearPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))

        labelPaint = Paint()
        labelPaint.isDither = true
        labelPaint.isAntiAlias = true
        labelPaint.isFilterBitmap = true

        // Registering here makes onWindowDetached call release() when the view leaves the window.
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    /**
     * Tears down one page so setQuestion can rebuild it, and also runs on detach.
     */
    private fun release() {
        // Waits for the background painter to finish before its canvas and bitmap are dropped and
        // recycled below.
        drawThread?.join()
        drawThread = null
        dotPoints.clear()

        // Clearing the Glide target cancels a pending background load, so onResourceReady cannot
        // start a DrawThread for a page that is gone.
        bitmapTarget?.let {
            Glide.with(context.applicationContext).clear(it)
            bitmapTarget = null
        }
        bitmap = null

        // The write thread is only interrupted, not joined; it may still write tableId or call the
        // listener afterwards.
        writeThread?.interrupt()
        writeThread = null

        questionCanvas?.setBitmap(null)
        questionCanvas = null

        // Recycled bitmaps are skipped by the isRecycled checks in onDraw.
        questionBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
            questionBitmap = null
        }

        inkCanvas?.setBitmap(null)
        inkCanvas = null

        inkBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
            inkBitmap = null
        }

        strokeDrawer.destroyDrawer()
    }

    /**
     * Returns the first table whose rectangle contains the paper point; negative coordinates give
     * null without scanning.
     */
    private fun findTable(x: Float, y: Float): Table? {
        if (x < 0 || y < 0) {
            return null
        }
        for (table in moduleInfo!!.tableList) {
            if (table.rectF.contains(x, y)) {
                return table
            }
        }
        return null
    }

    /**
     * Same first-match scan over the table's cells; null when the point lies between cells.
     */
    private fun findTableComponent(x: Float, y: Float, table: Table): TableComponent? {
        for (tableComponent in table.tableComponentsList) {
            if (tableComponent.rectF.contains(x, y)) {
                return tableComponent
            }
        }
        return null
    }

    // 格式化笔迹点：x,y,压力
    private fun formatDot(x: Float, y: Float, pressure: Int): String {
        // Fixed Locale.US keeps a dot as decimal separator; for example (12.5, 6.25, 300) becomes
        // "12.50,6.25,300".
        return String.format(Locale.US, "%1\$.2f,%2\$.2f,%3\$d", x, y, pressure)
    }

    /** 设置页面的题目 */
    fun setQuestion(questions: List<QuestionItem>) {
        // 清除本页之前的东西
        release()

        scaleForDensity()

        // 计算出component
        layoutComponents(questions)

        // 只找出可写的component并统计数量
        mDictationCanWriteList = components.filter { it.componentsType == 1 }
        // Counted from the filtered list, so a page with no writable questions gives 0 and an
        // empty list.
        writableCount = mDictationCanWriteList.size

        drawRect = Rect(0, 0, viewWidth, viewHeight)

        mainPaint.textSize = viewWidth.coerceAtMost(viewHeight) / 100f

        // Question layer in the base pixel size; drawRect above describes the same area and is the
        // source rect for every layer in onDraw.
        questionBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
        questionCanvas = Canvas(questionBitmap!!)

        // Glide delivers the background at 111 x 111; painting the question layer starts only in
        // this callback, so the page shows no cells until the image is ready.
        bitmapTarget = object : SimpleTarget<Bitmap>(111, 111) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
                drawThread = DrawThread()
                drawThread?.start()
            }
        }
        // 加载背景图片
        Glide.with(context.applicationContext)
             .asBitmap()
             .load(R.drawable.bg_image_write_normal)
             .into(bitmapTarget!!)
        // Ink layer matches the question layer size so rewrite buttons line up with the cells when
        // all layers are scaled together.
        inkBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444)
        inkCanvas = Canvas(inkBitmap!!)

        // Stroke layer is created at the same size; setEvent refuses dots while its bitmap is
        // missing or recycled.
        strokeDrawer.createDrawer(viewWidth, viewHeight)
    }

    // 根据测量规格来计算布局内容的大小，from super
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Forces onDraw to recompute scale and offsets for the new measured size.
        scaledRect = null
    }

    /**
     * Composites three bitmaps through the same drawRect to scaledRect mapping, bottom to top:
     * questions, strokes, rewrite buttons.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (drawRect == null) {
            Logger.error("$tag mDrawRect is null $drawRect")
            return
        }
        // 按测量尺寸等比缩放并居中
        if (scaledRect == null) {
            // Fits the bitmap into the measured size keeping its aspect ratio.
            val drawScaledRect = drawRect!!
            val scaledFloat = drawScaledRect.width().toFloat()
            val dyFloat = drawScaledRect.height().toFloat()

            val measuredWidth = measuredWidthAndState.toFloat()
            val measuredHeight = measuredHeightAndState.toFloat()

            val widthRatio = measuredWidth / scaledFloat
            val heightRatio = measuredHeight / dyFloat
            // Example: a 435 x 160 bitmap in an 870 x 400 view gives ratios 2 and 2.5, so scale is
            // 2, the target is 870 x 320, offsetX 0 and offsetY 40.
            scale = min(widthRatio, heightRatio)

            scaledRect = RectF(0f, 0f, scaledFloat * scale, dyFloat * scale)
            offsetX = (measuredWidth - scaledRect!!.width()) / 2f
            offsetY = (measuredHeight - scaledRect!!.height()) / 2f

            scaledRect!!.offset(
                (measuredWidth - scaledRect!!.width()) / 2f,
                (measuredHeight - scaledRect!!.height()) / 2f
            )
        }
        if (scaledRect == null) {
            return
        }

        // The question layer is drawn only once the background image has been delivered, even
        // though questionBitmap exists earlier.
        if (bitmap != null && !bitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(questionBitmap!!, drawRect, scaledRect!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        if (strokeDrawer.strokeBitmap != null && !strokeDrawer.strokeBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(strokeDrawer.strokeBitmap!!, drawRect, scaledRect!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        // Drawn last so rewrite buttons sit on top of the strokes.
        if (inkBitmap != null && !inkBitmap!!.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(inkBitmap!!, drawRect, scaledRect!!, mainPaint)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    // gesture touch
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // All touches go to the gesture detector; the view itself handles nothing else.
        return gestureDetector?.onTouchEvent(event) ?: false
    }

    /**
     * Returning true from onDown makes the detector report the touch as handled, so the view keeps
     * receiving the gesture and onSingleTapUp can fire.
     */
    override fun onDown(event: MotionEvent?) = true
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = false
    override fun onLongPress(event: MotionEvent?) = Unit
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) = false
    override fun onShowPress(event: MotionEvent?) = Unit
    /**
     * Maps the tap into bitmap space and reports the first writable cell whose rewrite button
     * contains it; when CustomUtils.isFastClick() reports true, the tap is ignored.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        if (CustomUtils.isFastClick()) {
            return false
        }
        // Maps the touch position back into bitmap space by removing the offset and the scale.
        matrix!!.reset()
        matrix!!.setTranslate(-offsetX, -offsetY)
        matrix!!.postScale(1f / scale, 1f / scale)
        touchPoints[0] = event.x
        touchPoints[1] = event.y

        // Example: with offset (0, 40) and scale 2, a tap at (100, 140) maps to (50, 50).
        matrix!!.mapPoints(touchPoints)
        for (writableComponent in mDictationCanWriteList) {
            val reWriteRect = writableComponent.reWriteRect
            if (reWriteRect != null) {
                if (reWriteRect.contains(touchPoints[0], touchPoints[1])) {
                    listener?.onRewriteTapped(writableComponent.logicId)
                    return true
                }
            }
        }

        // Taps outside every rewrite button are not consumed.
        return false
    }

    /**
     * Frees bitmaps and threads when the view leaves the window; a later setQuestion rebuilds
     * them.
     */
    override fun onWindowDetached() {
        release()
    }

    override fun onWindowAttached() = Unit

    // 计算出component
    private fun layoutComponents(questions: List<QuestionItem>) {
        // 先清空component
        components.clear()

        // Left margin that centers one row; at density 1 with 5 questions it is (435 - 79*5 + 17)
        // / 2 = 28, and with 3 questions (435 - 237 + 17) / 2 = 107.
        val margin: Int
        // perRow = 5 是一行显示的最大数量
        val totalCount = questions.size

        // 计算出左边的留白，使格子水平居中
        margin = if (totalCount <= perRow) {
            // 居中 算左边的空白 全空白 - 所有间隙空间/2
            (viewWidth - (componentWidth + spacing) * totalCount + spacing) / 2
        } else {
            // 下面的同理居中 算左边的空白 全空白 - 所有间隙空间/2
            (viewWidth - (componentWidth + spacing) * perRow + spacing) / 2
        }

        // At density 1, layoutHeight is 73 and componentLayoutHeight 76, so one row starts at (160
        // - 76) / 2 = 42 and two rows at (160 - 152 + 3) / 2 = 5.
        val layoutHeight = componentHeight + spacingY
        val componentLayoutHeight = layoutHeight + padding

        // startY 确定第一行的位置
        val startY: Int = if (totalCount <= perRow) {
            // 单排 则居中显示
            (viewHeight - componentLayoutHeight) / 2
        } else {
            // 双排 两行一起垂直居中
            (viewHeight - componentLayoutHeight * 2 + padding) / 2
        }

        // Indices 0 to 4 form the first row and every later index goes to the second; at density 1
        // the second row top is 5 + 76 + 6 + 11 = 98.
        questions.forEachIndexed { i, e ->
            val left: Int
            if (i < perRow) {
                left = (spacing + componentWidth) * i + margin
            } else {
                left = (spacing + componentWidth) * (i - perRow) + margin
            }
            val right = left + componentWidth

            val top: Int
            if (i < perRow) {
                top = startY
            } else {
                // 第二行的top = 第一行的top + componentLayoutHeight + padding两次 + spacingY
                top = startY + componentLayoutHeight + padding * 2 + spacingY
            }
            val bottom = top + componentHeight

            // Writable questions become type 1, others type 2; DrawThread prints the text only for
            // type 2.
            val mType = if (e.isWritable()) 1 else 2
            val mRectF = RectF(left * 1F, top * 1F, right * 1F, bottom * 1F)

            // componentsId and logicId are both the question index, so a logicId reported to the
            // listener is the position in the questions list.
            val component = DictationComponent(
                componentsId = i, logicId = i, componentsType = mType,
                pinyin = e.getPinyin(), text = e.getText(),
                x0 = left, y0 = top, x1 = right, y1 = bottom, rectF = mRectF
            )
            components.add(component)
        }
    }

    // 按屏幕密度把尺寸换算为像素，只换算一次
    private fun scaleForDensity() {
        // Sizes are multiplied in place, so a second conversion would scale them twice; the flag
        // stays true for the view's lifetime.
        if (initialized) {
            return
        }
        initialized = true

        // 像素密度
        val density = context.resources.displayMetrics.density

        // toInt truncates; at density 1.5, 62 dp becomes 93 px and 17 dp becomes 25 px.
        componentWidth = (componentWidth * density).toInt()
        componentHeight = (componentHeight * density).toInt()
        spacingY = (spacingY * density).toInt()
        padding = (padding * density).toInt()
        spacing = (spacing * density).toInt()

        viewWidth = (viewWidth * density).toInt()
        viewHeight = (viewHeight * density).toInt()
    }

    /**
     * True for an empty writable list.
     */
    private fun allWritten(): Boolean {
        return mDictationCanWriteList.all { it.hasWrite() }
    }

    /**
     * Locks the written cell with this logicId; a cell that has not been written yet stays
     * writable.
     */
    private fun setLastComponentCanNotWrite(latestLogicId: Int) {
        var lastComponent: DictationComponent? = null
        for (writableComponent in mDictationCanWriteList) {
            if (writableComponent.logicId == latestLogicId && writableComponent.hasWrite()) {
                lastComponent = writableComponent
                break
            }
        }
        lastComponent?.canWrite = false
    }

    /**
     * With canRewrite true, re-opens the cell, unbinds it from its paper cell and, if a button is
     * shown, erases the button and the cell's strokes; with false, draws a rewrite button under
     * the cell.
     */
    fun rewrite(logicId: Int, canRewrite: Boolean) {
        val component = mDictationCanWriteList.firstOrNull { it.logicId == logicId } ?: return
        if (canRewrite) {
            // 允许重写
            component.canWrite = true
            // -1 marks the cell as unbound, so setEvent may hand it to the next paper cell that is
            // written.
            component.paperComponentId = -1 // 设置为-1
            val rect = component.reWriteRect
            // Strokes are cleared only when a button was showing, which rewrite(false) must have
            // drawn earlier.
            if (rect != null) {
                component.reWriteRect = null
                // 清除重写按钮
                inkCanvas?.drawRect(rect, clearPaint)
                strokeDrawer.clearComponent(component.rectF)
                postInvalidate()
            }
        } else { // canRewrite = false
            // 已经显示了重写按钮
            if (component.reWriteRect != null) {
                // Drawing is skipped when a button already exists, so repeated calls do not stack
                // buttons.
                return
            }
            // 重写按钮的上边距和高度按格子宽度计算
            reWriteMargin = (component.x1 - component.x0) / 5
            // Example: a 62 px wide cell gives a 12 px gap below it and a 20 px high button.
            reWriteHeight = (component.x1 - component.x0) / 3

            val y = component.y1 + reWriteMargin
            val left = component.x0
            val right = component.x0 + (component.x1 - component.x0)
            val bottom = y + reWriteHeight
            val rect = Rect(left, y, right, bottom)

            val rectF = RectF(rect)
            component.reWriteRect = rectF
            // Same lazy 13 dp size as DrawThread; whichever runs first sets it.
            if (textSize == -1) textSize = DensityUtils.dpToPx(context, 13F)

            // 画重写按钮的背景
            mainPaint.typeface = Typeface.DEFAULT
            mainPaint.textSize = textSize * 1F
            mainPaint.color = hintColor
            inkCanvas?.drawRoundRect(rectF, 50F, 50F, mainPaint)

            // 画重写文字
            mainPaint.color = whiteColor
            val fm = mainPaint.fontMetrics
            // Offset from the vertical center to the baseline; with top -20 and bottom 5 it is 25
            // / 2 - 5 = 7.5.
            val top = (fm.bottom - fm.top) / 2 - fm.bottom
            val textY = y + reWriteHeight / 2 + top
            // Horizontal centering relies on the CENTER alignment that DrawThread sets on the
            // shared mainPaint.
            inkCanvas?.drawText("重写", (component.x0 + (component.x1 - component.x0) / 2) * 1F, textY, mainPaint)

            postInvalidate()
        }
    }

    /**
     * Handles one pen dot: checks the page, finds the paper cell on pen-down, binds it to a screen
     * cell, draws the dot and reports the stroke on pen-up.
     */
    fun setEvent(event: Events.ReceiveDot) {
        if (mIsFinishedDictation) {
            return
        }

        // Holding the drawer's lock keeps dot handling serialized for this drawer.
        synchronized (strokeDrawer) {
            if (strokeDrawer.strokeBitmap == null || strokeDrawer.strokeBitmap!!.isRecycled) {
                touchedComponent = null
                return
            }

            // Dots from another page (codeN or codeP differ) drop the collected points.
            if (event.dot.codeN != codeN || event.dot.codeP != codeP) {
                dotPoints.clear()
                listener?.onInvalidTouch()
                return
            }
            if (event.dot.action == PenDot.Action.PEN_DOWN) {
                dotIndex = 0
                // 开启写线程 拿moduleInfo和笔迹对应起来
                val thread = WriteThread(moduleInfo!!, event.stroke, event.x, event.y)
                writeThread = thread
                thread.start()

                // On-thread lookup; its result decides whether this stroke is handled.
                val table = findTable(event.x, event.y)
                if (table == null) {
                    paperComponentId = -1
                    dotPoints.clear()
                    listener?.onInvalidTouch()
                    return
                }

                touchedComponent = findTableComponent(event.x, event.y, table)

                // A fresh list per stroke, so the list serialized for the previous stroke is not
                // reused.
                dotPoints = arrayListOf()
                dotPoints.add(
                    formatDot(
                        // 减去偏移量
                        event.x - BaseApplication.Companion.penOffsetX(),
                        event.y - BaseApplication.Companion.penOffsetY(),
                        event.dot.pressure
                    )
                )

                tableId = table.tableId
                // Only paper cells of type 2 accept ink; other types end the stroke silently, and
                // a miss reports onNoComponent.
                if (touchedComponent == null || touchedComponent!!.componentsType != 2) {
                    dotPoints.clear()
                    paperComponentId = -1
                    if (touchedComponent == null) {
                        listener?.onNoComponent()
                        return
                    }
                    return
                }
                // componentsId of the paper cell becomes the key for binding it to a screen cell.
                paperComponentId = touchedComponent!!.componentsId
                if (paperComponentId != -1) {
                    listener?.onComponentStart(touchedComponent, event.x, event.y)
                }
            } else {
                // Move dots keep their sequence number so strokeDrawer can join them; they are
                // collected even when the stroke was rejected, and the check below discards them.
                dotIndex++
                dotPoints.add(
                    formatDot(
                        // 减去偏移量
                        event.x - BaseApplication.Companion.penOffsetX(),
                        event.y - BaseApplication.Companion.penOffsetY(),
                        event.dot.pressure
                    )
                )
            }

            // -1 means pen-down was rejected; 0 is also treated as no cell.
            if (paperComponentId == -1 || paperComponentId == 0) {
                touchedComponent = null
                dotPoints.clear()
                return
            }

            // A screen cell already bound to this paper cell and still open receives the ink.
            var ditComponent: DictationComponent? = null
            for (writableComponent in mDictationCanWriteList) {
                if (writableComponent.paperComponentId == paperComponentId && writableComponent.canWrite) {
                    ditComponent = writableComponent
                    break
                }
            }

            // When every writable cell is written and none is open for this paper cell, the last
            // cell is locked and the stroke is dropped.
            if (allWritten() && ditComponent == null) {
                setLastComponentCanNotWrite(lastLogicId)
                listener?.onAllWritten()
                dotPoints.clear()
                return
            }

            // 没有对应的格子时，取第一个还没分配的格子
            if (ditComponent == null) {
                // Otherwise the first unbound cell in layout order is taken, so paper cells fill
                // the screen cells in the order they are first written.
                try {
                    for (writableComponent in mDictationCanWriteList) {
                        if (writableComponent.paperComponentId == -1) {
                            ditComponent = writableComponent
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // No free cell left: the stroke is dropped.
            if (ditComponent == null) {
                dotPoints.clear()
                return
            }

            // Binding persists until rewrite(true) resets it to -1.
            ditComponent.paperComponentId = paperComponentId

            val range = dotPoints
            if (range.isNotEmpty() && touchedComponent != null) {
                // Paper-to-screen scale, computed once from the first touched paper cell and then
                // kept; for example 124 px cells over a 31-unit paper cell give 4.
                if (scaleFactor == -1f) {
                    scaleFactor = componentHeight * 1f / (touchedComponent!!.y1 - touchedComponent!!.y0)
                }

                // Converts the pen point, takes it relative to the paper cell's origin, scales it
                // and moves it to the screen cell's origin.
                val x = (BaseApplication.Companion.convertX(event.x) - touchedComponent!!.x0) * scaleFactor + ditComponent.x0
                val y = (BaseApplication.Companion.convertY(event.y) - touchedComponent!!.y0) * scaleFactor + ditComponent.y0
                strokeDrawer.drawDot(dotIndex, event.dot.pressure, x, y)
            } else {
                Logger.debug("range is null")
            }

            // On pen-up the collected points are reported as a JSON array of strings, for example
            // ["1.00,2.00,300","1.50,2.25,280"].
            if (event.dot.action == PenDot.Action.PEN_UP) {
                if (dotPoints.size > 0) {
                    if (paperComponentId == -1 || paperComponentId == 0) {
                        dotPoints.clear()
                        return
                    }
                    val stroke = JSON.toJSONString(dotPoints)
                    val timestamp = Date().time
                    listener?.onStrokeFinished(ditComponent.logicId, stroke, timestamp)
                    Logger.info("上一次写的 $lastLogicId ${ditComponent.logicId}")
                    // When the writer moves to a different cell, the previous one is locked so it
                    // cannot receive more ink.
                    if (lastLogicId == -1) {
                        lastLogicId = ditComponent.logicId
                    } else if (lastLogicId != ditComponent.logicId) {
                        // 切换到另一个格子时锁住上一个格子
                        setLastComponentCanNotWrite(lastLogicId)
                        lastLogicId = ditComponent.logicId
                    }
                    dotPoints.clear()
                }
                dotPoints.clear()
            }
            // Requests a redraw from whichever thread delivered the dot.
            postInvalidate()
        }
    }

    // 在后台把格子背景、拼音和题目文字画到 questionCanvas
    inner class DrawThread : Thread() {
        /**
         * Paints the question layer in the background; it returns early when no background image
         * has been set.
         */
        override fun run() {
            if (bitmap == null) {
                return
            }
            // Clears the layer to transparent before painting.
            questionCanvas?.drawColor(0)
            mainPaint.style = Paint.Style.FILL
            mainPaint.color = Color.BLACK
            mainPaint.textAlign = Paint.Align.CENTER

            labelPaint.style = Paint.Style.FILL
            labelPaint.color = Color.BLACK

            // Text size is computed once, on first use, and shared with rewrite().
            if (textSize == -1) {
                textSize = DensityUtils.dpToPx(context, 13F)
            }
            // 每个字画图调用一次
            for (component in components) {
                // Horizontal center of the cell, used with CENTER alignment for the pinyin.
                val markX = (component.x0 + componentWidth / 2) * 1F
                mainPaint.typeface = Typeface.DEFAULT
                mainPaint.textSize = textSize * 1.2F
                // 在格子上方画拼音
                questionCanvas?.drawText(component.pinyin, markX * 1F, component.y0 * 1F - spacingY / 2 - padding, mainPaint)
                // The background image is stretched to each cell rectangle.
                questionCanvas?.drawBitmap(bitmap!!, null, Rect(component.x0, component.y0, component.x1, component.y1), mainPaint)

                // Type 2 cells show their text, enlarged and vertically centered with the same
                // font-metrics offset used for the rewrite button.
                if (component.componentsType == 2) {
                    mainPaint.textSize = textSize * 2.77f
                    if (mTypeFace != null) {
                        mainPaint.typeface = mTypeFace
                    }
                    val x = (component.x0 + (component.x1 - component.x0) / 2) * 1F
                    val y = (component.y0 + (component.y1 - component.y0) / 2) * 1F

                    val fm = mainPaint.fontMetrics
                    val top = (fm.bottom - fm.top) / 2 - fm.bottom
                    questionCanvas?.drawText(component.text, x, y + top, mainPaint)
                }
            }
            // postInvalidate is used because this runs off the UI thread.
            postInvalidate()
        }
    }

    /**
     * Looks up the table under the pen-down point on its own thread and reports onInvalidTouch
     * when none contains it.
     */
    inner class WriteThread(private val pageInfo: ModuleInfo, private val stroke: ArrayList<String>, private val startX: Float, private val startY: Float) : Thread() {
        override fun run() {
            if (startX <0 || startY < 0) {
                return
            }
            // 找到落笔所在的 table
            for (table in pageInfo.tableList) {
                // tableId is set to 0 for each table checked before a match, so it ends as the
                // matching id, or 0 when none matches.
                if (table.rectF.contains(startX, startY)) {
                    tableId = table.tableId
                    break
                } else {
                    tableId = 0
                }
            }

            if (tableId == 0) {
                listener?.onInvalidTouch()
                return
            }
        }
    }

    /**
     * Receives all callbacks; while it is null, events are handled without notification.
     */
    private var listener: Listener? = null

    public fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Resets dotIndex and stores the page codes that setEvent compares against each dot.
     */
    public fun setPageInfo(info: ModuleInfo) {
        moduleInfo = info
        dotIndex = -1
        codeS = info.codeS
        codeO = info.codeO
        codeN = info.codeN
        codeP = info.codeP
        moduleInfo = info
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }


    /**
     * Callbacks from pen handling and taps; onStrokeFinished and onRewriteTapped pass the screen
     * cell's logicId.
     */
    interface Listener {
        fun onComponentStart(component: TableComponent?, x: Float, y: Float)

        fun onInvalidTouch()

        fun onNoComponent()

        fun onStrokeFinished(componentId: Int, stroke: String?, timestamp: Long)

        fun onAllWritten()

        fun onRewriteTapped(logicId: Int)
    }
}
