/*
 * Models a five-pointed star as a ring of ten points, with tips at even indices and notches at odd
 * ones. Construction builds a unit pentagon, places each notch at the midpoint between its two
 * tips, and pulls the notches toward the centre by the clamped rating. It then flips y and halves
 * the star so that its top-left corner sits at (0,0). After that, moveTo, resize and setRating
 * move or scale the points and refresh the cached bounds, and getPoint exposes the live points for
 * drawing.
 */
package ratingstar;

import android.graphics.RectF;

/**
 * 星模型
 */
public class StarModel {

    private static final String TAG = "StarModel";

    public static final float DEFAULT_RATING = 0.5f;
    public static final float MIN_RATING = 0.3f;
    public static final float MAX_RATING = 0.9f;
    /**
     * Equals the star's width after fitToBounds, so scale always records the current width that
     * rescale works from.
     */
    public static final float DEFAULT_SCALE = 0.9511f;

    private RectF bounds = new RectF(); // 边界
    private StarPoint head;
    private StarPoint[] points;
    private float rating = DEFAULT_RATING;
    private float scale = DEFAULT_SCALE;

    /**
     * Five vertices on the unit circle with y pointing up: left, top, right, bottom-right,
     * bottom-left.
     */
    private static final float[] UNIT_PENTAGON = {
            -0.9511f, 0.309f,
            0.0f, 1.0f,
            0.9511f, 0.309f,
            0.5878f, -0.809f,
            -0.5878f, -0.809f
    };
    /**
     * Height over width: (1.0 + 0.809) / (0.9511 * 2) = 1.809 / 1.9022, about 0.951.
     */
    private static final float ASPECT_RATIO = (UNIT_PENTAGON[3] - UNIT_PENTAGON[7]) / (UNIT_PENTAGON[4] - UNIT_PENTAGON[0]);

    public StarModel() {
        this(DEFAULT_RATING);
    }

    public StarModel(float rating) {
        initialize(rating);
    }

    /**
     * 初始化星点坐标
     */
    private void initPoints() {

        StarPoint current;
        StarPoint next;
        StarPoint last;

        if (head == null) { // 创建star points
            head = new StarPoint(UNIT_PENTAGON[0], UNIT_PENTAGON[1]);
        } else {
            head.xPos = UNIT_PENTAGON[0];
            head.yPos = UNIT_PENTAGON[1];
        }

        if (points == null) {
            // The ten points are linked into a circle through next, so walking next.next from the
            // head visits only tips.
            points = new StarPoint[10];
            points[0] = head;
            for (int i = 1; i < 10; i++) {
                points[i] = new StarPoint();
                points[i - 1].next = points[i];
            }
            points[9].next = points[0];
        }

        current = head;
        for (int i = 0; i < 5; i++) { // 指定star points的绝对位置 <- unit pentagon
            current.xPos = UNIT_PENTAGON[i * 2];
            current.yPos = UNIT_PENTAGON[i * 2 + 1];
            current = current.next.next;
        }

        last = head;
        for (int i = 0; i < 5; i++) { // 指定inner points的绝对位置 <- star points
            current = last.next;
            next = current.next;
            // Each notch is the midpoint of its neighbouring tips, e.g. points[1] = midpoint of
            // (-0.9511, 0.309) and (0, 1) = (-0.4756, 0.6545).
            current.xPos = (last.xPos + next.xPos) / 2;
            current.yPos = (last.yPos + next.yPos) / 2;
            last = next;
        }
    }

    /**
     * 平移（x，y）
     */
    private void translate(float x, float y) {
        for (int i = 0; i < points.length; i++) {
            points[i].xPos += x;
            points[i].yPos += y;
        }
    }

    private void initialize(float rating) {
        // The scale is reset because initPoints rebuilds the points at unit size.
        this.scale = DEFAULT_SCALE;
        initPoints();
        // Bounds can be taken before the rating is applied, because they read only tips and
        // applyRating moves only notches.
        updateBounds(); // 更新bounds
        applyRating(rating); // 按照设定的值设置point的位置，绝对
        fitToBounds();
    }

