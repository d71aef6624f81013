/*
 * A circular progress view that draws a white disc, a grey track arc and a coloured progress arc,
 * with a label centred inside. Progress is measured in degrees from 0 to 360 and drawn clockwise
 * from the top. The label shows progress as a percentage unless custom text was set through XML or
 * setProgressWithText. onMeasure computes the square bounds that onDraw relies on, so measurement
 * must happen before drawing.
 */
package com.zenlenix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenix.R;

import app.device.DensityUtil;

public class CircleProgressBar1 extends View {

    /**
     * Read from XML as an integer dp value and converted to pixels once in the constructor;
     * onMeasure then insets the bounds by this amount on every side.
     */
    private int strokeWidth = 3;                          // 画笔宽度
    private int normalColor = Color.parseColor("#F1F1F1");    // 未完成进度的颜色
    private int progressColor = Color.parseColor("#FFE500");  // 已完成进度的颜色
    private int textColor = normalColor;                      // 文字的颜色
    private float textSize = 20;                             // 文字大小
    private int progress = 0;                               // 当前进度
    private String text = "100%";                            // 中间的进度百分比
    private boolean customText = false;                      // 是否使用手动指定的文字
    private Paint paint;                                  // 画笔
    private Paint textPaint = null;
    private Paint backgroundPaint = null;
    private Paint.Style paintStyle = Paint.Style.STROKE;
    public Paint.FontMetrics fontMetrics = null;
    private RectF bounds;
    private int height, width;

    public CircleProgressBar1(Context context) {
        this(context, null);
    }

    public CircleProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.baselib_CircleProgressBar);

        textSize = typedArray.getDimension(R.styleable.baselib_CircleProgressBar_text_size, textSize);
        textColor = typedArray.getColor(R.styleable.baselib_CircleProgressBar_text_color, textColor);

        text = typedArray.getString(R.styleable.baselib_CircleProgressBar_text) == null ? text : typedArray.getString(R.styleable.baselib_CircleProgressBar_text);
        // When the text attribute is present, customText stops onDraw from recomputing the
        // percentage label until setProgress clears the flag.
        customText = typedArray.getString(R.styleable.baselib_CircleProgressBar_text) != null;

        strokeWidth = typedArray.getInteger(R.styleable.baselib_CircleProgressBar_stroke_width, strokeWidth);
        normalColor = typedArray.getColor(R.styleable.baselib_CircleProgressBar_normal_color, normalColor);
        progressColor = typedArray.getColor(R.styleable.baselib_CircleProgressBar_progress_color, progressColor);

        progress = typedArray.getInt(R.styleable.baselib_CircleProgressBar_progress, progress);
        // A style value of 0, or no value at all, draws outlined arcs; any other value fills them
        // as pie wedges, because onDraw sets useCenter from the style.
        paintStyle = typedArray.getInt(R.styleable.baselib_CircleProgressBar_progress_style, 0) == 0 ? Paint.Style.STROKE : Paint.Style.FILL;

        strokeWidth = DensityUtil.dp2px(context, strokeWidth);
        typedArray.recycle();

        initPaints();
    }

    /**
     * 初始化各个画笔
     */
    private void initPaints() {
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#ffffff"));

    }

    /**
     * 手动指定文字内容
     */
    public void setProgressWithText(int progress, String text) {
        // postInvalidate lets this be called from threads other than the UI thread.
        this.progress = progress;
        this.text = text;
        this.customText = true;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses bounds from onMeasure; the white disc is drawn first so the arcs paint over it.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, backgroundPaint);
        paint.setColor(normalColor);
        // The track starts where the progress arc ends and covers the rest of the circle. With
        // progress 90 it starts at 360 degrees and sweeps 270; it is skipped once progress reaches
        // 360.
        if (progress < 360) {
            canvas.drawArc(bounds, 270 + progress, 360 - progress, paintStyle == Paint.Style.FILL, paint);
        }
        // Unless a custom label was given, the label is recomputed from progress on every draw;
        // for example, 90 becomes "25%".
        if (!customText) {
            text = (int) Math.ceil(progress * 100 / 360) + "%";
        }

        paint.setColor(progressColor);
        // 270 degrees is the top of the circle in canvas angles, so progress sweeps clockwise from
        // twelve o'clock.
        canvas.drawArc(bounds, 270, progress, paintStyle == Paint.Style.FILL, paint);

        fontMetrics = textPaint.getFontMetrics();
        float fontWidth = textPaint.measureText(text);
        // Ascent is negative, so this sum is usually negative, and subtracting half of it moves
        // the baseline down to centre the text vertically. For example, ascent -30 and descent 8
        // give -22, which puts the baseline at height/2 + 11.
        float fontHeight = textPaint.ascent() + textPaint.descent();
        canvas.drawText(text, width / 2 - fontWidth / 2, height / 2 - fontHeight / 2, textPaint);
    }


    /**
     * Fits a square inside the measured size, centred along the longer side and inset by
     * strokeWidth. For example, width 200, height 300 and stroke 6 give bounds of left 6, top 56,
     * right 194, bottom 244.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 获取当前控件自适应后的宽度和高度
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // 让画出来的圆居中显示
        if (height > width) {
            bounds = new RectF(strokeWidth, strokeWidth + (height / 2 - width / 2), width - strokeWidth, height / 2 + width / 2 - strokeWidth);
        } else if (width > height) {
            bounds = new RectF(strokeWidth + (width / 2 - height / 2), strokeWidth, width / 2 + height / 2 - strokeWidth, height - strokeWidth);
        } else {
            bounds = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置当前的进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.customText = false;
        postInvalidate();
    }

}
