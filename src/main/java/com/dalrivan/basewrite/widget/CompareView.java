/*
 * Animates model handwriting from essay.hwList against user handwriting from essay.userHwList,
 * each into its own StrokeDrawer bitmap, and onDraw scales both bitmaps into a centred box.
 * startCompare or setCompareData stores the data and requests a redraw. The first onDraw with an
 * essay while rect is null sizes the box, creates both drawers and starts a DrawThread, which
 * draws one step at a time and calls postInvalidate so onDraw copies the bitmaps. Detaching from
 * the window interrupts and joins the thread before the drawers are destroyed. The thread reads
 * this view's fields directly while running.
 */
package com.dalrivan.basewrite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.zenlenix.BaseApplication;
import com.melnora.app.request.ModelEssay;
import com.melnora.app.request.ModelEssayComponents;
import com.dalrivan.basewrite.request.ReqFromTable;
import com.zenlenix.net.bean.Socket;
import com.melnora.app.utils.StrokeDrawer;

import java.util.List;

public class CompareView extends View implements ViewTreeObserver.OnWindowAttachListener {

    public ModelEssay essay;
    public ReqFromTable.TableComponentWithSerializable component;
    public Socket socket;

    /**
     * Subtracted from the model's raw x and y before conversion, only in compare mode;
     * setCompareData sets them.
     */
    public Float originX = 0f, originY = 0f;

    /**
     * bounds is the on-screen box that both bitmaps are stretched into. scale maps component units
     * to bitmap pixels. Both are set once, by the first onDraw that finds bounds empty.
     */
    public RectF bounds;
    public float scale;

    public Paint dotPaint;
    public final int grayColor = Color.parseColor("#AAAAAA"),
            blackColor = Color.parseColor("#000000");

    /**
     * Read by the draw thread at every step: fastDraw picks a 0 ms or 20 ms pause, and compareMode
     * picks the model coordinate formula and its colour.
     */
    public Boolean fastDraw = false, compareMode = false;

    /**
     * While rect is null, the next onDraw creates the drawers at the bounds size and starts a new
     * DrawThread.
     */
    public Rect rect;
    public StrokeDrawer strokeDrawer;
    public StrokeDrawer compareDrawer;
    public DrawThread drawThread;
    public OnFinishedListener listener;

    public CompareView(Context context) {
        this(context, null);
    }

    public CompareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {

        dotPaint = new Paint();
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setFilterBitmap(true);

        bounds = new RectF();
        strokeDrawer = new StrokeDrawer();
        strokeDrawer.setStrokeScale(1.2f);
        compareDrawer = new StrokeDrawer();
        compareDrawer.setStrokeScale(1.2f);


        // Registered so that onWindowDetached can stop the thread and release the drawers.
        getViewTreeObserver().addOnWindowAttachListener(this);
    }

    /**
     * Selects slow mode with grey model strokes, with no origin shift. rect is left as is, so a
     * new animation starts only if onDraw still finds rect null.
     */
    public void startCompare(ReqFromTable.TableComponentWithSerializable component, ModelEssay essay, Socket socket) {

        this.component = component;
        this.essay = essay;
        this.socket = socket;
        fastDraw = false;
        compareMode = false;
        postInvalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (essay == null) return;

        // Fits the component box into the view, keeping its aspect, and centres it. Example: a
        // 400×200 box in an 800×800 view gives ws 2 and hs 4, so scale is 2. bounds becomes
        // 800×400, offset down by 200.
        if (bounds.width() == 0 || bounds.height() == 0) {
            ModelEssayComponents components = essay.components;
            float w = components.x1 - components.x0;
            float h = components.y1 - components.y0;
            float vw = getMeasuredWidthAndState();
            float vh = getMeasuredHeightAndState();

            float ws = vw / w;
            float hs = vh / h;
            scale = Math.min(ws, hs);
            bounds.set(0, 0, w * scale, h * scale);
            bounds.offset((vw - bounds.width()) / 2f, (vh - bounds.height()) / 2f);
        }

        // The bitmap size equals bounds truncated to whole pixels, so drawing rect into bounds is
        // close to 1:1.
        if (rect == null) {
            rect = new Rect(0, 0, (int) bounds.width(), (int) bounds.height());
            strokeDrawer.createDrawer(rect.width(), rect.height());
            compareDrawer.createDrawer(rect.width(), rect.height());

            drawThread = new DrawThread();
            drawThread.start();
        }

        // Model strokes are drawn first and user strokes on top, so user ink covers the model
        // where they overlap.
        if (rect != null && strokeDrawer.getStrokeBitmap() != null && !strokeDrawer.getStrokeBitmap().isRecycled()) {
            canvas.drawBitmap(strokeDrawer.getStrokeBitmap(), rect, bounds, dotPaint);
        }
        if (rect != null && compareDrawer.getStrokeBitmap() != null && !compareDrawer.getStrokeBitmap().isRecycled()) {
            canvas.drawBitmap(compareDrawer.getStrokeBitmap(), rect, bounds, dotPaint);
        }

    }

    @Override
    public void onWindowAttached() {

    }

