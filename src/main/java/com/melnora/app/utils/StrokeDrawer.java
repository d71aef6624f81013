/*
 * All drawing goes through one Paint and one Canvas over an ARGB_8888 bitmap. Colour and width are
 * set again before each draw, but the style and dash effect from setPaintConfig persist for every
 * later call, dots included. The drawer does nothing until createDrawer runs and after
 * destroyDrawer, because each draw returns when the canvas is null. lastX and lastY carry the
 * previous point between drawDot calls, so the points of one stroke must arrive in order.
 */
package com.melnora.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws pen strokes into an off-screen bitmap: createDrawer makes the canvas, drawDot adds one point
 * (index 0 starts a new stroke, later indexes join the previous point), strokeBitmap is the result.
 */
public class StrokeDrawer {

    private Bitmap strokeBitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Opaque black in ARGB.
     */
    private int strokeColor = 0xFF000000;
    private float strokeScale = 1f;
    /**
     * Base width in pixels. drawDot multiplies it by strokeScale, while drawRect, drawPath,
     * drawLine and drawCircle use it unscaled.
     */
    private int thickness = 2;
    /**
     * End of the previous dot, which becomes the start of the next line segment.
     */
    private float lastX;
    private float lastY;

    public StrokeDrawer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void createDrawer(int width, int height) {
        // A bitmap of the same size is reused, so calling this again with an unchanged size keeps
        // everything already drawn. Any other size gives a new, blank bitmap.
        if (strokeBitmap != null && !strokeBitmap.isRecycled()
                && strokeBitmap.getWidth() == width && strokeBitmap.getHeight() == height) {
            return;
        }
        // Each side is clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
        // sizes. For example, createDrawer(0, 300) gives a 1x300 bitmap.
        strokeBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(strokeBitmap);
    }

    public void createDrawer(float width, float height) {
        // The cast truncates toward zero, so 199.9 becomes 199.
        createDrawer((int) width, (int) height);
    }

    public Bitmap getStrokeBitmap() {
        return strokeBitmap;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public float getStrokeScale() {
        return strokeScale;
    }

    /** Scales the ink's width (EditOffsetActivity 2, CompareView 1.2); a dot is drawn where it was given. */
    public void setStrokeScale(float scale) {
        strokeScale = scale;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    /** index 0 starts a stroke at (x, y); a later index draws a line from the previous point. */
    public void drawDot(int index, int force, float x, float y) {
        if (canvas == null) {
            return;
        }
        float sx = x;
        float sy = y;
        paint.setColor(strokeColor);
        // For example, thickness 2 with scale 1.2 gives a 2.4 px line.
        paint.setStrokeWidth(thickness * strokeScale);
        if (index == 0) {
            // With the round cap, a single point is drawn as a round dot as wide as the stroke.
            canvas.drawPoint(sx, sy, paint);
        } else {
            // If no index 0 came first, the line starts from the last stored point, which is (0,
            // 0) on a new drawer.
            canvas.drawLine(lastX, lastY, sx, sy, paint);
        }
        lastX = sx;
        lastY = sy;
    }

    public void drawBackground(int color) {
        if (canvas != null) {
            canvas.drawColor(color);
        }
    }

    public void drawRect(RectF rect, int color) {
        if (canvas == null) {
            return;
        }
        paint.setColor(color);
        // Uses the unscaled thickness, unlike drawDot.
        paint.setStrokeWidth(thickness);
        canvas.drawRect(rect, paint);
    }

    public void drawPath(Path path, int color) {
        if (canvas == null) {
            return;
        }
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        canvas.drawPath(path, paint);
    }

    public void drawPath(Path path) {
        drawPath(path, strokeColor);
    }

    /** Erases everything drawn; the canvas keeps its size. */
    public void clearDrawer() {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            // Sets every pixel to fully transparent.
            strokeBitmap.eraseColor(0);
        }
    }

    /** Erases what was drawn inside one rectangle (a cell written again). */
    public void clearComponent(RectF rect) {
        if (canvas == null || rect == null) return;
        // A separate Paint in CLEAR mode zeroes the pixels under the rectangle whatever their
        // colour, and leaves the shared paint's settings as they were.
        Paint clear = new Paint();
        clear.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        canvas.drawRect(rect, clear);
    }

    /** Paint for the graph shapes (drawPath, drawLine, drawCircle): colour, fill or outline, width, dashed. */
    public void setPaintConfig(int color, Paint.Style style, float width, boolean dash) {
        strokeColor = color;
        paint.setStyle(style);
        // Dashes of 10 px drawn and 10 px skipped. Passing false removes any dash set earlier.
        paint.setPathEffect(dash ? new android.graphics.DashPathEffect(new float[]{10f, 10f}, 0f) : null);
        // Fractional widths are truncated, so 1.5 becomes 1. The style and dash then apply to
        // every later draw.
        thickness = (int) width;
    }

    public void drawLine(float x0, float y0, float x1, float y1) {
        if (canvas == null) return;
        paint.setColor(strokeColor);
        paint.setStrokeWidth(thickness);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    public void drawCircle(float x, float y, float radius) {
        if (canvas == null) return;
        paint.setColor(strokeColor);
        paint.setStrokeWidth(thickness);
        canvas.drawCircle(x, y, radius, paint);
    }

    /** Saves the canvas state once a replay has drawn all its dots (OfflineView). */
    public void save() {
        // Pushes the canvas matrix and clip onto its stack. Pixels already drawn are not affected.
        canvas.save();
    }

    public void destroyDrawer() {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            strokeBitmap.recycle();
        }
        // After this, draw calls return early and the next createDrawer builds a fresh bitmap.
        strokeBitmap = null;
        canvas = null;
    }
}
