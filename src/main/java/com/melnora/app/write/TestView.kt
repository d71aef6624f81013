/*
 * Draws mBitmap, when one is set, into a fixed square starting at the top-left corner. Both the
 * source and destination rectangles are 200 dp converted to pixels, so the bitmap's top-left
 * region is copied without scaling.
 */
package com.melnora.app.write

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.device.DensityUtil

class TestView : View {

    private var mContext: Context? = null
    private var mBitmap: Bitmap? = null
    private var mCanvas: Canvas? = null
    private lateinit var mSrcRect: Rect
    private lateinit var mDstRectF: RectF

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Every constructor path reaches this method, so both rectangles exist before onDraw uses them
     * as lateinit fields.
     */
    fun init(context: Context) {
        val dimenPX = 200f
        val size = DensityUtil.dip2px(context, dimenPX)
        mSrcRect = Rect(0, 0, size, size)
        mDstRectF = RectF(mSrcRect)
        mCanvas = Canvas()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When mBitmap is null, only the default view drawing happens.
        mBitmap?.apply {
            canvas.drawBitmap(this, mSrcRect, mDstRectF, null)
        }
    }
}
