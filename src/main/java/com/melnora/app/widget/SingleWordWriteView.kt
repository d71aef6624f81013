/*
 * Renders pen strokes written into cells of a paper table, enlarged side by side into one row of
 * boxes. setEvent receives each pen dot. On pen-down it hit-tests the page for a table and a
 * component of type 2, and reports failures through the listener. Each accepted dot is mapped into
 * the cell's local coordinates, scaled to cellHeight, shifted right by the cell's order among the
 * written cells, and passed to StrokeDrawer. On pen-up the collected points are reported as JSON.
 * setWordNum sizes the drawer bitmap and the source rectangle, and onDraw fits that bitmap into
 * the view. mStrokeDrawer also serves as the lock that drawing calls share.
 */
package com.melnora.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import app.device.DensityUtil
import app.log.Logger
import pen.agent.PenDot
import app.ui.TableHitTester
import com.alibaba.fastjson.JSON
import com.zenlenix.BaseApplication
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent
import com.melnora.app.utils.Events
import com.melnora.app.utils.StrokeDrawer
import java.util.Date

class SingleWordWriteView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ViewTreeObserver.OnWindowAttachListener {
    private lateinit var mStrokeDrawer: StrokeDrawer
    private lateinit var mPaint1: Paint//画笔
    /**
     * Source area inside the stroke bitmap: wordNum cells wide and one cell high.
     */
    private var bitmapRect: Rect? = null //笔迹放大前的区域
    /**
     * Computed on the first draw and reset to null by setWordNum, so it follows the current bitmap
     * size.
     */
    private var destRect: RectF? = null //笔迹放大后的区域
    private var gridOffset = -1 //两个格子之间的间距
    private var wordNum = 1 //写这个组件要写几个格子
    /**
     * Holds the componentsId of each distinct cell written so far, in first-write order.
     */
    private var writtenCells: MutableSet<Int> = LinkedHashSet() //已经写过的格子
    private var cellWidth = DEFAULT_CELL_WIDTH //每个格子的宽度
    private var cellHeight = DEFAULT_CELL_HEIGHT //每个格子的高度
    private var strokes: MutableList<String> = ArrayList()
    /**
     * Set to 0 on pen-down and increased by one for each later dot of the same stroke.
     */
    private var pointIndex = 0 //一笔中某个点的索引
    /**
     * -1 means not yet computed; setEvent derives it from the first cell it draws into, and
     * setWordNum resets it.
     */
    private var scale = -1f //缩放比例
    private var listener: OnWriteListener? = null

    /**
     * 当前笔迹在哪个组件内
     */
    private var paperComponent: TableComponent? = null

    /**
     * 当前是第几页
     */
    private var pageInfo: ModuleInfo? = null

    /**
     * Cell sizes are converted by density once, at construction. Detach is observed so that the
     * drawer is released when the view leaves the window.
     */
    private fun init(context: Context?) {
        mStrokeDrawer = StrokeDrawer()
        mPaint1 = Paint()
        mPaint1.isDither = true
        mPaint1.isAntiAlias = true
        mPaint1.isFilterBitmap = true
        if (context != null) {
            gridOffset = DensityUtil.dpToPx(context, 120f)
        }
        applyDensity()
        viewTreeObserver.addOnWindowAttachListener(this)
    }

    private fun applyDensity() { //根据不同屏幕密度使用不同分辨率下的笔迹
        val density = context.resources.displayMetrics.density
        // For example, a density of 2.0 turns the default 120 into 240 px.
        cellHeight = (cellHeight * density).toInt()
        cellWidth = (cellWidth * density).toInt()
    }

    fun destroy() {
        strokes.clear()
        mStrokeDrawer.destroyDrawer()
    }

