/*
 * Animates two handwriting traces side by side: the model strokes from the essay's hwList are
 * drawn in black on the left, and the user's strokes from userHwList are drawn to the right of
 * them. A user stroke turns red where the socket's stroke-length result flags that stroke. The
 * first onDraw after data arrives sizes the view rect and scale, allocates both StrokeDrawer
 * bitmaps and starts a DrawThread. That thread plots one dot at a time into the drawers, posts an
 * invalidate and sleeps, while onDraw layers both bitmaps. Detaching or stopDrawing sets the
 * volatile detached flag and interrupts the thread; detaching also joins it and destroys both
 * drawers.
 */
package com.dalrivan.basewrite.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.dalrivan.basewrite.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.dalrivan.basewrite.request.Socket
import com.melnora.app.utils.StrokeDrawer
import kotlin.math.min
import app.device.DensityUtil as DensityUtils
import app.log.Logger

/**
 * 两份字的比较
 * */
class DoubleCompareView1 @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ViewTreeObserver.OnWindowAttachListener {

    //画笔
    private var paint: Paint? = null

    // view的范围，字的范围
    private var viewRect: RectF? = null

    /**
     * Called from the draw thread, not the UI thread, once every stroke has been plotted.
     */
    private var listener: CompletionListener? = null
    private var baseComponent: TableComponentWithSerializable? = null
    /**
     * When non-null, its x0/y0 is the origin for user dots instead of baseComponent's.
     */
    private var compareComponent: TableComponentWithSerializable? = null
    private var essay: ModelEssay? = null
    private var socket: Socket? = null
    /**
     * 画笔的Bitmap大小(字的大小收放)
     */
    private var strokeBounds: Rect? = null

    //基本的数据
    private var hwDrawer: StrokeDrawer? = null
    /**
     * Created on the first onDraw that finds strokeBounds null, and cleared only on detach.
     */
    private var drawThread: DrawThread? = null

    private var userDrawer: StrokeDrawer? = null

    /**
     * Four times this value is both the width budget for the model character when scaling and the
     * x offset of the user's strokes.
     */
    private var marginPx = 0

    init {
        // 初始化画笔
        initPaints()
    }

    private fun initPaints() {
        // Paint
        paint = Paint()
        paint!!.isDither = true
        paint!!.isAntiAlias = true
        paint!!.isFilterBitmap = true
        //view的绘制范围
        viewRect = RectF()
        hwDrawer = StrokeDrawer()
        hwDrawer!!.setStrokeScale(1.2f)
        userDrawer = StrokeDrawer()
        userDrawer!!.setStrokeScale(1.2f)
        // Registered so that onWindowDetached can stop the thread and free the drawers.
        viewTreeObserver.addOnWindowAttachListener(this)
        marginPx = DensityUtils.dpToPx(context, 20f)
    }

