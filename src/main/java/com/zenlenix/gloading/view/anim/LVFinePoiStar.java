/*
 * A custom View that draws a progress circle and an optional pentagram. startAnim runs a repeating
 * ValueAnimator from 0 to 1, and each tick stores progress and invalidates. onDraw then sweeps the
 * arc by 360 times progress from the top. The star uses the same radius, so its points touch the
 * circle. The colour setters and setDrawPath store their value and redraw.
 */
package com.zenlenix.gloading.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of the special loading overlay: a circle and a five-pointed star drawn over and
 * over, each turn lasting the time given to startAnim.
 */
public class LVFinePoiStar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int viewColor = Color.WHITE;
    private int circleColor = Color.YELLOW;
    private boolean drawPath;
    private float progress;
    private ValueAnimator animator;

    public LVFinePoiStar(Context context) {
        this(context, null);
    }

    public LVFinePoiStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setViewColor(int color) {
        viewColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    /** Whether the star's outline is drawn besides the circle. */
    public void setDrawPath(boolean drawPath) {
        this.drawPath = drawPath;
        invalidate();
    }

    /**
     * Cancels any running animator first so that only one drives progress; each repeat restarts at
     * 0 and lasts duration milliseconds.
     */
    public void startAnim(int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops updates once the view is detached; nothing here restarts the animator, so a
            // reattached view needs startAnim again.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the 4-pixel stroke: for example, a 100×80 view gives cx 50, cy 40
        // and r 36.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        paint.setColor(circleColor);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 0.25 draws a
        // quarter circle.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 360f * progress, false, paint);
        if (!drawPath) {
            return;
        }
        star.reset();
        for (int i = 0; i < 5; i++) {
            // Stepping by 144 degrees visits every second pentagon vertex: -90, 54, 198, 342 and
            // 486 (that is, 126) degrees, so the lines cross into a star.
            double a = Math.toRadians(-90 + i * 144);
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        // Joins the fifth point back to the top vertex.
        star.close();
        paint.setColor(viewColor);
        canvas.drawPath(star, paint);
    }
}
