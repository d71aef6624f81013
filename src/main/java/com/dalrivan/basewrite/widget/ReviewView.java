/*
 * Displays one table cropped from a page image. It stacks the page bitmap, live and replayed pen
 * strokes, and score badges, and turns taps and pen dots into listener callbacks and stroke
 * uploads. loadModule resets everything and sizes bitmaps to the page, then starts a Glide load
 * whose callback launches BackgroundDrawThread, and a TableFindThread that picks the table to
 * crop; onDraw fits that table's srcRect into the view. setEvent collects each stroke on a writing
 * component, draws it through StrokeDrawer and uploads it on pen-up, while loadHistory replays
 * stored strokes and onScoreReceived paints badges. Worker threads share the view's fields and
 * stop acting once the matching field no longer points at them.
 */
package com.dalrivan.basewrite.widget;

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
import com.dalrivan.basewrite.request.ReqFromTable;
import com.dalrivan.basewrite.request.ReqStrokeUploadNew;
import com.dalrivan.basewrite.request.ReqWriteHistory;
import com.zenlenix.net.bean.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.utils.CustomUtils;
import com.dalrivan.basewrite.utils.Events;
import com.melnora.app.utils.StrokeDrawer;

import app.device.DensityUtil;
import pen.agent.PenDot;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shows one table of a page with its background image, pen strokes and score badges.
 */
public class ReviewView extends View implements ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {

    private static final String TAG = "ReviewView";
    /**
     * paint draws the bitmaps in onDraw and also the badges and text, and onScoreReceived changes
     * its style, color, shader and text size; clearPaint's CLEAR mode wipes the pixels under any
     * shape it draws.
     */
    private Paint paint, clearPaint;
    private ReviewListener listener;

    // Rectangular area
    private Rect srcRect;
    /**
     * drawRectF is the shown table's area in bitmap pixels and displayRectF is where that area
     * lands in the view; onSingleTapUp maps taps from the second to the first.
     */
    private RectF drawRectF;
    private RectF displayRectF;
    /**
     * Fit factor from srcRect to the view, recomputed in onDraw whenever displayRectF has been
     * reset to null.
     */
    private Float scale = 1f;
    private float offsetX;
    private float offsetY;

    /**
     * inkBitmap holds table borders and score badges, pageBitmap is the loaded page image, and
     * layerBitmap receives a copy of the page; clearResources recycles ink and layer but only
     * drops the reference to pageBitmap.
     */
    private Bitmap inkBitmap;
    private Bitmap pageBitmap;
    private Bitmap layerBitmap;

    private Canvas inkCanvas, layerCanvas;
    private int userId;
    /**
     * Page identity of the loaded module, -1 until loadModule runs; setEvent cancels any dot whose
     * section, owner, book or page differs.
     */
    private int sectionId = -1;
    private int ownerId = -1;
    private int bookId = -1;
    private int pageId = -1;

    /**
     * Created in initPaints on the constructing thread's looper; worker threads post listener
     * callbacks through it.
     */
    private Handler handler;
    private GestureDetector gestureDetector;
    private Matrix matrix; // Maps view coordinates to page coordinates
    private float[] pointBuffer;

    /**
     * Renders dots into its own stroke bitmap, and is the lock that keeps setEvent and
     * HistoryDrawThread from drawing at the same time.
     */
    private final StrokeDrawer strokeDrawer;

    private ReqFromTable.Table drawTable;// Table currently shown
    /**
     * Component id to true once a live dot or a history stroke lands on it; together with scoreMap
     * it decides isTableFinished.
     */
    private HashMap<Integer, Boolean> writtenComponents = new HashMap<>();
    /**
     * Besides real scores, -1 and -2 are kept as markers that select the two blue pending badges;
     * -2 also lets the component be tapped and written again.
     */
    private final HashMap<Integer, Float> scoreMap = new HashMap<>();// componentsId -> total score
    private ReqFromTable.ModuleInfo moduleInfo;

    /**
     * Each of these is replaced on every load or pen-down; a thread whose field no longer refers
     * to it stops at its next check.
     */
    private BackgroundDrawThread backgroundThread;// Draws the background once the page image is loaded
    private TableFindThread findThread;// Find the touched table thread
    private HistoryDrawThread historyThread;

    /**
     * Kept so clearResources can cancel the image request for the previous module.
     */
    private SimpleTarget<Bitmap> bitmapTarget;

    /**
     * Posts through the handler, so the listener runs on the handler's thread even when this is
     * called from a worker.
     */
    public void notifyTableChanged() {
        if (listener != null) {
            handler.post(() -> listener.onTableSelected(drawTable));
        }
    }

    /**
     * Every method has an empty default. onTableClick, onComponentClick and onStrokeUpload forward
     * to onTableSelected(module, table), onComponentSelected and onStrokeRecorded, so an
     * implementer may override either name of each pair.
     */
    public interface ReviewListener {
        default void onTableChanged(ReqFromTable.Table table) {}

        default void onTableSelected(ReqFromTable.Table table) {}

        default void onTableClick(ReqFromTable.ModuleInfo module, ReqFromTable.Table table) { onTableSelected(module, table); }

        default void onComponentClick(ReqFromTable.ModuleInfo module, ReqFromTable.Table table, ReqFromTable.TableComponent dataBean) { onComponentSelected(module, table, dataBean); }

        default void onTableMissed() {}

        default void onComponentStart(ReqFromTable.TableComponent dataBean, float x, float y) {}

