/*
 * Shows one table of a printed page in a View. A page image loaded with Glide, a live-ink layer, a
 * history-ink layer and a score overlay are all page-sized bitmaps; each is cropped to the current
 * table's rectangle (srcRect) and scaled into a centred display rectangle. load2 frees the
 * previous page, allocates the bitmaps and starts a TableLookupThread that picks the table under a
 * point. setEvent then takes pen dots one by one: it collects formatted dots per stroke, draws
 * them, and on pen-up reports the stroke and uploads it on a background thread. drawScore paints
 * score badges into the overlay, and the stored scores also decide whether a component accepts new
 * ink or a tap. loadHistory draws saved strokes on a worker thread, and release stops the workers
 * and frees bitmaps on each load2 and on detach.
 */
package com.dalrivan.basewrite.widget.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.zenlenix.BaseApplication;
import com.zenlenix.db.model.DotStrokeDbModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrivan.basewrite.request.ModelEssayStoke;
import com.dalrivan.basewrite.request.ReqFromTable.ModuleInfo;
import com.dalrivan.basewrite.request.ReqFromTable.Table;
import com.dalrivan.basewrite.request.ReqFromTable.TableComponent;
import com.zenlenix.net.bean.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.pro.ProReqStrokeUpload;
import com.dalrivan.basewrite.request.pro.ProReqWriteHistory;
import com.dalrivan.basewrite.utils.CustomUtils;
import com.dalrivan.basewrite.utils.Events;
import com.melnora.app.utils.StrokeDrawer;

import app.device.DensityUtil;
import pen.agent.PenDot;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own gesture and window-attach listener; only single taps do any work, and the other
 * gesture callbacks return false or do nothing.
 */