    override fun onDraw(canvas: Canvas) {
        if (essay == null) {
            return
        }
        if (viewRect != null) {
            // Sizing runs only while viewRect is still empty, so it happens on the first draw that
            // has an essay.
            if (viewRect!!.width() == 0f || viewRect!!.height() == 0f) {
                val charWidth = essay!!.components.x1 - essay!!.components.x0
                val charHeight = essay!!.components.y1 - essay!!.components.y0
                val drawWidth = measuredWidthAndState.toFloat()
                val drawHeight = measuredHeightAndState.toFloat()
                // Example: with marginPx 60, a character 100 wide and 150 tall, and a view 600
                // high, the scale is min(240/100, 600/150) = 2.4.
                scale = min(marginPx * 4.toFloat() / charWidth, (drawHeight / charHeight))
                viewRect!!.set(0f, 0f, drawWidth, drawHeight)
            }
        }
        // The thread starts here, after the scale is known; the bitmaps match the view size, so
        // drawBitmap maps strokeBounds onto viewRect 1:1.
        if (strokeBounds == null) {
            val w = viewRect!!.width().toInt()
            val h = viewRect!!.height().toInt()
            strokeBounds = Rect(0, 0, w, h)
            hwDrawer?.createDrawer(strokeBounds!!.width(), strokeBounds!!.height())
            userDrawer?.createDrawer(strokeBounds!!.width(), strokeBounds!!.height())
            drawThread = DrawThread()
            drawThread!!.start()
        }
        if (strokeBounds != null) {
            // Both bitmaps cover the same rect with the user bitmap on top, and a recycled bitmap
            // is skipped.
            if (hwDrawer != null && hwDrawer!!.strokeBitmap != null) {
                val bitmap = hwDrawer!!.strokeBitmap
                if (!bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, strokeBounds, viewRect!!, paint)
                }
            }
            if (userDrawer != null && userDrawer!!.strokeBitmap != null) {
                val bitmap = userDrawer!!.strokeBitmap
                if (!bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, strokeBounds, viewRect!!, paint)
                }
            }
        }
    }

    /**
     * Checked beside isInterrupted because pause swallows the InterruptedException, which clears
     * the interrupt flag, so this flag is what ends the loop.
     */
    @Volatile
    private var detached = false
    /**
     * The thread is joined before the drawers are destroyed, so no dot is drawn into a released
     * bitmap; the join blocks the UI thread for at most about one dot and one pause.
     */
    override fun onWindowDetached() {
        viewTreeObserver.removeOnWindowAttachListener(this)
        detached = true
        drawThread?.interrupt()
        drawThread?.join()
        drawThread = null
        essay = null
        hwDrawer!!.destroyDrawer()
        userDrawer!!.destroyDrawer()
    }

    override fun onWindowAttached() {}

    /**
     * Stops the animation but keeps the drawers and essay; because strokeBounds is already set, no
     * new thread is started and drawing does not resume.
     */
    fun stopDrawing() {
        if (drawThread != null) {
            drawThread!!.interrupt()
        }
        detached = true
    }

    private var scale = 1f
    /**
     * Leaves compareComponent as it was, so a value from an earlier setCompareData still wins as
     * the origin; the thread itself starts in onDraw.
     */
    fun setEssayData(baseComponent: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?) {
        this.baseComponent = baseComponent
        this.essay = essay
        this.socket = socket
        postInvalidate()
    }

    fun setCompareData(baseComponent: TableComponentWithSerializable?, compareComponent: TableComponentWithSerializable?, essay: ModelEssay?, socket: Socket?) {
        this.baseComponent = baseComponent
        this.compareComponent = compareComponent
        this.essay = essay
        this.socket = socket
        postInvalidate()
    }

    inner class DrawThread : Thread() {
        override fun run() {
            // Iterates over the longer of the two stroke lists, and a stroke missing on either
            // side counts as zero dots.
            val hwSize = essay?.hwList?.size ?: 0
            val userHwSize = essay?.userHwList?.size ?: 0
            val maxSize = hwSize.coerceAtLeast(userHwSize)
            for (index in 0 until maxSize) {
                if (isInterrupted || detached) {
                    Logger.e("draw compare interrupted")
                    return
                }
                val dotHwSize = if (index >= hwSize) 0 else {
                    val component = essay!!.hwList[index]
                    val hwDotArray = JSON.parse(component.handwriting) as List<String>
                    hwDotArray.size
                }
                val dotUserHwSize = if (index >= userHwSize) 0 else {
                    val component = essay!!.userHwList[index]
                    val userHwDotArray = JSON.parse(component.handwriting) as List<String>
                    userHwDotArray.size
                }
                // the user's stroke starts once half of the model stroke has been drawn
                val halfHwSize = dotHwSize / 2
                // Example: a model stroke of 10 dots and a user stroke of 8 give halfHwSize 5 and
                // dotIndex 13, so steps 0–9 draw model dots 0–9 and steps 5–12 draw user dots 0–7.
                val dotIndex = dotUserHwSize + halfHwSize
                val dotIndexMax = dotHwSize.coerceAtLeast(dotIndex)

                for (dotsIdx in 0 until dotIndexMax) {
                    if (isInterrupted || detached) {
                        return
                    }
                    if (index < hwSize && dotsIdx < dotHwSize) {
                        val component = essay!!.hwList[index]
                        // The handwriting JSON is parsed again on every dot, and each entry is an
                        // "x,y" string with an optional third phase field.
                        val hwDotArray = JSON.parse(component.handwriting) as List<String>

                        val hwDotArrayEach = hwDotArray[dotsIdx]
                        val dot = hwDotArrayEach.split(Regex(","))
                        val dx = dot[0].toFloat()
                        val dy = dot[1].toFloat()
                        // Model dots pass through toEssayX/Y, are made relative to the essay's
                        // component origin, and are then scaled to the view.
                        var xDis: Float = BaseApplication.Companion.toEssayX(dx, true)
                        xDis -= essay!!.components.x0
                        var yDis: Float = BaseApplication.Companion.toEssayY(dy, true)
                        yDis -= essay!!.components.y0
                        xDis *= scale
                        yDis *= scale
                        val phase = if (dot.size > 2) dot[2].toInt() else 0
                        hwDrawer?.setStrokeColor(Color.BLACK)
                        hwDrawer?.drawDot(dotsIdx, phase, xDis, yDis)
                    }
                    if (index < userHwSize && dotsIdx < dotIndex && dotsIdx >= halfHwSize) {
                        val component = essay!!.userHwList[index]
                        val userHwDotArray = JSON.parse(component.handwriting) as List<String>
                        val statIndex = dotsIdx - halfHwSize
                        val hwDotArrayEach = userHwDotArray[statIndex]
                        val dot = hwDotArrayEach.split(Regex(","))
                        var xDis = dot[0].toFloat()
                        var yDis = dot[1].toFloat()
                        // User dots are page coordinates relative to compareComponent or
                        // baseComponent; with neither set, the raw coordinates are only scaled.
                        val c0 = compareComponent ?: baseComponent
                        if (c0 != null) {
                            xDis = BaseApplication.Companion.toPageX(xDis)
                            xDis -= c0.x0
                            yDis = BaseApplication.Companion.toPageY(yDis)
                            yDis -= c0.y0
                        }
                        xDis *= scale
                        yDis *= scale
                        // the user's writing is drawn to the right of the model character
                        xDis += marginPx * 4
                        val phase = if (dot.size > 2) dot[2].toInt() else 0
                        // The colour is chosen per stroke: red where strokeLengthDiffResult at
                        // this stroke index is true, black otherwise or when there is no result,
                        // and the previous colour is kept if get throws.
                        if (socket == null || socket!!.strokeLengthDiffResult == null) {
                            userDrawer?.setStrokeColor(Color.BLACK)
                        } else {
                            try {
                                if (socket!!.strokeLengthDiffResult.get(index)) {
                                    userDrawer?.setStrokeColor(Color.RED)
                                } else {
                                    userDrawer?.setStrokeColor(Color.BLACK)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        userDrawer?.drawDot(statIndex, phase, xDis, yDis)
                    }
                    // Each step costs one invalidate and a 20 ms sleep, so a 13-step stroke takes
                    // about 260 ms.
                    postInvalidate()
                    pause(true)
                }
            }
            // Reached only when every stroke finished without being stopped.
            listener?.onComplete()
        }

        /**
         * Sleeps 20 ms for user steps and 40 ms otherwise; an interrupt is swallowed, so the
         * detached flag must end the loop.
         */
        private fun pause(user: Boolean) {
            val pauseTime = if (user) 20 else 40
            try {
                sleep(pauseTime.toLong())
            } catch (e: Exception) {
            }
        }

    }

    interface CompletionListener {
        fun onComplete()
    }

    companion object {
        const val TAG = "CompareView"
    }
}