        default void onStrokeUpload(int componentId, String strokeList, Long timestamp) { onStrokeRecorded(componentId, strokeList, timestamp); }

        default void onStrokeCancelled() {}

        /**
         * Audio clicks to play
         *
         * @param url Playback address
         */
        default void onAudioClick(String url) {}

        /**
         * Video clicks to play
         *
         * @param url Playback address
         */
        default void onVideoClick(String url) {}

        /**
         * Submit button clicked
         *
         * @param userId current user
         */
        default void onSignSubmit(int componentId, int userId, String type) {}

        default void onToast(String msg) {}

        // The write screens' hooks (BaseWriteActivity): a table or component tapped, a stroke
        // recorded, and the pen prompts and table results they react to.
        default void onTableSelected(ReqFromTable.ModuleInfo module, ReqFromTable.Table table) {}

        default void onComponentSelected(ReqFromTable.ModuleInfo module, ReqFromTable.Table table, ReqFromTable.TableComponent range) {}

        default void onStrokeRecorded(int componentsId, String stroke, Long handwritingTime) {}

        default void onPostureHint() {}

        default void onWrongCourse() {}

        default void onConfirmHint(String message) {}

        default void onWriteEnd(int code, int count, String message) {}

        default void onTableReady(ReqFromTable.Table table) {}

        default void onTableError(ReqFromTable.Table table) {}
    }

    public ReviewView(Context context) {
        this(context, null);
    }