public class ProReviewView extends View implements ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    /**
     * Reused two-element buffer that onSingleTapUp maps from view coordinates into page units.
     */
    private float[] touchPoint;
    private Matrix matrix;
    /**
     * drawRectF is the current table's rectangle in overlay-bitmap pixels and stays null until a
     * table is found; displayRectF is where that crop lands on screen, rebuilt lazily by onDraw
     * whenever it is null.
     */
    private RectF drawRectF;
    private RectF displayRectF;
    public static final String TAG = "ReviewView";
    /**
     * Bound to the thread that constructs the view; worker threads use it to post some listener
     * callbacks back to that thread.
     */
    private Handler handler;

    private Canvas baseCanvas, overlayCanvas;
    private Paint paint, clearPaint;
    private Bitmap baseBitmap, pageBitmap, overlayBitmap;
    /**
     * Used for the base and overlay bitmaps that load2 creates.
     */
    private Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_4444;
    /**
     * Page codes copied from ModuleInfo in load2; a pen dot whose section, owner, book or page
     * differs from these is treated as another lesson.
     */
    private int codeS = -1, codeO = -1, codeN = -1, codeP = -1;
    private Rect srcRect;
    /**
     * Set in onDraw to the smaller of the two fit ratios so the crop keeps its aspect ratio;
     * getScale unboxes it.
     */
    private Float scale = 1f;
    private TableLookupThread tableThread;
    private HistoryDrawThread historyThread;
    private BitmapDrawThread drawThread;
    private SimpleTarget<Bitmap> pageTarget;
    private StrokeDrawer strokeDrawer, secondStrokeDrawer;
    /**
     * Component ids that got ink, either live in setEvent or from loadHistory; isDrawn only checks
     * for the key.
     */
    private HashMap<Integer, Boolean> drawnComponents = new HashMap<>();
    /**
     * Last totalScore per component id; per drawScore, -1 shows as scoring in progress and -2 as
     * view score. In setEvent, any stored value other than -2 blocks new ink for that component.
     */
    private final HashMap<Integer, Float> scores = new HashMap<>();

    private ReviewListener reviewListener;

    private ModuleInfo moduleInfo;
    private Table currentTable;

    private int userId;
    /**
     * With value 2, onSingleTapUp also accepts taps just above a component's top edge.
     */
    private int writeType = 2;
    private int wordId = -1;
    /**
     * tableId of the module's first table, sent with every uploaded stroke whatever table the
     * stroke was written in.
     */
    private int firstTableId = -1;

    private boolean historyLoaded = false; // 是否显示了历史笔迹

    /**
     * onTableEntered and onTableSelected are posted through the handler. The others run on the
     * calling thread: onNotInArea can come from a TableLookupThread and onHistoryLoaded from the
     * history worker.
     */
    public interface ReviewListener {

        public void onDifferentLesson(); // 触摸点读到了不同单元

        public void onTableSelected(Table table);

        public void onTableEntered(Table table); // 准备开始写了

        public void onComponentClick(ModuleInfo moduleInfo, Table table, TableComponent component);

        /**
         * Receives the component id, a JSON array of "x,y,force" strings in raw pen units, and the
         * epoch time in milliseconds that is also sent with the upload.
         */
        public void onStrokeFinished(int componentsId, String stroke, Long timestamp);

        public void onNotInArea();

        public void onHistoryLoaded();

        /**
         * Called on pen-down in a type-2 component that has no final score, with raw pen
         * coordinates.
         */
        public void onComponentTouched(TableComponent component, float x, float y);
    }

    public ProReviewView(Context context) {
        this(context, null);
    }

    public ProReviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The StrokeDrawers get their bitmaps only later, when load2 calls createDrawer.
     */
    public ProReviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        Logger.debug("ProReviewView init()()");
        strokeDrawer = new StrokeDrawer();
        secondStrokeDrawer = new StrokeDrawer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are drawn in this order: page, live ink, history ink, score overlay. Each one is
        // cropped by srcRect, so nothing shows until a table lookup has set srcRect.
        if (srcRect == null || canvas == null) {
            return;
        }

        // Worker threads reassign the field, so it is read once into a local and checked again.
        Rect srcRect = this.srcRect;
        if (srcRect == null) {
            return;
        }
        // Fits the crop into the view. Example: a 400x200 crop in a 1000x800 view gives ratios 2.5
        // and 4, so scale is 2.5; displayRectF is 1000x500, shifted down by (800-500)/2 = 150 to
        // centre it.
        if (displayRectF == null) {
            float viewWidth = srcRect.width();
            float viewHeight = srcRect.height();
            float canvasWidth = (float) this.getMeasuredWidthAndState();
            float canvasHeight = (float) this.getMeasuredHeightAndState();
            float multipleX = canvasWidth / viewWidth;
            float multipleY = canvasHeight / viewHeight;
            scale = Math.min(multipleX, multipleY);
            displayRectF = new RectF(0, 0, viewWidth * scale, viewHeight * scale);
            // 调整绘制的坐标点及大小
            displayRectF.offset((canvasWidth - displayRectF.width()) / 2, (canvasHeight - displayRectF.height()) / 2);
        }

        if (displayRectF == null) {
            return;
        }

        // release can null or recycle these bitmaps from another thread, so each layer is skipped
        // when missing or recycled, and drawing errors are logged rather than thrown.
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            try {
                canvas.drawBitmap(pageBitmap, srcRect, displayRectF, paint);
            } catch (NullPointerException napt) {
                Logger.error("绘制错误：底图错误" + srcRect + "  " + displayRectF + " " + paint);
                napt.printStackTrace();
            }

        }

        if (strokeDrawer.getStrokeBitmap() != null && !strokeDrawer.getStrokeBitmap().isRecycled()) {
            try {
                canvas.drawBitmap(strokeDrawer.getStrokeBitmap(), srcRect, displayRectF, paint);
            } catch (NullPointerException napt) {
                Logger.error("绘制错误：笔迹错误" + srcRect + "  " + displayRectF + " " + paint);
                napt.printStackTrace();
            }
        }

        if (secondStrokeDrawer.getStrokeBitmap() != null && !secondStrokeDrawer.getStrokeBitmap().isRecycled()) {
            try {
                canvas.drawBitmap(secondStrokeDrawer.getStrokeBitmap(), srcRect, displayRectF, paint);
            } catch (NullPointerException napt) {
                napt.printStackTrace();
            }
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            try {
                canvas.drawBitmap(overlayBitmap, srcRect, displayRectF, paint);
            } catch (NullPointerException napt) {
                napt.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A new size invalidates the fitted rectangle, so the next onDraw computes it again.
        displayRectF = null;
    }

    private void initPaints() {
        handler = new Handler();
        gestureDetector = new GestureDetector(getContext(), this);
        this.matrix = new Matrix();
        this.touchPoint = new float[2];
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        clearPaint = new Paint();
        clearPaint.setDither(true);
        clearPaint.setAntiAlias(true);
        clearPaint.setFilterBitmap(true);
        // CLEAR mode erases the pixels it covers to transparent; drawScore uses it to wipe a badge
        // row before redrawing it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Registered so that onWindowDetached runs release; onDetachedFromWindow removes it again.
        getViewTreeObserver().addOnWindowAttachListener(this);
    }

    /**
     * Steps: release the previous state, copy the page codes, allocate page-sized bitmaps and
     * stroke layers, request the page image asynchronously, then start the table lookup for (x,
     * y). Negative x or y makes the lookup stop without choosing a table.
     */
    public void load2(ModuleInfo moduleInfo, ArrayList<String> strokes, float x, float y) {
        release();
        // -1 marks that no stroke is in progress.
        mIndex = -1;
        codeS = moduleInfo.codeS;
        codeO = moduleInfo.codeO;
        codeN = moduleInfo.codeN;
        codeP = moduleInfo.codeP;

        this.moduleInfo = moduleInfo;
        List<Table> tableList = moduleInfo.tableList;
        if (tableList != null && tableList.size() > 0) {
            // With an empty or null table list, firstTableId keeps whatever value it already had,
            // because release does not reset it.
            firstTableId = tableList.get(0).tableId;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the method stops after release, so no bitmaps, stroke layers or
        // table lookup exist for this module.
        if (windowManager == null) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(dm);

        float pageWidth = (float) moduleInfo.pageWidth;
        float pageHeight = (float) moduleInfo.pageHeight;
        Math.max(dm.widthPixels / pageWidth, dm.heightPixels / pageHeight);

        // The text size is one hundredth of the shorter page side; for example, a 2480x3508 page
        // gives 24.8.
        paint.setTextSize(Math.min((int) pageWidth, (int) pageHeight) / 100f);
        baseBitmap = Bitmap.createBitmap((int) pageWidth, (int) pageHeight, DEFAULT_BITMAP_CONFIG);
        baseCanvas = new Canvas(baseBitmap);
        overlayBitmap = Bitmap.createBitmap((int) pageWidth, (int) pageHeight, DEFAULT_BITMAP_CONFIG);
        overlayCanvas = new Canvas(overlayBitmap);

        // Glide delivers the page bitmap at page size; the callback stores it, copies it into
        // baseBitmap on a BitmapDrawThread and redraws.
        pageTarget = new SimpleTarget<Bitmap>((int) pageWidth, (int) pageHeight) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                pageBitmap = resource;
                drawThread = new BitmapDrawThread();
                drawThread.start();
                postInvalidate();
            }
        };
        // The load is bound to the application context rather than to a screen; release clears
        // this target to cancel it.
        Glide.with(getContext().getApplicationContext()).asBitmap().load(moduleInfo.pageImgPath).into(pageTarget);
        strokeDrawer.createDrawer((int) pageWidth, (int) pageHeight);
        secondStrokeDrawer.createDrawer((int) pageWidth, (int) pageHeight);
        tableThread = new TableLookupThread(moduleInfo, strokes, x, y);
        tableThread.start();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes straight to the gesture detector, so this view's own onTouchEvent is
        // never reached.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowAttached() {

    }

    @Override
    public void onWindowDetached() {
        // Detaching can trigger release twice, once here and once from onDetachedFromWindow; the
        // null and isRecycled checks skip what the first call already freed.
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnWindowAttachListener(this);
        release();
    }

    /**
     * Synchronized on the view, the same lock BitmapDrawThread holds, so baseBitmap is not
     * recycled while that thread is drawing into it.
     */
    private synchronized void release() {
        // 这里应该释放掉所有的资源
        if (drawnComponents != null) {
            drawnComponents.clear();
        }
        if (scores != null) {
            scores.clear();
        }

        // Clearing the Glide target cancels a pending load, so onResourceReady does not fire for a
        // page that has been left.
        if (pageTarget != null) {
            Glide.with(getContext().getApplicationContext()).clear(pageTarget);
            pageTarget = null;
        }

        pageBitmap = null;
        srcRect = null;
        drawRectF = null;
        displayRectF = null;
        currentTable = null;
        historyLoaded = false;

        // Worker threads compare Thread.currentThread() with these fields, so after the field is
        // nulled, a stale thread stops at its next check even if it misses the interrupt.
        if (tableThread != null) {
            tableThread.interrupt();
        }
        tableThread = null;

        if (historyThread != null) {
            historyThread.interrupt();
        }
        historyThread = null;

        if (baseCanvas != null) {
            baseCanvas.setBitmap(null);
            baseCanvas = null;
        }

        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            // 必须先让canvas的画笔内容置null再recycle
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (overlayCanvas != null) {
            overlayCanvas.setBitmap(null);
            overlayCanvas = null;
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        // 回收笔迹
        strokeDrawer.destroyDrawer();
        secondStrokeDrawer.destroyDrawer();

    }

    /**
     * Badge colours: orange below 60, yellow 60–79, green 80–99, red for a wrong word, blue while
     * scoring or waiting to be viewed.
     */
    private int colorBlue = Color.parseColor("#56B7FF"),
            colorGreen = Color.parseColor("#00c877"),
            colorYellow = Color.parseColor("#ffb603"),
            colorOrange = Color.parseColor("#ff6c00"),
            colorRed = Color.parseColor("#FF5858");

    /**
     * Converted from 10dp and 18dp on the first drawScore; -1 means not yet converted.
     */
    private int smallTextSize = -1, largeTextSize = -1;
    /**
     * Built once from the first 100-score badge's bounds and reused for later badges; REPEAT
     * tiling repeats it past those bounds.
     */
    private LinearGradient gradient;

    /**
     * Six stops spaced evenly from 0 to 1 along the line from (a, b) to (c, d).
     */
    private void initGradient(int a, int b, int c, int d) {

        int[] colors = new int[]{
                Color.parseColor("#FFA7397B"), //0%
                Color.parseColor("#FFDF5BF0"),//20%
                Color.parseColor("#FF6B70E4"),//40%
                Color.parseColor("#FF4DF48D"),//60%
                Color.parseColor("#FFECF084"),//80%
                Color.parseColor("#FFEF9356")};//100%
        float[] positions = new float[]{0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F};
         gradient = new LinearGradient(a, b, c, d, colors, positions, Shader.TileMode.REPEAT);
    }

    /**
     * Records the score, then draws a badge for the matching component of the current table onto
     * the overlay. The badge is 40 px tall and ends 3 px below the component's top edge (top = y0
     * + 3 - 40). It is right-aligned to x1 - 3 and is half the inner width for a right word, four
     * fifths for negative scores, and full width otherwise. Example: x0 100 and x1 300 give an
     * inner width of 194; a pending badge is 155.2 wide and starts at 141.8.
     */
    public void drawScore(Socket socket) {
        // Returns before the score is stored, so a score that arrives before a table is chosen, or
        // after release, is not kept.
        if (currentTable == null || this.overlayCanvas == null) {
            return;
        }
        scores.put(socket.componentsId, socket.totalScore);
        for (TableComponent component : this.currentTable.tableComponentsList) {
            if (component.componentsId != socket.componentsId) {
                continue;
            }

            // The score is truncated, so 79.6 becomes 79, shows as "79" and falls in the yellow
            // band.
            int length = (int)socket.totalScore;
            float x0 = (float) (component.x0 + 3);
            float y0 = (float) (component.y0 + 3);
            float x1 = (float) (component.x1 - 3);

            float wholeWidth = x1 - x0;
            // length <= -1 covers both -1 and -2.
            wholeWidth = length <= -1 ? wholeWidth / 5 * 4 : (socket.isWordRight() ? wholeWidth / 2 : wholeWidth);
            float left = x1 - wholeWidth;
            float top = y0 - 40;
            float right = left + wholeWidth;
            float bottom = top + 40;

            float centerX = (left + right) / 2;
            float centerY = top + 20;
            paint.setShader(null);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            int color = Color.parseColor("#ffffff");
            String text = "";
            // Only real scores first wipe the whole strip from x0 to x1; the narrower
            // negative-score badges are drawn over what is already there.
            if ((float)length >= 0) {
                overlayCanvas.drawRect(x0, top, x1, bottom, clearPaint);
            }

            // -1 shows the label for scoring in progress and -2 the label for view score, both on
            // blue.
            if ((float)length == -1.0F) {
                this.paint.setColor(this.colorBlue);
                overlayCanvas.drawRect(left, top, right, bottom, paint);
                text = "评分中";
            } else if ((float)length == -2.0F) {
                this.paint.setColor(this.colorBlue);
                overlayCanvas.drawRect(left, top, right, bottom, paint);
                text = "看评分 ";
            } else if (socket.isWordRight()) {
                if (length < 60) {
                    this.paint.setColor(this.colorOrange);
                    overlayCanvas.drawRect(left, top, right, bottom, paint);
                } else if (length <= 79) {
                    this.paint.setColor(this.colorYellow);
                    overlayCanvas.drawRect(left, top, right, bottom, paint);
                } else if (length <= 99) {
                    this.paint.setColor(this.colorGreen);
                    overlayCanvas.drawRect(left, top, right, bottom, paint);
                } else {
                    // At 100 or more the gradient shader paints the fill, even though a colour is
                    // also set.
                    if (gradient == null) {
                        initGradient((int)left, (int)top, (int)right, (int)bottom);
                    }

                    this.paint.setShader(gradient);
                    this.paint.setColor(this.colorGreen);
                    overlayCanvas.drawRect(left, top, right, bottom, paint);
                }

                text = length + " ";
            } else {
                this.paint.setColor(this.colorRed);
                text = socket.getStateStr() + " ";
                overlayCanvas.drawRect(left, top, right, bottom, paint);
            }

            this.paint.setTextAlign(Paint.Align.CENTER);
            if (this.smallTextSize == -1) {
                this.smallTextSize = DensityUtil.dpToPx(this.getContext(), 10.0F);
            }

            if (this.largeTextSize == -1) {
                this.largeTextSize = DensityUtil.dpToPx(this.getContext(), 18.0F);
            }

            // The shader is reset here so the white label text does not pick up the gradient.
            paint.setTextSize((float) this.smallTextSize);
            paint.setShader(null);
            paint.setColor(color);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Moves the baseline so the text's vertical centre lands on centerY.
            float baseY = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            overlayCanvas.drawText(text, centerX, baseY, paint);
            paint.setTextSize((float)this.largeTextSize);
            // The arrow is drawn at the larger size, 13 px from the right edge for exactly 100 and
            // 15 px otherwise, with its baseline 4.3 px lower than the label's.
            float arrowX = length == 100 ? right - 13 : right - 15;
            overlayCanvas.drawText("›", arrowX, (float) baseY + 4.3F, paint);
            // Redraws after each matching component and once more at the end, even when no
            // component matched.
            postInvalidate();
        }
        postInvalidate();
    }


    /**
     * Copies the loaded page bitmap into baseBitmap while holding the view's lock, which release
     * also takes, so the target cannot be recycled mid-copy.
     */
    private class BitmapDrawThread extends Thread {

        @Override
        public void run() {
            synchronized (ProReviewView.this) {
                Canvas canvas = baseCanvas;
                Bitmap bitmap = pageBitmap;
                if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
            }
        }
    }

    /**
     * Finds the table that contains a point in page units, sets currentTableId and currentTable,
     * posts onTableEntered, and derives the crop rectangles that onDraw and onSingleTapUp use.
     */
    private class TableLookupThread extends Thread {

        private final ModuleInfo moduleInfo;
        private ArrayList<String> strokeList;
        private float touchX;
        private float touchY;

        public TableLookupThread(ModuleInfo moduleInfo, ArrayList<String> strokes, float x, float y) {
            this.moduleInfo = moduleInfo;
            strokeList = strokes;
            this.touchX = x;
            this.touchY = y;
        }

        @Override
        public void run() {
            // The negated form also rejects NaN coordinates, which fail both comparisons.
            if (!(touchX >= 0 && touchY >= 0)) {
                Logger.error("没有找到table ID");
                return;
            }

            Table table = null;
            // currentTableId is set to 0 on each miss and to the table id on the first hit, so a
            // table whose id is 0 counts as not found.
            for (Table t : moduleInfo.tableList) {
                if (t.rectF.contains(touchX, touchY)) {
                    table = t;
                    currentTableId = t.tableId;
                    break;
                } else {
                    currentTableId = 0;
                }
            }

            if (currentTableId == 0) {
                reviewListener.onNotInArea();
                return;
            }

            // setEvent starts a new lookup on every pen-down, replacing tableThread; a replaced
            // lookup stops here without touching currentTable, although it has already written
            // currentTableId.
            if (Thread.currentThread() != tableThread) {
                return;
            }
            currentTable = table;
            if (reviewListener != null) {
                handler.post(()->reviewListener.onTableEntered(currentTable));
            }

            if (null == table) {
                drawRectF = null;
                srcRect = null;
            } else {
                // 页面坐标到叠加层位图坐标的比例
                float ratio = overlayBitmap.getWidth() * 1.0F / ProReviewView.this.moduleInfo.pageWidth;
                float left = table.x0 * ratio;
                float top = table.y0 * ratio;
                float right = table.x1 * ratio;
                float bottom = table.y1 * ratio;

                drawRectF = new RectF(left, top, right, bottom);
                // The integer crop truncates toward zero; for example, a left edge of 120.7
                // becomes 120.
                srcRect = new Rect((int) drawRectF.left, (int) drawRectF.top, (int) drawRectF.right, (int) drawRectF.bottom);
                // Clearing the fitted rectangle makes onDraw refit the view to the new crop.
                displayRectF = null;
            }

            postInvalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is what lets the detector go on to report the single tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps that come too close together are ignored.
        if (CustomUtils.INSTANCE.isFastClick()) {
            return false;
        }

        if (null == drawRectF || null == displayRectF) {
            return false;
        }

        if (!displayRectF.contains(e.getX(), e.getY())) {
            return false;
        }

        // Maps the tap from displayRectF back into drawRectF, i.e. bitmap pixels, then into
        // component units by the factor 25.4 / (300 × 1.524) ≈ 0.0556. Example: 900 px becomes 900
        // / 300 × 25.4 / 1.524 = 50.
        matrix.reset();
        matrix.setRectToRect(displayRectF, drawRectF, Matrix.ScaleToFit.FILL);
        touchPoint[0] = e.getX();
        touchPoint[1] = e.getY();

        matrix.mapPoints(touchPoint);
        touchPoint[0] = (float) (touchPoint[0] / 300.0f*25.4/1.524f);
        touchPoint[1] = (float) (touchPoint[1] / 300.0f*25.4/1.524f);

        if (null == currentTable) {
            return false;
        }

        for (TableComponent component : currentTable.tableComponentsList) {
            // A type-2 component that contains the point fires onComponentClick and ends the
            // search; a component of any other type that contains the point is skipped.
            if (component.rectF.contains(touchPoint[0], touchPoint[1])) {
                if (component.componentsType == 2) {

                    if (reviewListener != null) {
                        postInvalidate();
                        reviewListener.onComponentClick(moduleInfo, currentTable, component);
                    }
                    return true;
                }
                continue;
            }

            // 按照包含场景，去判断是否触摸有效
            if (writeType == 2) {
                // The +2 lets a tap up to 2 units above the top edge count, with strict edges
                // elsewhere. Example: top 10 and y 8.5 pass, since 10 < 10.5. Such a tap only
                // fires for a type-2 component whose stored score is -2.
                if (component.rectF.top < touchPoint[1]+2 && component.rectF.bottom > touchPoint[1] &&
                        component.rectF.left < touchPoint[0] && component.rectF.right > touchPoint[0]) {

                    if (component.componentsType == 2) {
                        if (scores.containsKey(component.componentsId)) {
                            Float score = scores.get(component.componentsId);
                            if (score != null && score == -2) {
                                if (reviewListener != null) {
                                    reviewListener.onComponentClick(moduleInfo, currentTable, component);
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setOnReviewListener(ReviewListener listener) {
        reviewListener = listener;
    }

    public RectF getDisplayRectF() {
        return displayRectF;
    }

    public RectF getDrawRectF() {
        return drawRectF;
    }

    public float getScale() {
        return scale;
    }

    private int currentTableId = -1, currentComponentId = -1;

    /**
     * Handles one pen dot. Pen-down restarts the table lookup, finds the table and component
     * synchronously, and starts a stroke only in a type-2 component without a final score. Later
     * dots are appended and drawn. Pen-up reports the stroke and uploads it.
     */
    public void setEvent(Events.ReceiveDot event) {
        // 如果正在显示历史笔迹，则触摸无效
        if (historyLoaded) {
            return;
        }

        // Held for the whole dot, so concurrent calls are processed one dot at a time.
        synchronized (strokeDrawer) {
            if (strokeDrawer.getStrokeBitmap() == null || strokeDrawer.getStrokeBitmap().isRecycled()) {
                return;
            }

            // A dot from another page drops the stroke in progress.
            if (event.dot.sectionId != codeS ||
                    event.dot.ownerId != codeO ||
                    event.dot.bookId != codeN ||
                    event.dot.pageId != codeP
            ) {
                Logger.debug("xyz setEvent  onDifferentLesson");

                currentStroke = null;
                reviewListener.onDifferentLesson();
                return;
            }

            if (event.dot.type == PenDot.DotType.PEN_DOWN) {
                // mIndex counts dots within the stroke and is passed to drawDot; pen-down is index
                // 0.
                mIndex = 0;
                Logger.debug("xyz setEvent  一笔开始 mIndex " + mIndex);
                // The visible crop is updated by the asynchronous lookup, while findTable below
                // makes the decision for this stroke synchronously.
                tableThread = new TableLookupThread(moduleInfo, event.stroke, event.x, event.y);
                tableThread.start();

                Table table = findTable(event.x, event.y);

                if (table == null) {
                    currentStroke = null;
                    Logger.debug("xyz setEvent  onDifferentLesson unit");
                    reviewListener.onDifferentLesson();
                    return;
                }

                TableComponent component = findTableComponent(event.x, event.y, table);

                currentStroke = new ArrayList<>();
                // Stored dots keep raw pen coordinates; only the drawn dots are mapped.
                currentStroke.add(formatDot(event.x, event.y, event.dot.force));

                currentTableId = table.tableId;
                // Outside a type-2 component, the stroke is dropped and currentComponentId becomes
                // -1, so later dots of this stroke stop at the -1 check below. onNotInArea fires
                // only when no component was hit at all.
                if (component == null || component.componentsType != 2) {
                    currentStroke = null;
                    currentComponentId = -1;

                    if (component == null) {
                        if (reviewListener != null) {
                            reviewListener.onNotInArea();
                        }
                    }
                    Logger.debug("xyz setEvent  onNotInArea");
                    return;
                } else {
                    currentComponentId = component.componentsId;
                    // 如果已有分数就不要画笔迹了
                    if (scores.containsKey(currentComponentId)) {
                        Float score = scores.get(currentComponentId);
                        // A stored -2 still allows ink; -1 or any real score does not.
                        if (score != null && score != -2) {
                            currentStroke = null;
                            Logger.debug("xyz setEvent  hasScore");
                            return;
                        }
                    }

                    if (currentComponentId != -1) {
                        reviewListener.onComponentTouched(component, event.x, event.y);
                    }
                }

            } else {
                // Move and pen-up dots always advance the index, but are stored only while a
                // stroke is active.
                mIndex++;
                Logger.debug("xyz setEvent  mIndex++ " + mIndex);
                if (currentStroke != null)
                    currentStroke.add(formatDot(event.x, event.y, event.dot.force));
            }

            if (currentComponentId == -1) {
                // 触摸点无效
                Logger.debug("xyz setEvent  componentsId = -1");
                currentStroke = null;
                return;
            }

            // This runs for every dot while a component id is set, including after the score check
            // dropped the stroke, so such a component is still marked drawn.
            drawnComponents.put(currentComponentId, true);
            if (currentStroke != null && currentStroke.size() > 0) {
                // coordinateMapper turns pen coordinates into stroke-bitmap pixels.
                float left = (float) BaseApplication.coordinateMapper.mapX(event.x);
                float top = (float) BaseApplication.coordinateMapper.mapY(event.y);

                Logger.debug("xyz setEvent drawDot mIndex: " + mIndex + " x: " + left + "  y: " + top + "forece: " + event.dot.force);

                strokeDrawer.drawDot(mIndex,  event.dot.force, left, top);
            } else {
                Logger.debug("xyz setEvent drawDot ---- dotList is Null or Empty");
            }

            if (event.dot.type == PenDot.DotType.PEN_UP) {
                if (currentStroke != null && currentStroke.size() > 0) {
                    // A component id of 0 is also rejected, so its stroke is neither reported nor
                    // uploaded.
                    if (currentComponentId == -1 || currentComponentId == 0) {
                        currentStroke = null;
                        return;
                    }

                    // Serialises to a JSON array of strings, e.g. ["12.30,6.00,200"]; the listener
                    // runs on this thread before the upload thread starts.
                    String stroke_json = JSON.toJSONString(currentStroke);
                    Long timeStamp = new Date().getTime();
                    reviewListener.onStrokeFinished(currentComponentId, stroke_json, timeStamp);

                    new Thread(() -> {
                        ProReqStrokeUpload.Params params = new ProReqStrokeUpload.Params(firstTableId, userId, wordId, currentComponentId, event.dot.pageId, stroke_json, timeStamp, "sign");
                        ProReqStrokeUpload req = new ProReqStrokeUpload(params);
                        BaseData baseData = req.requestAsync();
                        // Success means a response with no return_msg; only then is the locally
                        // stored copy, keyed by the same timestamp, deleted, otherwise it stays in
                        // local storage.
                        if (baseData != null && baseData.return_msg == null) {
                            Logger.debug("ReqStrokeUploadNew... 上传成功");
                            // 本地存储的数据根据PKTimeStamp删除
                            DotStrokeDbModel.removeDotStrokeByTimeStamp(timeStamp);
                        }
                    }).start();
                    currentStroke = null;
                }
                currentStroke = null;
            }

            postInvalidate();
        }
    }

    private int mIndex = -1;

    /**
     * Null between strokes and after a stroke has been rejected.
     */
    private List<String> currentStroke = new ArrayList<>();

    private String formatDot(float x, float y, int f) {
        // Locale.US keeps '.' as the decimal mark, so HistoryDrawThread can split on ','; for
        // example, (12.3, 6, 200) gives "12.30,6.00,200".
        return String.format(Locale.US, "%1$.2f,%2$.2f,%3$d", x, y, f);
    }

    /**
     * Returns the first component in list order that contains the point, or null.
     */
    private TableComponent findTableComponent(float x, float y, Table findTable) {
        TableComponent findComponent = null;
        for (TableComponent component : findTable.tableComponentsList) {
            if (component.rectF.contains(x, y)) {
                findComponent = component;
                Logger.debug("findTableComponent----------");
                Logger.dump(component);
                Logger.debug(x + "  " + y);
                Logger.debug("findTableComponent----------");
                break;
            }
        }
        return findComponent;
    }

    /**
     * Rejects negative or NaN coordinates; otherwise returns the first table in list order that
     * contains the point, or null.
     */
    private Table findTable(float x, float y) {
        Table findTable = null;
        if (!(x >= 0 && y >= 0)) {
            return null;
        }
        for (Table t : moduleInfo.tableList) {
            if (t.rectF.contains(x, y)) {
                findTable = t;
                break;
            }
        }
        return findTable;
    }

    /**
     * Clears both ink layers only; the score overlay, the scores and the drawn marks stay.
     */
    public void clearAll() {
        if (drawnComponents == null) {
            drawnComponents = new HashMap<>();
        }

        strokeDrawer.clearDrawer();
        secondStrokeDrawer.clearDrawer();
        postInvalidate();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWriteType(Integer type) {
        writeType = type;
    }

    public void notifyReviewReady() {
        if (reviewListener != null) {
            handler.post(() -> reviewListener.onTableSelected(currentTable));
        }
    }

    /**
     * Marks every component in the history as drawn at once, then draws the strokes on a worker.
     * When userLocal is true, pen input is ignored until the worker finishes or release runs.
     */
    public void loadHistory(ProReqWriteHistory.Data data, boolean userLocal) {
        if (data == null || data.data == null) {
            return;
        }
        // 加载历史笔迹，返回的内容放在secondStrokeDrawer

        historyLoaded = userLocal;
        for (List<ModelEssayStoke> ms : data.data) {
            for (ModelEssayStoke m : ms) {
                drawnComponents.put(m.componentsId, true);
            }
        }

        // A timestamp of 0 means no redraw per dot, only one per stroke group. Replacing
        // historyThread makes an earlier worker stop at its next check.
        historyThread = new HistoryDrawThread(0, data);
        historyThread.start();
    }

    /**
     * 绘制历史笔迹
     */
    private class HistoryDrawThread extends Thread {
        private long timestamp;
        private ProReqWriteHistory.Data data;

        public HistoryDrawThread(long timestamp, ProReqWriteHistory.Data data) {
            this.timestamp = timestamp;
            this.data = data;
        }

        @Override
        public void run() {
            if (data == null || data.data == null) {
                return;
            }

            if (isInterrupted() || Thread.currentThread() != historyThread) {
                Logger.debug("绘制历史被打断");
                return;
            }

            try {
                // Locked on the history drawer so two workers never draw into it at the same time.
                synchronized (secondStrokeDrawer) {
                    if (isInterrupted() || Thread.currentThread() != historyThread) {
                        Logger.debug("绘制历史被打断");
                        return;
                    }

                    secondStrokeDrawer.clearDrawer();
                    for (List<ModelEssayStoke> strokes : data.data) {
                        if (isInterrupted() || Thread.currentThread() != historyThread) {
                            Logger.debug("绘制历史被打断");
                            return;
                        }

                        for (ModelEssayStoke stroke : strokes) {
                            if (isInterrupted() || Thread.currentThread() != historyThread) {
                                Logger.debug("绘制历史被打断");
                                return;
                            }

                            // Each point is an "x,y" or "x,y,force" string as formatDot writes;
                            // force defaults to 0, and the dot index restarts at 0 for each
                            // stroke.
                            List<String> points = (List<String>) JSON.parse(stroke.handwriting);
                            for (int i = 0; i < points.size(); i++) {
                                if (isInterrupted() || Thread.currentThread() != historyThread) {
                                    Logger.debug("绘制历史被打断 2");
                                    return;
                                }
                                String s = points.get(i);
                                String[] array = s.split(",");
                                float x = (float) BaseApplication.coordinateMapper.mapX(Float.parseFloat(array[0]));
                                float y = (float) BaseApplication.coordinateMapper.mapY(Float.parseFloat(array[1]));
                                int forece = array.length > 2 ? Integer.parseInt(array[2]) : 0;
                                secondStrokeDrawer.drawDot(i, forece, x, y);
                                if (timestamp > 0) {
                                    postInvalidate();
                                }
                            }
                        }
                        postInvalidate();
                    }
                }
                postInvalidate();
                if (reviewListener != null) {
                    reviewListener.onHistoryLoaded();
                }
                // Pen input is accepted again once the history is fully drawn. Parse errors are
                // caught below and also clear the flag.
                historyLoaded = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                historyLoaded = false;
                postInvalidate();
                if (reviewListener != null) {
                    reviewListener.onHistoryLoaded();
                }
            }
        }
    }

    /**
     * Only forgets the values; badges already painted stay on the overlay until resetCanvas.
     */
    public void clearScores() {
        if (scores == null) {
            return;
        }
        scores.clear();
    }

    /**
     * 清除笔迹和评分层
     */
    public void resetCanvas() {
        if (drawnComponents == null) {
            drawnComponents = new HashMap<>();
        }

        strokeDrawer.clearDrawer();
        secondStrokeDrawer.clearDrawer();

        // Requires the overlay canvas that load2 creates and release nulls.
        overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        postInvalidate();
    }

    /**
     * True for any component marked in setEvent or loadHistory since the last clearDrawn or
     * release.
     */
    public Boolean isDrawn(int componentsId) {
        return drawnComponents.containsKey(componentsId);
    }

    public void clearDrawn() {
        if (drawnComponents == null) {
            return;
        }
        drawnComponents.clear();
    }
}
