/*
 * Replays the model handwriting in essay.hwList dot by dot, in grey, into one StrokeDrawer bitmap
 * fitted to the view. startCompare stores the data and requests a redraw. The first onDraw with an
 * essay while rect is null computes scale and bounds, creates the drawer and starts a DrawThread.
 * The thread draws each dot, calls postInvalidate and pauses 20 ms so onDraw shows progress. When
 * all lines finish, the listener is posted through handler; detaching interrupts the thread and
 * destroys the drawer.
 */
package com.dalrivan.basewrite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.dalrivan.basewrite.request.ModelEssay;
import com.dalrivan.basewrite.request.ModelEssayComponents;
import com.dalrivan.basewrite.request.ReqFromTable;
import com.melnora.app.utils.StrokeDrawer;

import app.log.Logger;

import java.util.List;

public class ModelView extends View implements ViewTreeObserver.OnWindowAttachListener {

    public static final String TAG = "CompareView";

    public ModelEssay essay;
    public ReqFromTable.TableComponent component;

    public RectF bounds;
    public float scale;

    public Paint paint;
    /**
     * The only colour this view draws with.
     */
    public int grayColor = Color.parseColor("#AAAAAA");
    public Rect rect;
    public StrokeDrawer strokeDrawer;
    public DrawThread drawThread;
    public Handler handler;
    public OnFinishedListener listener;

    public ModelView(Context context) {
        this(context, null);
    }

    public ModelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        bounds = new RectF();
        // Created on the constructing thread, so posts run on that thread's looper; run uses it to
        // deliver onFinished.
        handler = new Handler();

        strokeDrawer = new StrokeDrawer();
        strokeDrawer.setStrokeScale(1.5f);

        getViewTreeObserver().addOnWindowAttachListener(this);
    }

    /**
     * Divides by scale and multiplies by offset. Example: value 10, scale 2, offset 3 gives 15.
     */
    private float computeScaledValue(float value, float scale, int offset) {
        return (value / scale) * offset;
    }

    /**
     * Only component and essay are stored. Drawing starts from onDraw while rect is null.
     */
    public void startCompare(ReqFromTable.ModuleInfo moduleInfo, ReqFromTable.TableComponent component, ModelEssay essay) {
        this.component = component;
        this.essay = essay;

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (essay == null) return;

        if (bounds.width() == 0 || bounds.height() == 0) {
            ModelEssayComponents components = essay.components;
            //获取组件(试题位置)的宽和高
            float w = components.x1 - components.x0;
            float h = components.y1 - components.y0;
            //测量后的宽高
            float vw = getMeasuredWidthAndState();
            float vh = getMeasuredHeightAndState();

            // x，y按比例缩放 *放大至适合此处的大小*
            float ws = vw / w;
            float hs = vh / h;
            Logger.debug("vw: " + vw + "  vh: " + vh);
            Logger.debug("ws: " + ws + "  hs: " + hs);

            // 一个试题某一轴的 *实际长度* / 此处 *屏幕显示* 对应的长度 = 此处值 * scale
            scale = Math.min(ws, hs);
            bounds.set(0, 0, w * scale, h * scale);
            bounds.offset((vw - bounds.width()) / 2f, (vh - bounds.height()) / 2f);
        }


        // Creates the drawer at bounds' whole-pixel size, then starts the animation once per null
        // rect.
        if (rect == null) {
            rect = new Rect(0, 0, (int) bounds.width(), (int) bounds.height());
            strokeDrawer.createDrawer(rect.width(), rect.height());

            drawThread = new DrawThread();
            drawThread.start();

        }
        if (rect != null && strokeDrawer.getStrokeBitmap() != null && !strokeDrawer.getStrokeBitmap().isRecycled()) {
            canvas.drawBitmap(strokeDrawer.getStrokeBitmap(), rect, bounds, paint);
        }
    }

    @Override
    public void onWindowAttached() {

    }

    @Override
    public void onWindowDetached() {
        // The thread is interrupted but not waited for, and run checks the flag only between
        // lines.
        getViewTreeObserver().removeOnWindowAttachListener(this);
        if (drawThread != null) {
            drawThread.interrupt();
        }
        drawThread = null;
        strokeDrawer.destroyDrawer();
    }

    public class DrawThread extends Thread {
        private void pause(boolean fast) {
            try {
                // run always passes true, so each dot takes about 20 ms.
                Thread.sleep(fast ? 20L : 40L);
            } catch (InterruptedException e) {
                // Kept set, so run stops at its next line check after the view is detached.
                Thread.currentThread().interrupt();
            }
        }

        public void run() {

            //模板及其组件信息，一行模板->多个字符->两矢量 划线
            int elementsSize = essay.hwList.size();
            for (int i = 0; i < elementsSize; i++) {
                if (isInterrupted()) return;
                int j = 0;
                // Each entry is a string "x,y" or "x,y,pressure".
                List<String> hwList = (List<String>) JSON.parse(essay.hwList.get(i).handwriting);
                for (String hw : hwList) {
                    String[] split = hw.split(",");
                    float value0 = Float.parseFloat(split[0]);
                    float value1 = Float.parseFloat(split[1]);
                    float x, y;
                    // Multiplies by 1.524 / 25.4 × 300 = 18, then moves into component space with
                    // a further 5-unit shift. Example: value0 10 gives 180 − x0 − 5.
                    x = (float) (value0 * 1.524 / 25.4 * 300) - essay.components.x0 - 5;
                    y = (float) (value1 * 1.524 / 25.4 * 300) - essay.components.y0 - 5;

                    // 缩放后取整到像素
                    x = (int) (x * scale);
                    y = (int) (y * scale);
                    int pressure = 0;
                    if (split.length > 2) {
                        // Pressure is doubled, and is 0 when the third field is absent.
                        pressure = Integer.parseInt(split[2]) * 2;
                    }

                    strokeDrawer.setStrokeColor(grayColor);
                    // j restarts at 0 for each line.
                    strokeDrawer.drawDot(j++, pressure, x, y);

                    postInvalidate();
                    pause(true);
                }
            }

            // Reported on the UI thread once every line is drawn; not after the view is detached.
            if (listener != null && !isInterrupted()) {
                handler.post(listener::onFinished);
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