    fun drawDot(pointIndex: Int, x: Float, y: Float, force: Int, needMove: Boolean = false) {
        // Dots are ignored until setEvent has accepted a component on pen-down.
        if (paperComponent == null) return

        Logger.e("drawDot: " + pointIndex + " " + x + " " + y);
        try {
            // Locking on the drawer keeps this from interleaving with setEvent's drawing.
            synchronized(mStrokeDrawer) {
                val component = paperComponent!!
                // Converts to device units, moves the origin to the component's corner, then
                // scales to bitmap pixels.
                val px = (BaseApplication.toDeviceX(x, needMove) - component.x0) * scale
                val py = (BaseApplication.toDeviceY(y, needMove) - component.y0) * scale
                mStrokeDrawer.drawDot(pointIndex, force, px, py)
            }
        } catch (e: Exception) {
            Logger.e("drawDot error " + e.toString());
        }
    }


    /**
     * 将格子的宽度设为高度的1.5倍
     */
    fun expandCellWidth() {
        // For example, a cellHeight of 240 gives a cellWidth of 360. The new width affects bitmaps
        // created by later setWordNum calls.
        cellWidth = (cellHeight * 3.0f / 2.0f).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val bitmapRect = this.bitmapRect ?: return  //如果这是空指针则什么也不做
        if (destRect == null) { //设置书写区域
            val width = bitmapRect.width().toFloat()
            val height = bitmapRect.height().toFloat()
            val destWidth = measuredWidthAndState.toFloat()
            val destHeight = measuredHeightAndState.toFloat()
            // The smaller ratio keeps the whole row visible. A 720×240 source in a 1080×540 view
            // scales by min(1.5, 2.25) = 1.5, giving 1080×360, offset 90 down to centre it.
            val mScale = (destWidth / width).coerceAtMost(destHeight / height)
            destRect = RectF(0f, 0f, width * mScale, height * mScale)
            destRect!!.offset((destWidth - destRect!!.width()) / 2, (destHeight - destRect!!.height()) / 2)
        }
        val strokeBitmap = mStrokeDrawer.strokeBitmap
        if (strokeBitmap != null && !mStrokeDrawer.strokeBitmap.isRecycled && canvas != null) {
            try {
                canvas.drawBitmap(mStrokeDrawer.strokeBitmap, this.bitmapRect, destRect!!, mPaint1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onWindowAttached() {}
    /**
     * Releases the pending points and the drawer once the view leaves its window.
     */
    override fun onWindowDetached() {
        destroy()
    }

    fun setEvent(event: Events.ReceiveDot) {
        synchronized(mStrokeDrawer) {
            val mBitmap = mStrokeDrawer.strokeBitmap
            // Until the drawer holds a usable bitmap, dots are dropped without being recorded.
            if (mBitmap == null || mBitmap.isRecycled) return
            val x = event.x.toFloat()
            val y = event.y.toFloat()
            val force = event.dot.force
            val type = event.dot.type
            // Pen-down starts a new stroke and chooses the target cell; later dots of the stroke
            // reuse paperComponent from that pen-down.
            if (type == PenDot.DotType.PEN_DOWN) { //下笔的时候便找到当前的点在哪个格子中
                pointIndex = 0
                val table = TableHitTester.findTableAt(pageInfo, x, y)
                if (table == null) {
                    paperComponent = null
                    strokes.clear()
                    if (listener != null) listener!!.onTableNotFound()
                    return
                }
                paperComponent = TableHitTester.findComponentAt(table, x, y) //从哪个组件下的笔,如果没找到会返回空指针
                val mComp = paperComponent
                // Only components whose componentsType is 2 accept writing; any other hit triggers
                // onInvalidArea.
                if (mComp == null || paperComponent!!.componentsType != 2) {
                    paperComponent = null
                    strokes.clear()
                    if (listener != null) listener!!.onInvalidArea()
                    return
                }
                strokes.add(TableHitTester.formatPoint(x, y, force))
            } else {
                pointIndex += 1
                strokes.add(TableHitTester.formatPoint(x, y, force))
            }
            if (paperComponent == null) {
                Logger.e("setEvent mPaperComponent = null")
                strokes.clear()
                return
            }
            val mPaperComponent = paperComponent!!
            // Once wordNum distinct cells are used, dots in a new cell are rejected, while dots in
            // an already used cell still draw. For example, with wordNum 2 and cells 5 and 8
            // written, cell 9 is refused but cell 5 continues.
            if (writtenCells.size >= wordNum && !writtenCells.contains(mPaperComponent.componentsId)) {
                Logger.e("setEvent 超出写过的格子")
                strokes.clear()
                if (listener != null) listener!!.onCellLimitExceeded()
                return
            }
            writtenCells.add(mPaperComponent.componentsId)
            // writtenCells keeps insertion order, so the index is the order in which distinct cells
            // were written, and each cell is shifted right by that many cell widths.
            val xOffset = writtenCells.indexOf(mPaperComponent.componentsId) * cellWidth //按格子的序号偏移对应个格子的宽度
            if (strokes.isNotEmpty() && paperComponent != null) {
                //获取某个格子的放大系数
                if (scale == -1f) {
                    // The scale is fixed by the first cell drawn into; for example, a cell 60
                    // units tall with cellHeight 240 gives 4.
                    scale = cellHeight * 1f / (mPaperComponent.y1 - mPaperComponent.y0)
                }
                val px = BaseApplication.toDeviceX(x).let { (it - mPaperComponent.x0) * scale }
                val py = BaseApplication.toDeviceY(y).let { (it - mPaperComponent.y0) * scale }
                mStrokeDrawer.drawDot(pointIndex, force, px + xOffset, py)
            }
            // On pen-up the whole stroke is reported with the component id and the current epoch
            // milliseconds, and the point buffer is emptied for the next stroke.
            if (event.dot.type == PenDot.DotType.PEN_UP) {
                if (paperComponent == null) {
                    strokes.clear()
                    return
                }
                // strokes holds the strings from formatPoint, serialized here as a JSON array.
                val handWriting = JSON.toJSONString(strokes)
                val now = Date().time
                if (listener != null) {
                    listener!!.onStrokeFinished(
                        if (paperComponent != null) paperComponent!!.componentsId else -1, handWriting, now)
                }
                strokes.clear()
                postInvalidate()
            } else {
                postInvalidate()
            }
        }
    }

    /**
     * 一笔写完时的回调
     */
    interface OnWriteListener {
        fun onStrokeFinished(paperComponent: Int, handwriting: String, time: Long)

        /**
         * 没有找到对应表格的回调
         */
        fun onTableNotFound()

        /**
         * 超过可以写的格子数目
         */
        fun onCellLimitExceeded()

        /**
         * 不能写入此空白处
         */
        fun onInvalidArea()
    }

    fun setListener(listener: OnWriteListener) {
        this.listener = listener
    }

    fun setPageInfo(pageInfo: ModuleInfo) {
        this.pageInfo = pageInfo
        // A new page restarts the cell order and the cell limit.
        writtenCells.clear()
    }


    /**
     * 设置笔的颜色
     */
    fun setStrokeColor(color: Int) {
        mStrokeDrawer.setStrokeColor(color)
    }

    /**
     * 设置笔迹默认缩放大小
     */
    fun setStrokeScale(scale: Float) {
        mStrokeDrawer.setStrokeScale(scale)
    }

    /**
     * 设置笔的粗细
     */
    fun setStrokeThickness(thickness: Int) {
        mStrokeDrawer.setThickness(thickness)
    }

    /**
     * 设置这个考点需要写几个字，有几个空格子
     */
    fun setWordNum(num: Int) {
        // Clears the scale, the cell order and destRect so they are recomputed for the new row.
        // For example, three 240-px cells give a 720×240 bitmap.
        scale = -1f
        wordNum = num
        writtenCells.clear()
        destRect = null
        bitmapRect = Rect(0, 0, cellWidth * wordNum, cellHeight)
        mStrokeDrawer.createDrawer(cellWidth * wordNum, cellHeight)
    }

    companion object {
        const val DEFAULT_CELL_WIDTH = 120 //单个格子宽度
        const val DEFAULT_CELL_HEIGHT = 120 //单个格子高度
    }

    init {
        init(context)
    }

    /**
     * Drops pending points and the drawer's contents. writtenCells is kept, so the cell limit
     * still applies afterwards.
     */
    fun clear() {
        strokes.clear()
        mStrokeDrawer.clearDrawer()
    }

    fun resetAndRedraw() {
        clear()
        postInvalidate()
    }

    fun reset() {

    }

}