    /**
     * 翻转y轴，平移到原点附近并缩小一半
     */
    private void fitToBounds() {
        float xOffset = -bounds.left;
        // y is negated and shifted by the old top, so the top tip goes from 1.0 to 0 and the
        // bottom from -0.809 to 1.809. After halving, the star is 0.9511 wide and 0.9045 high.
        float yOffset = bounds.top;
        for (int i = 0; i < points.length; i++) {
            points[i].yPos = -points[i].yPos + yOffset;
            points[i].xPos = (points[i].xPos + xOffset);
            points[i].xPos /= 2;
            points[i].yPos /= 2;
        }
        updateBounds();
    }

    /**
     * 设置星值
     */
    private void applyRating(float rating) {
        if (rating < MIN_RATING) {
            rating = MIN_RATING;
        } else if (rating > MAX_RATING) {
            rating = MAX_RATING;
        }
        // Values are clamped to 0.3..0.9. Scaling a notch about (0,0) draws it inward, e.g. rating
        // 0.5 turns (-0.4756, 0.6545) into (-0.2378, 0.3273).
        for (int i = 1; i < points.length; i += 2) { // 每隔一个point修改其位置，因此尖角和凹陷处存在比例
            points[i].xPos *= rating;
            points[i].yPos *= rating;
        }
        this.rating = rating;
    }

    /**
     * 更新bounds
     */
    private void updateBounds() {
        // Bounds come from tips 2, 4, 8 and 0. Tip 8 gives the bottom because tips 6 and 8 share
        // the same y.
        bounds.top = points[2].yPos;
        bounds.right = points[4].xPos;
        bounds.bottom = points[8].yPos;
        bounds.left = points[0].xPos;
    }

    /**
     * 获取边界
     */
    public RectF getBounds() {
        // Returns a copy, so callers cannot change the cached bounds.
        RectF out = new RectF(bounds);
        return out;
    }

    /**
     * 获取星点
     */
    public StarPoint getPoint(int index) {
        // Returns the live point, so edits to it change the star; the index must be 0 to 9.
        return points[index];
    }

    public static float getAspectRatio() {
        return ASPECT_RATIO;
    }

    public static float normalizeWidth(float w) {
        // Divides by about 0.951, so a height of 95 gives a width of about 99.9.
        return w / getAspectRatio();
    }

    /**
     * 平移到(x,y)点，坐标系基于左上角(0,0)作为原点
     */
    public void moveTo(float x, float y) {
        // Moves the star by the offset between the target and its current top-left corner.
        this.translate(x - this.bounds.left,  y - this.bounds.top);
        this.updateBounds();
    }

    /**
     * 根据要调整的大小和位置重新设置五角星
     */
    public void resize(int x, int y, int widthDiff) {
        // Because width / height is 1 / ASPECT_RATIO, widthDiff ends up as the star's height, e.g.
        // 95 gives a width of about 99.9 and a height of 95.
        float ratio = (widthDiff) / ASPECT_RATIO;
        // The move to the origin comes first because rescale multiplies coordinates about (0,0).
        this.translate(-this.bounds.left, -this.bounds.top); // translate to origin to do scale

        this.rescale(ratio);
        this.translate(x, y); // translate to specific location
        this.updateBounds();
    }

    /**
     * 根据值重新设置五角星的缩放
     */
    private void rescale(float value) {
        // The factor is relative to the current width, e.g. 99.9 / 0.9511 is about 105. The bounds
        // are not updated here, so callers refresh them afterwards.
        float op = value / this.scale;
        if (op == 1.0f) {
            return;
        }
        for (int i = 0; i < this.points.length; i++) {
            this.points[i].xPos *= op;
            this.points[i].yPos *= op;
        }
        this.scale = value;
    }

    /**
     * 设置星的值
     */
    public void setRating(float rating) {
        // The stored rating is the clamped value, so passing 1.0 while 0.9 is stored still
        // rebuilds the star.
        if (this.rating == rating) {
            return;
        }
        float s = this.scale;

        float x = bounds.left;
        float y = bounds.top;
        // The rebuild leaves the star at unit size with its top-left corner at (0,0). rescale then
        // restores the saved width about that corner, so the bounds corner is still 0 when moveTo
        // reads it.
        initialize(rating);
        rescale(s);

        moveTo(x, y);
    }

}