    public ReviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * strokeDrawer is final and created after initPaints, which also registers the window listener
     * so detaching frees the bitmaps.
     */
    public ReviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        strokeDrawer = new StrokeDrawer();
    }

    /**
     * Multiplies by scaleDpi / (dpi / 1.524); revertScale2d divides by the same factor, so the two
     * undo each other up to float rounding. With scaleDpi and dpi both 300 the factor is 1.524, so
     * scale2d(10) gives 15.24.
     */
    private float scale2d(float value, int scaleDpi, int dpi) {
        return value * (scaleDpi / (dpi / 1.524f));
    }

    private float revertScale2d(float value, int scaleDpi, int dpi) {
        return value / (scaleDpi / (dpi / 1.524f));
    }

    /**
     * With 2, submit is refused until every writing component is written or scored, and taps just
     * above a component can open its score; with 1 isTableFinished always returns true.
     */
    private int writeType = 2;
    private int strokeIndex = -1; // index of the dot within the current stroke
    /**
     * Points of the stroke being written, each "x,y,pressure"; null whenever the current stroke
     * must not be recorded.
     */
    private List<String> strokeData = new ArrayList<String>();
    /**
     * Table id sent with each upload; TableFindThread sets it to 0 when the first dot lies in no
     * table.
     */
    private int tableIdCurrent = -1;
    /**
     * -1 after a pen-down off any writing component, 0 when TableFindThread matched no component;
     * pen-up uploads nothing for either.
     */
    private int componentId = -1;

    public int getSectionID() {
        return sectionId;
    }

    public int getOwnerID() {
        return ownerId;
    }

    public int getBookID() {
        return bookId;
    }

    public int getPageID() {
        return pageId;
    }

    public float getScale() {
        return scale;
    }

    public RectF getDrawRectF() {
        return drawRectF;
    }

    public RectF getDisplayRectF() {
        return displayRectF;
    }

    public void setWriteType(Integer typeIn) {
        writeType = typeIn;
    }

    public void setUserId(int id) {
        userId = id;
    }

    /**
     * Badge fills picked by score band in onScoreReceived.
     */
    private int blueColor = Color.parseColor("#56B7FF");
    private int greenColor = Color.parseColor("#00c877");
    private int yellowColor = Color.parseColor("#ffb603");
    private int orangeColor = Color.parseColor("#ff6c00");
    private int redColor = Color.parseColor("#FF5858");

    /**
     * -1 means not yet computed; the dp sizes are converted to pixels on the first badge and
     * cached.
     */
    private int smallTextSize = -1;
    private int largeTextSize = -1;

    private void initPaints() {
        handler = new Handler();
        gestureDetector = new GestureDetector(getContext(), this);
        matrix = new Matrix();
        pointBuffer = new float[2];

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true); // Anti-aliasing
        paint.setFilterBitmap(true); // Smooth when drawing bitmap

        clearPaint = new Paint();
        clearPaint.setDither(true);
        clearPaint.setAntiAlias(true); // Anti-aliasing
        clearPaint.setFilterBitmap(true); // Smooth when drawing bitmap
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // Clears the pixels it is drawn over

        getViewTreeObserver().addOnWindowAttachListener(this);
    }

    private LinearGradient gradient;

    /**
     * Six colors at evenly spaced stops from 0 to 1 along the line from (left, top) to (right,
     * bottom), repeating beyond it. onScoreReceived builds it only once, so later full-score
     * badges reuse the first badge's geometry.
     */
    private void createGradient(float left, float top, float right, float bottom) {
        int[] colors = new int[]{
                Color.parseColor("#FFA7397B"),
                Color.parseColor("#FFDF5BF0"),
                Color.parseColor("#FF6B70E4"),
                Color.parseColor("#FF4DF48D"),
                Color.parseColor("#FFECF084"),
                Color.parseColor("#FFEF9356"),

        };
        float[] positions = new float[]{0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f};
        gradient = new LinearGradient(left, top, right, bottom, colors, positions, Shader.TileMode.REPEAT);
    }

    @Override
    public void onWindowAttached() {
    }

    @Override
    public void onWindowDetached() {
        // After this the view draws nothing new until loadModule runs again.
        clearResources();
    }

    /**
     * Releases the image request, threads, canvases and bitmaps
     */
    private void clearResources() {
        if (writtenComponents != null) {
            writtenComponents.clear();
        }
        if (scoreMap != null) {
            scoreMap.clear();
        }

        // The Glide target is cleared first, which cancels the request so a late result cannot
        // install a page bitmap or start a background thread after cleanup.
        if (bitmapTarget != null) {
            Glide.with(getContext().getApplicationContext()).clear(bitmapTarget);
            bitmapTarget = null;
        }

        pageBitmap = null;
        // Interrupting and nulling each thread makes its isInterrupted and identity checks fail,
        // so it returns at the next check.
        if (backgroundThread != null) {
            backgroundThread.interrupt();
        }
        backgroundThread = null;
        if (findThread != null) {
            findThread.interrupt();
        }
        findThread = null;
        if (historyThread != null) {
            historyThread.interrupt();
        }
        historyThread = null;

        if (layerCanvas != null) {
            // Each canvas is detached from its bitmap before the bitmap is recycled, so no canvas
            // refers to a recycled bitmap.
            layerCanvas.setBitmap(null);
            layerCanvas = null;
        }
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
            layerBitmap = null;
        }

        if (inkCanvas != null) {
            inkCanvas.setBitmap(null);
            inkCanvas = null;
        }
        if (inkBitmap != null && !inkBitmap.isRecycled()) {
            inkBitmap.recycle();
            inkBitmap = null;
        }

        // Frees the stroke bitmap; loadModule recreates it with createDrawer.
        strokeDrawer.destroyDrawer();
    }

    /**
     * Routes all touch events to the gesture detector
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch sends every event straight to the detector, so onTouchEvent and any
        // touch listener on this view are never called.
        return gestureDetector.onTouchEvent(ev);
    }

    private boolean getSpeed() {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown is what lets the detector go on to report the tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Maps a tap to a table component and notifies the listener
     *
     * @param event event
     * @return whether the tap was handled
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Rapid repeat taps are dropped before any mapping.
        if (CustomUtils.INSTANCE.isFastClick()) {
            return false;
        }
        // Taps before layout, before a table is chosen, or outside the fitted table area are
        // ignored.
        if (drawRectF == null || displayRectF == null || !displayRectF.contains(event.getX(), event.getY())) {
            return false;
        }
        matrix.reset();
        // Maps view coordinates onto the table's bitmap area: with displayRectF (0,690,1080,1230)
        // and drawRectF (0,0,1000,500), a tap at (540,960) becomes (500,250).
        matrix.setRectToRect(displayRectF, drawRectF, Matrix.ScaleToFit.FILL);
        pointBuffer[0] = event.getX();
        pointBuffer[1] = event.getY();
        matrix.mapPoints(pointBuffer);
        // page pixels to pen coordinates
        pointBuffer[0] = (float) (pointBuffer[0] / 300 * 25.4 / 1.524f);
        pointBuffer[1] = (float) (pointBuffer[1] / 300 * 25.4 / 1.524f);
        if (drawTable == null) {
            return false;
        }
        // Components are tried in list order and the first whose rect holds the point decides the
        // result.
        for (ReqFromTable.TableComponent e : drawTable.tableComponentsList) {
            if (e.rectF.contains(pointBuffer[0], pointBuffer[1])) {
                // Submit button
                if (e.componentsType == 4) {
                    if (listener != null) {
                        // A submit tap always counts as handled: with writeType 2 and blanks left
                        // it posts a toast, otherwise onSignSubmit; both go through the handler.
                        boolean isFinished = isTableFinished(drawTable.tableComponentsList);
                        Logger.debug("isFinished.." + isFinished);
                        if (writeType == 2 && !isFinished) {
                            handler.post(() -> listener.onToast("请继续写完所有空格"));
                        } else {
                            handler.post(() -> listener.onSignSubmit(e.componentsId, userId, "sign"));
                        }
                    }
                    return true;
                }
                // Types 3, 5 and 6 only consume the tap when a listener is set; otherwise the loop
                // goes on to later components.
                if (e.componentsType == 3 && listener != null) {
                    listener.onTableClick(moduleInfo, drawTable);
                    return true;
                }
                // Audio buttons
                if (e.componentsType == 5 && listener != null) {
                    listener.onAudioClick(e.contentPath);
                    return true;
                }
                // Video buttons
                if (e.componentsType == 6 && listener != null) {
                    listener.onVideoClick(e.contentPath);
                    return true;
                }
                // A writing component consumes the tap even without a listener.
                if (e.componentsType == 2) {
                    if (listener != null) {
                        listener.onComponentClick(moduleInfo, drawTable, e);
                    }
                    return true;
                }
            } else {
                if (writeType == 2) {// Tap just above a writing component showing "看评分"
                    // Accepts a point within 2 units above the component's top edge and inside its
                    // width. For a rect with top 50, y = 49 is outside the rect but 50 < 51, so it
                    // matches.
                    if (e.rectF.top < pointBuffer[1] + 2 && e.rectF.bottom > pointBuffer[1] && e.rectF.left < pointBuffer[0] && e.rectF
                            .right > pointBuffer[0] && e.componentsType == 2 && scoreMap.containsKey(e.componentsId)) {
                        // Only a component whose score is the -2 marker opens from this strip;
                        // real scores and -1 do nothing here.
                        if (scoreMap.get(e.componentsId) == -2) {
                            if (listener != null) {
                                listener.onComponentClick(moduleInfo, drawTable, e);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Load a card
     *
     * @param moduleData Module data, including table elements
     */
    /** The name the letter screen (WriteCharacter) loads a card by. */
    public void bindModule(ReqFromTable.ModuleInfo moduleData, ArrayList<String> newStrokeData, float x, float y) {
        loadModule(moduleData, newStrokeData, x, y);
    }

    public void loadModule(ReqFromTable.ModuleInfo moduleData, ArrayList<String> newStrokeData, float x, float y) {
        // Starts from a clean state: scores, written marks, threads and bitmaps of the previous
        // module are all dropped.
        clearResources();
        strokeIndex = -1;
        sectionId = moduleData.codeS;
        ownerId = moduleData.codeO;
        bookId = moduleData.codeN;
        pageId = moduleData.codeP;
        moduleInfo = moduleData;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window service it returns with the ids and moduleInfo set but no bitmaps or
        // threads.
        if (windowService == null) {
            return;
        }
        windowService.getDefaultDisplay().getMetrics(metrics);

        float pageWidth = moduleData.pageWidth;
        float pageHeight = moduleData.pageHeight;
        float max = Math.max(metrics.widthPixels / pageWidth, metrics.heightPixels / pageHeight);
        // Bitmaps are sized in whole page pixels, so every layer shares one coordinate space and
        // onDraw can crop them all with the same srcRect.
        int width = (int) pageWidth;
        int height = (int) pageHeight;

        // Text size is one percent of the shorter side: a 2480 by 3508 page gives 24.8.
        float size = Math.min(width, height) / 100F;
        paint.setTextSize(size);

        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        layerCanvas = new Canvas(layerBitmap);

        // Asks Glide for the image at exactly the bitmap size so it lines up with the ink and
        // stroke layers.
        bitmapTarget = new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide delivers this on the main thread; each delivery starts a new
                // BackgroundDrawThread and requests a redraw.
                pageBitmap = resource;
                backgroundThread = new BackgroundDrawThread();
                backgroundThread.start();
                postInvalidate();
            }
        };
        Glide.with(getContext().getApplicationContext()).asBitmap().load(moduleData.pageImgPath).into(bitmapTarget);

        inkBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        inkCanvas = new Canvas(inkBitmap);

        strokeDrawer.createDrawer(width, height);

        // Picks the table under (x, y); a negative coordinate makes the thread log and exit,
        // leaving srcRect null so onDraw draws nothing.
        findThread = new TableFindThread(moduleData, newStrokeData, x, y);
        findThread.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // srcRect stays null until TableFindThread has chosen a table.
        if (srcRect == null) {
            return;
        }
        // Fits the table into the view keeping its aspect ratio: a 1000 by 500 srcRect in a 1080
        // by 1920 view gives scaleX 1.08, scaleY 3.84, scale 1.08, a 1080 by 540 area, and a
        // vertical offset of 690.
        if (displayRectF == null) {
            float srcW = srcRect.width();
            float srcH = srcRect.height();
            float dstW = getMeasuredWidthAndState();
            float dstH = getMeasuredHeightAndState();
            float scaleX = dstW / srcW;
            float scaleY = dstH / srcH;
            scale = Math.min(scaleX, scaleY);
            displayRectF = new RectF(0F, 0F, srcW * scale, srcH * scale);
            // Fill width and center
            offsetX = (dstW - displayRectF.width()) / 2;
            offsetY = (dstH - displayRectF.height()) / 2;
            displayRectF.offset((dstW - displayRectF.width()) / 2, (dstH - displayRectF.height()) / 2);
        }
        if (displayRectF == null) {
            return;
        }

        // First layer draw a background
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            try {
                canvas.drawBitmap(pageBitmap, srcRect, displayRectF, paint);
            } catch (NullPointerException e) {
                Logger.error("绘制错误：底图错误" + srcRect + "  " + displayRectF + " " + paint);
                e.printStackTrace();
            }
        }

        // Then draw handwriting
        if (strokeDrawer.getStrokeBitmap() != null && !strokeDrawer.getStrokeBitmap().isRecycled()) {
            try {
                canvas.drawBitmap(strokeDrawer.getStrokeBitmap(), srcRect, displayRectF, paint);
            } catch (NullPointerException e) {
                Logger.error("绘制错误：笔迹错误" + srcRect + "  " + displayRectF + " " + paint);
                e.printStackTrace();
            }
        }

        // Then draw ink score
        if (inkBitmap != null && !inkBitmap.isRecycled()) {
            try {
                canvas.drawBitmap(inkBitmap, srcRect, displayRectF, paint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        displayRectF = null; // When reloading, it needs to be regenerated
    }

    /**
     * Finds the table containing the given pen position
     */
    private ReqFromTable.Table findTable(float x, float y) {
        // Negative pen coordinates never match a table.
        if (x < 0 || y < 0) {
            return null;
        }
        // Tables are tested in list order and the first rect holding the point wins.
        for (ReqFromTable.Table e : moduleInfo.tableList) {
            if (e.rectF.contains(x, y)) {
                return e;
            }
        }
        return null;
    }

    private ReqFromTable.TableComponent findComponent(float x, float y, ReqFromTable.Table table) {
        // Same first-match rule; table must be non-null.
        for (ReqFromTable.TableComponent e : table.tableComponentsList) {
            if (e.rectF.contains(x, y)) {
                return e;
            }
        }
        return null;
    }

    private String formatDotPoint(float x, float y, int pressure) {
        // Locale.US keeps the decimal point a dot: (12.5, 6.75, 120) gives "12.50,6.75,120", the
        // form HistoryDrawThread splits on commas.
        return String.format(Locale.US, "%1$.2f,%2$.2f,%3$d", x, y, pressure);
    }

    /**
     * Finds the table and component under the first dot of a stroke
     */
    private class TableFindThread extends Thread {

        /**
         * This snapshot shadows the view's moduleInfo; the page size below is read from
         * ReviewView.this instead.
         */
        private ReqFromTable.ModuleInfo moduleInfo;
        private ArrayList<String> strokePoints;
        private float touchX;
        private float touchY;

        TableFindThread(ReqFromTable.ModuleInfo moduleInfo, ArrayList<String> newStrokeData, float x, float y) {
            this.moduleInfo = moduleInfo;
            this.strokePoints = newStrokeData;
            this.touchX = x;
            this.touchY = y;
        }

        @Override
        public void run() {
            if (touchX < 0 || touchY < 0) {
                Logger.error("没有找到table ID");
                return;
            }
            ReqFromTable.Table table = null;
            // Find the table of x,y
            for (ReqFromTable.Table tableTmp : moduleInfo.tableList) {
                if (tableTmp.rectF.contains(touchX, touchY)) {
                    table = tableTmp;
                    tableIdCurrent = table.tableId;
                    break;
                } else {
                    tableIdCurrent = 0;
                }
            }
            // No table under the point: the listener is told the stroke was cancelled and nothing
            // else changes.
            if (tableIdCurrent == 0) {
                // Posted through the handler so it runs on the main thread.
                final ReviewListener cancelListener = listener;
                if (cancelListener != null) {
                    handler.post(cancelListener::onStrokeCancelled);
                }
                return;
            }
            // Only the newest find thread publishes the table and crop; a superseded one skips
            // this and the callbacks below but still appends its points to a component.
            if (Thread.currentThread() == findThread) {
                drawTable = table;
                if (listener != null) {
                    handler.post(() -> listener.onTableChanged(drawTable));
                }

                if (table == null) {
                    drawRectF = null;
                    srcRect = null;
                } else {
                    // Both width and height are zoomed proportionally
                    float scale = inkBitmap.getWidth() * 1f / ReviewView.this.moduleInfo.pageWidth;
                    float height = inkBitmap.getHeight();
                    int dstHeight = ReviewView.this.moduleInfo.pageHeight;
                    drawRectF = new RectF(table.x0 * scale, table.y0 * scale, table.x1 * scale, table.y1 * scale);
                    // The crop truncates each edge to whole pixels, so a left edge of 120.7
                    // becomes 120.
                    srcRect = new Rect((int) drawRectF.left, (int) drawRectF.top, (int) drawRectF.right, (int) drawRectF.bottom);
                }
                // Forces onDraw to fit the new table to the view.
                displayRectF = null;
                postInvalidate();
            }

            if (table == null) {
                return;
            }

            if (touchX < 0 || touchY < 0) {
                return;
            }
            // Store the stroke on the component it touches
            for (ReqFromTable.TableComponent tc : table.tableComponentsList) {
                // A null component or rect ends the scan with no callback.
                if (tc == null) {
                    return;
                }
                if (tc.rectF == null) {
                    return;
                }
                if (tc.rectF.contains(touchX, touchY)) {
                    // Stroke points are kept on every touched component except type 1, when the
                    // list exists.
                    if (strokePoints != null && tc.componentsType != 1) {
                        if (tc.coordinateList != null) {
                            tc.coordinateList.add(strokePoints);
                        }
                    }
                    // Each type maps to one callback posted on the handler, and the scan ends
                    // after the first matching component.
                    if (listener != null && Thread.currentThread() == findThread) {
                        switch (tc.componentsType) {
                            case 4:// submit button
                                boolean isFinished = isTableFinished(table.tableComponentsList);
                                Logger.debug("isFInished " + isFinished + "   " + writeType);
                                if (writeType == 2 && !isFinished) {
                                    handler.post(() -> listener.onToast("请继续写完所有空格"));
                                } else {
                                    final ReqFromTable.TableComponent component2 = tc;
                                    handler.post(() -> listener.onSignSubmit(component2.componentsId, userId, "sign"));
                                }
                                return;
                            case 3:
                                final ReqFromTable.Table clickedTable = table;
                                handler.post(() -> listener.onTableClick(ReviewView.this.moduleInfo, clickedTable));
                                return;
                            case 2:// writing area

                                // A writing area only records which component the stroke belongs
                                // to; no callback is sent.
                                componentId = tc.componentsId;
                                String writeMsg = "FindThread run: 书写div componentsId=" + componentId;
                                return;
                            case 5:// audio button
                                String audioMsg = "FindThread run: 音频btn -->" + tc.contentPath;
                                handler.post(() -> listener.onAudioClick(tc.contentPath));
                                return;
                            case 6:// video button
                                String videoMsg = "FindThread run: 视频btn -->" + tc.contentPath;
                                handler.post(() -> listener.onVideoClick(tc.contentPath));
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                } else {
                    // Reset for every component that misses, so it ends at 0 when none contains
                    // the point.
                    componentId = 0;
                }
            }
        }
    }

    private boolean isTableFinished(List<ReqFromTable.TableComponent> componentsList) {
        // With components A written and B unwritten but scored, the result is true; an unwritten,
        // unscored writing component makes it false.
        if (writeType == 1) {
            return true;
        }
        for (ReqFromTable.TableComponent tableComponent : componentsList) {
            Logger.debug("types: " + tableComponent.componentsType, tableComponent.componentsId, writtenComponents.containsKey(tableComponent
                    .componentsId));
            if (tableComponent.componentsType == 2 && !writtenComponents.containsKey(tableComponent.componentsId)) {
                if (scoreMap.containsKey(tableComponent.componentsId)) {// Scored components count as finished
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the table border and copies the loaded page image into the layer bitmap
     */
    private class BackgroundDrawThread extends Thread {

        @Override
        public void run() {
            // Only the first table of the module gets a border: four white bands 20 units wide
            // centered on its edges, drawn onto the ink layer.
            if (moduleInfo.tableList != null && moduleInfo.tableList.size() != 0) {
                ReqFromTable.Table table = moduleInfo.tableList.get(0);
                Logger.debug("绘制背景。。。。");
                Paint borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setStrokeWidth(10);
                borderPaint.setColor(Color.WHITE);
                // A thread that was interrupted or replaced draws nothing.
                if (isInterrupted() || Thread.currentThread() != backgroundThread) {
                    return;
                }
                if (inkCanvas != null) {
                    inkCanvas.drawRect(table.x0 - 10, table.y0, table.x0 + 10, table.y1, borderPaint);
                    inkCanvas.drawRect(table.x0, table.y0 - 10, table.x1, table.y0 + 10, borderPaint);
                    inkCanvas.drawRect(table.x1 - 10, table.y0, table.x1 + 10, table.y1, borderPaint);
                    inkCanvas.drawRect(table.x0, table.y1 - 10, table.x1, table.y1 + 10, borderPaint);
                }
            }
            // Reads the shared fields once into locals, so the check and the draw use the same
            // objects.
            Canvas layer = layerCanvas;
            Bitmap page = pageBitmap;
            if (layer != null && page != null && !isInterrupted() && Thread.currentThread() == backgroundThread) {
                layer.drawBitmap(page, 0, 0, paint);
            }
        }
    }

    /**
     * Clears live and replayed strokes and the ink layer but keeps scores and written marks;
     * inkCanvas must exist, so loadModule must have run.
     */
    public void resetDrawing() {
        if (writtenComponents == null) {
            writtenComponents = new HashMap<>();
        }
        strokeDrawer.clearDrawer();
        inkCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        postInvalidate();
    }

    /**
     * Also wipes table borders and badges; any exception, such as a null canvas before loading, is
     * printed and ignored.
     */
    public void clearInk() {
        try {
            inkCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearScores() {
        if (scoreMap == null) {
            return;
        }
        scoreMap.clear();
    }

    public void clearWritten() {
        if (writtenComponents == null) {
            return;
        }
        writtenComponents.clear();
    }

    /**
     * Runs under the strokeDrawer lock, so a history replay and live dots never interleave.
     * listener is called here without a null check and must be set first.
     */
    public void setEvent(Events.ReceiveDot dotEvent) {
        String msg = "event ReceiveDot： " + dotEvent.toString();
        synchronized (strokeDrawer) {
            // Dots arriving before loadModule or after detaching are ignored.
            if (strokeDrawer.getStrokeBitmap() == null || strokeDrawer.getStrokeBitmap().isRecycled()) {
                return;
            }
            // A dot from another page ends the stroke and cancels it.
            if (dotEvent.dot.sectionId != sectionId || dotEvent.dot.ownerId != ownerId || dotEvent.dot.bookId != bookId || dotEvent.dot.pageId != pageId) {
                strokeData = null;
                listener.onStrokeCancelled();
                return;
            }

            // Pen-down starts a new stroke at index 0 and a new find thread, replacing the old
            // one, while the same point is also resolved synchronously here.
            if (dotEvent.dot.type == PenDot.DotType.PEN_DOWN) { // start pen...
                Logger.debug("一笔开始");
                strokeIndex = 0;
                findThread = new TableFindThread(moduleInfo, dotEvent.stroke, dotEvent.x, dotEvent.y);
                findThread.start();
                ReqFromTable.Table table2 = findTable(dotEvent.x, dotEvent.y);
                if (table2 == null) {// Dot outside any table
                    strokeData = null;
                    listener.onStrokeCancelled();
                    return;
                }
                ReqFromTable.TableComponent tableComponent = findComponent(dotEvent.x, dotEvent.y, table2);
                strokeData = new ArrayList<String>();
                strokeData.add(formatDotPoint(dotEvent.x, dotEvent.y, dotEvent.dot.force));
                tableIdCurrent = table2.tableId;
                // Outside a writing component nothing is recorded; onTableMissed is sent only when
                // no component at all lies under the dot.
                if (tableComponent == null || tableComponent.componentsType != 2) {
                    strokeData = null;
                    componentId = -1;
                    if (tableComponent == null) {
                        if (listener != null) {
                            listener.onTableMissed();
                        }
                    }
                    return;
                } else {
                    componentId = tableComponent.componentsId;
                    // An already scored component refuses new strokes unless its score is the -2
                    // marker: a stored 85 drops the stroke, -2 lets it be written.
                    if (scoreMap.containsKey(componentId)) {
                        Float score = scoreMap.get(componentId);
                        if (score != null && score != -2) {
                            strokeData = null;
                            return;
                        }
                    }
                    if (componentId != -1) {
                        listener.onComponentStart(tableComponent, dotEvent.x, dotEvent.y);
                    }
                }
            } else {
                // Later dots advance the index and are appended only while the stroke is being
                // recorded.
                strokeIndex++;
                if (strokeData != null) {
                    strokeData.add(formatDotPoint(dotEvent.x, dotEvent.y, dotEvent.dot.force));
                }
            }

            // On component touch mark written
            writtenComponents.put(componentId, true);
            // Dots are drawn in screen units via dotScaler; zero-force dots stay in strokeData but
            // are not drawn.
            if (strokeData != null && strokeData.size() > 0) {
                final float[] xy = {BaseApplication.dotScaler.scaleX(dotEvent.x), BaseApplication.dotScaler.scaleY(dotEvent.y)};
                if (dotEvent.dot.force > 0) {
                    strokeDrawer.drawDot(strokeIndex, dotEvent.dot.force, xy[0], xy[1]);
                }
            }
            // Pen-up on a writing component serializes the points as a JSON array and hands them
            // to the listener on the calling thread.
            if (dotEvent.dot.type == PenDot.DotType.PEN_UP && strokeData != null && strokeData.size() > 0) {
                if (componentId == -1 || componentId == 0) {// Not inside a writing component: nothing to upload
                    strokeData = null;
                    return;
                }
                String json = JSON.toJSONString(strokeData);
                Long timeStamp = new Date().getTime();
                listener.onStrokeUpload(componentId, json, timeStamp);

                // The upload runs on its own thread; after a success the local record with the
                // same timestamp is deleted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ReqStrokeUploadNew.Params params = new ReqStrokeUploadNew.Params(userId, tableIdCurrent, componentId, dotEvent.dot.pageId, json,
                                timeStamp, "sign");
                        BaseData baseData = new ReqStrokeUploadNew(params).requestAsync();
                        if (baseData != null && baseData.return_msg == null) {//上传成功后删除本地数据库的数据
                            Logger.debug("ReqStrokeUploadNew... 上传成功");
                            DotStrokeDbModel.removeDotStrokeByTimeStamp(timeStamp);
                        }
                    }
                }).start();
                strokeData = null;
            }
            // Every accepted dot requests a redraw.
            postInvalidate();
        }
    }

    /**
     * Marks every component with stored handwriting as written, then replays it; starting a new
     * replay makes the previous one stop at its next identity check.
     */
    public void loadHistory(ReqWriteHistory.Data dataHistory) {
        if (dataHistory == null || dataHistory.data == null) {
            return;
        }
        for (List<ModelEssayStoke> e : dataHistory.data) {
            for (ModelEssayStoke i : e) {
                writtenComponents.put(i.componentsId, true); // Mark components that already have handwriting
            }
        }
        // Delay 0 draws the whole history at once, invalidating once per item instead of per dot.
        historyThread = new HistoryDrawThread(0L, dataHistory);
        historyThread.start();
    }

    /**
     * Draw history
     */
    private class HistoryDrawThread extends Thread {
        private long delay;
        private ReqWriteHistory.Data data;

        HistoryDrawThread(long delay, ReqWriteHistory.Data data) {
            this.delay = delay;
            this.data = data;
        }

        @Override
        public void run() {
            if (data == null) {
                return;
            }
            List<List<ModelEssayStoke>> content = data.data;
            if (content == null) {
                return;
            }
            // The lock is held for the whole replay, so live dots wait until it ends.
            synchronized (strokeDrawer) {
                if (isInterrupted() || Thread.currentThread() != historyThread) {
                    Logger.debug("绘制历史被打断");
                    return;
                }
                // clear stroke
                strokeDrawer.clearDrawer();

                for (List<ModelEssayStoke> e : content) { // Each item
                    if (isInterrupted() || Thread.currentThread() != historyThread) {
                        Logger.debug("绘制历史被打断");
                        return;
                    }
                    for (ModelEssayStoke i : e) { // Each stroke received
                        if (isInterrupted() || Thread.currentThread() != historyThread) {
                            Logger.debug("绘制历史被打断");
                            return;
                        }
                        // Each handwriting value is a JSON array of "x,y" or "x,y,pressure"
                        // strings; pressure defaults to 0.
                        List datang = (List) JSON.parse(i.handwriting);
                        for (int n = 0; n < datang.size(); n++) {// Each point
                            if (isInterrupted() || Thread.currentThread() != historyThread) {
                                Logger.debug("绘制历史被打断 2");
                                return;
                            }
                            String x_SY_P = (String) datang.get(n);
                            String[] s = x_SY_P.split(",");
                            float x_scale = BaseApplication.dotScaler.scaleX(Float.parseFloat(s[0]));
                            float y_scale = BaseApplication.dotScaler.scaleY(Float.parseFloat(s[1]));
                            int pressure = 0;
                            if (s.length > 2) {
                                pressure = Integer.parseInt(s[2]);
                            }
                            // The point index restarts at 0 for every stored stroke, which is how
                            // the drawer tells strokes apart, as strokeIndex does for live dots.
                            strokeDrawer.drawDot(n, pressure, x_scale, y_scale);
                            if (delay > 0) {
                                postInvalidate();
                                try {
                                    // Catching the InterruptedException clears the interrupt flag,
                                    // so after a sleep only the identity check ends the thread.
                                    Thread.sleep(delay);
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }
                    postInvalidate();
                }
            }
        }
    }

    public void onScoreReceived(Socket socket) {
        // Before a table is shown or after cleanup the score is not even recorded.
        if (drawTable == null || inkCanvas == null) {
            return;
        }
        // The score is stored even when no component of the shown table has this id.
        scoreMap.put(socket.componentsId, socket.totalScore);
        for (ReqFromTable.TableComponent tc : drawTable.tableComponentsList) {// Find components
            if (tc.componentsId != socket.componentsId) {
                continue;
            }
            float total_score = socket.totalScore;
            int intScore = (int) total_score;
            // Badge geometry, e.g. x0 100, x1 400, y0 500: left 103, right 397, width 294, top
            // 503.
            float left = tc.x0 + 3;
            float top = tc.y0 + 3;
            float right = tc.x1 - 3;
            float width = right - left;
            // Pending states take four fifths of the width, 235.2 in the example; a correct word
            // takes half, 147, plus 10 for a full score.
            if (total_score <= -1) {// 评分中/看评分
                width = width / 5f * 4;
            } else {
                if (socket.isWordRight()) {
                    width = width / 2f;
                    if (socket.totalScore == 100) {
                        width += 10;
                    }
                }
            }
            // Score badge above the component, aligned to its right edge
            float boxLeft = right - width;
            // The badge spans 40 units, from top-40 up to top, just above the component, so with
            // top 503 it covers 463 to 503 and its text centers at y 483.
            float bottom = top - 40;
            float boxRight = width + boxLeft;
            top = bottom + 40;
            float x = (boxLeft + boxRight) / 2;
            float y = bottom + 20;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Clear the area of an earlier badge
            if (intScore >= 0) {
                inkCanvas.drawRect(left, bottom, right, top, clearPaint);
            }

            String scoreText = "";
            if (intScore == -1) {
                paint.setColor(blueColor);
                // Draw background color
                inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                scoreText += "评分中";
            } else if (intScore == -2) {
                paint.setColor(blueColor);
                // Draw background color
                inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                scoreText += "看评分 ";
            } else {
                if (socket.isWordRight()) {
                    // Bands use the truncated score: 59.9 becomes 59 and is orange, 60 to 79
                    // yellow, 80 to 99 green, 100 and above the gradient.
                    if (intScore < 60) {
                        paint.setColor(orangeColor);
                        // Draw background color
                        inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                    } else if (intScore <= 79) {
                        paint.setColor(yellowColor);
                        // Draw background color
                        inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                    } else if (intScore <= 99) {
                        paint.setColor(greenColor);
                        // Draw background color
                        inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                    } else {// full score
                        if (gradient == null) {
                            createGradient(boxLeft, bottom, boxRight, top);
                        }
                        paint.setShader(gradient);
                        paint.setColor(greenColor);
                        // Draw background color
                        inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                    }
                    scoreText = intScore + " ";
                } else {
                    // A wrong word always gets a red badge with the state text instead of a
                    // number.
                    paint.setColor(redColor);
                    scoreText = socket.getStateStr() + " ";
                    // Draw background color
                    inkCanvas.drawRect(boxLeft, bottom, boxRight, top, paint);
                }
            }
            paint.setTextAlign(Paint.Align.CENTER);

            if (smallTextSize == -1) {
                smallTextSize = DensityUtil.dpToPx(getContext(), 10f);
            }
            if (largeTextSize == -1) {
                largeTextSize = DensityUtil.dpToPx(getContext(), 18f);
            }

            paint.setTextSize(smallTextSize);
            // The shader is removed before the text, so the label is plain white even on the
            // gradient badge.
            paint.setShader(null);
            paint.setColor(Color.parseColor("#ffffff"));
            // Vertical offset that centers the text on the badge
            float textDy = ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - (paint.getFontMetrics().bottom));
            inkCanvas.drawText(scoreText, x, y + textDy, paint);
            // And a little arrow in the end
            paint.setTextSize(largeTextSize);
            // The arrow sits near the badge's right edge, 13 units in for a full score and 15
            // otherwise, and 4 units lower.
            inkCanvas.drawText("›", boxRight - (intScore == 100 ? 13 : 15), y + textDy + 4, paint);
            postInvalidate();
        }
    }

    public Boolean isWritten(int componentsId) {
        return writtenComponents.containsKey(componentsId);
    }

    @Nullable
    public ReqFromTable.Table getDrawUnit() {
        return drawTable;
    }

    public void setOnReviewListener(ReviewListener cl) {
        listener = cl;
    }

    // The names the write screens (BaseWriteActivity) call these by.
    public void updateSocket(Socket socket) {
        onScoreReceived(socket);
    }

    public Boolean isComponentReady(int componentsId) {
        return isWritten(componentsId);
    }

    public void setHistory(ReqWriteHistory.Data dataHistory) {
        loadHistory(dataHistory);
    }

    public void clearStrokes() {
        clearInk();
        clearWritten();
    }

    public void resetView() {
        resetDrawing();
    }

    /** Redraws the page as written, without any overlay. */
    public void onRestoreToOriginalImg() {
        postInvalidate();
    }

    /** The first writing component (type 2) of the table tableId on page pageId, or null. */
    @Nullable
    public ReqFromTable.TableComponent getTableComponent(int tableId, int pageId) {
        // moduleInfo must be loaded; the first table matching both ids is searched and its first
        // writing component returned.
        for (ReqFromTable.Table table : moduleInfo.tableList) {
            if (table.tableId != tableId || table.pageId != pageId) {
                continue;
            }
            for (ReqFromTable.TableComponent e : table.tableComponentsList) {
                if (e.componentsType == 2) {
                    return e;
                }
            }
        }
        return null;
    }
}