    @Override
    public void onWindowDetached() {
        // The thread is joined before destroyDrawer, so it cannot draw into a destroyed drawer. An
        // interrupt during the wait is restored on the UI thread.
        getViewTreeObserver().removeOnWindowAttachListener(this);
        if (drawThread != null) {
            drawThread.interrupt();
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        drawThread = null;
        strokeDrawer.destroyDrawer();
        compareDrawer.destroyDrawer();
    }

    public void setCompareData(ReqFromTable.TableComponentWithSerializable component, ModelEssay essay, Socket socket,
                               Float dx, Float dy) {

        this.component = component;
        this.essay = essay;
        this.socket = socket;
        originX = dx;
        originY = dy;

        // The running animation is stopped before the drawers are cleared, so it draws nothing
        // into the restarted one.
        if (drawThread != null) {
            drawThread.interrupt();
        }
        if (strokeDrawer != null) {
            strokeDrawer.clearDrawer();
        }
        if (compareDrawer != null) {
            compareDrawer.clearDrawer();
        }

        // Fast mode with black model strokes. Clearing rect makes the next onDraw call
        // createDrawer again and start a fresh thread; bounds and scale are kept from the first
        // layout.
        fastDraw = true;
        compareMode = true;
        rect = null;
        postInvalidate();

    }

    public class DrawThread extends Thread {

        private void pause(boolean fast) {
            try {
                Thread.sleep(fast ? 0L : 20L);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }

        public void run() {
            // Walks lines up to the longer of the two lists. A line missing from one list counts
            // as zero dots for that side.
            int modelListSize = essay.hwList.size();
            int userModelListSize = essay.userHwList.size();
            int maxListSize = Math.max(modelListSize, userModelListSize);
            for (int i = 0; i < maxListSize; i++) {
                int modelDotSize = 0;
                int userModelDotSize = 0;
                if (i < modelListSize)
                    modelDotSize = ((List<String>) JSON.parse(essay.hwList.get(i).handwriting)).size();
                if (i < userModelListSize)
                    userModelDotSize = ((List<String>) JSON.parse(essay.userHwList.get(i).handwriting)).size();

                // The user stroke starts halfway through the model stroke. Example: 10 model dots
                // and 8 user dots give stepSize 13. Model dots are drawn at t 0–9 and user dots at
                // t 5–12, using user indexes 0–7.
                int stepSize = modelDotSize / 2 + userModelDotSize;
                int maxStepSize = Math.max(modelDotSize, stepSize);

                //模板和用户笔记在第i行由少到多 比较
                for (int t = 0; t < maxStepSize; t++) {
                    // Checked once per step, so an interrupt stops the animation before the next
                    // dot.
                    if (isInterrupted()) return;

                    if (i < modelListSize && t < modelDotSize) {
                        String[] split = ((List<String>) JSON.parse(essay.hwList.get(i).handwriting)).get(t).split(",");
                        float value0 = Float.parseFloat(split[0]);
                        float value1 = Float.parseFloat(split[1]);
                        float x, y;
                        if (compareMode) {
                            // Compare mode shifts by the origin, then multiplies by 1.524 / 25.4 ×
                            // 300 = 18. Example: value0 110 with originX 100 gives 180 − x0,
                            // before scale.
                            x = (float) (((value0 - originX) * 1.524f / 25.4 * 300)) - essay.components.x0;
                            y = (float) (((value1 - originY) * 1.524f / 25.4 * 300)) - essay.components.y0;
                        } else {
                            // Outside compare mode the conversion is delegated to BaseApplication,
                            // with no component offset.
                            x = BaseApplication.Companion.logicalToDeviceX(value0);
                            y = BaseApplication.Companion.logicalToDeviceY(value1);
                        }

                        x *= scale;
                        y *= scale;
                        int pressure = 0;
                        // Pressure is optional and defaults to 0 when the dot has only two fields.
                        if (split.length > 2) {
                            pressure = Integer.parseInt(split[2]);
                        }

                        if (compareMode) {
                            strokeDrawer.setStrokeColor(blackColor);
                        } else {
                            strokeDrawer.setStrokeColor(grayColor);
                        }
                        strokeDrawer.drawDot(t, pressure, x, y);
                    }

                    // Runs only in the window that started at modelDotSize / 2. t is shifted back
                    // by that amount to index the user dots from 0.
                    if (i < userModelListSize && t < stepSize && t >= modelDotSize / 2) {
                        String[] split = ((List<String>) JSON.parse(essay.userHwList.get(i).handwriting)).get(t - modelDotSize / 2).split(",");
                        float value0 = Float.parseFloat(split[0]);
                        float value1 = Float.parseFloat(split[1]);
                        float x, y;
                        // User dots are converted by BaseApplication and made relative to the
                        // table component, not the essay components.
                        x = BaseApplication.Companion.logicalToDeviceX(value0) - component.x0;
                        y = BaseApplication.Companion.logicalToDeviceY(value1) - component.y0;
                        x *= scale;
                        y *= scale;
                        int pressure = 0;
                        if (split.length > 2) {
                            pressure = Integer.parseInt(split[2]);
                        }

                        // Line i turns red when socket.strokeLengthDiffResult marks it true, and
                        // black otherwise. If get throws, for example past the end of the list,
                        // the trace is printed and the previous colour stays.
                        if (socket != null) {
                            if (socket.strokeLengthDiffResult != null) {
                                try {
                                    if (socket.strokeLengthDiffResult.get(i)) {
                                        compareDrawer.setStrokeColor(Color.RED);
                                    } else {
                                        compareDrawer.setStrokeColor(Color.BLACK);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                compareDrawer.setStrokeColor(Color.BLACK);
                            }
                        } else {
                            compareDrawer.setStrokeColor(Color.BLACK);
                        }


                        // The dot index restarts at 0 for each line, matching the index used to
                        // read it.
                        compareDrawer.drawDot(t - modelDotSize / 2, pressure, x, y);
                    }

                    // postInvalidate can be called from this thread. The pause then sets the
                    // animation speed.
                    postInvalidate();
                    pause(fastDraw);
                }


            }

            // Called on the draw thread, not the UI thread, and only if the loops were not cut
            // short by an interrupt.
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
