/*
 * Shows one table region of a dot-paper page as three stacked bitmaps: the page image loaded by
 * Glide, the pen strokes kept by StrokeDrawer, and an overlay of score badges, each cropped by
 * bitmapRect and scaled into viewRect. loadModule must run first, because it allocates the bitmaps
 * and the drawer and starts TableLocateThread, which sets currentTable and the crop rects. Live
 * pen dots enter through setEvent, which keeps only dots on the loaded page, locates the table and
 * writable blank at pen-down, draws each dot, and at pen-up reports the stroke as JSON and uploads
 * it on a background thread. loadHistory replays stored strokes on HistoryDrawThread, and
 * StrokeDrawer serves as the lock between replay and live input. Taps are mapped back to page
 * coordinates and dispatched to ReviewCallback by component type, and detaching from the window
 * releases the bitmaps and interrupts the threads.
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
 * 点阵表格手写/批注View
 * 显示页面、笔迹与评分，并处理点击事件以及回调
 */
public class DayWriteView extends View implements ViewTreeObserver.OnWindowAttachListener, GestureDetector.OnGestureListener {

  //===================================数据参数===================================

  public int textSize = 13;
  /**
   * Receives every touch event, because dispatchTouchEvent forwards to it and this view is its
   * listener.
   */
  public GestureDetector gestureDetector;   //点击事件手势
  /**
   * Also serves as the monitor for setEvent and HistoryDrawThread, so live dots and history replay
   * never draw at the same time; being final, the lock object cannot change.
   */
  public final StrokeDrawer strokeDrawer; //笔迹绘制
  /**
   * Set at pen-down in setEvent and by TableLocateThread; a value of 0 from the locate loop means
   * no table contained the point, and the pen-up upload sends this id.
   */
  public int tableId = -1;     //表格id
  /**
   * Holds -1 when the pen-down missed an accepted writable blank; pen-up submits nothing while it
   * is -1 or 0.
   */
  public int componentId = -1; //组件id
  /**
   * Receives the page image Glide loads from pageImgPath; onDraw paints it as the bottom layer,
   * and BitmapDrawThread copies it into pageCanvas.
   */
  public Bitmap historyBitmap; //点阵图

  public Paint paint; // 画笔
  /**
   * The CLEAR transfer mode makes any shape drawn with this paint erase pixels to transparent;
   * drawScore uses it to wipe an old badge before drawing a new one.
   */
  public Paint clearPaint;

  /**
   * Component ids the pen may write into; setEvent iterates it without a null check, so it must be
   * set before the first pen-down that lands on a writable blank.
   */
  public List<Integer> writeComponents;  //可写的空
  /**
   * A page-sized ARGB_4444 bitmap that pageCanvas draws into; onDraw never paints it.
   */
  public Bitmap pageBitmap;
  public Canvas pageCanvas;   // 自定义页面Canvas

  /**
   * Page-sized like pageBitmap; badges drawn through overlayCanvas show as the top layer, and its
   * size sets the scale factor in TableLocateThread.
   */
  public Bitmap overlayBitmap;
  public Canvas overlayCanvas;   // 批改信息分数

  /**
   * Reused by onSingleTapUp to map view pixels back to bitmap pixels, with touchPoint as its
   * in-place point buffer.
   */
  public Matrix matrix;
  public float[] touchPoint;   //点按图纸坐标点
  /**
   * Bound to the looper of the thread that constructs the view, so callbacks posted through it run
   * on that thread.
   */
  public Handler handler;

  /**
   * The current table's crop in bitmap pixels; onDraw draws nothing while it is null.
   */
  public Rect bitmapRect;
  /**
   * Destination of every layer in view pixels; setting it to null makes the next onDraw recompute
   * the fit.
   */
  public RectF viewRect;
  /**
   * The float form of bitmapRect, used as the target when a tap is mapped back.
   */
  public RectF tableRect;

  /**
   * Kept so release can cancel the Glide request.
   */
  public SimpleTarget<Bitmap> bitmapTarget;
  /**
   * Always the newest locate thread; an older thread compares itself with this field and skips
   * publishing its result.
   */
  public TableLocateThread tableThread;   //表格定位线程

  public BitmapDrawThread bitmapThread;  //Bitmap自定义绘制
  public HistoryDrawThread historyThread;  //历史走笔绘制

  /**
   * While true, setEvent drops every dot; loadHistory sets it, and the replay thread clears it
   * when it finishes or fails.
   */
  public boolean historyMode;   //是否历史模式

  /**
   * 当前可见的表格区域
   */
  public Table currentTable;

  /**
   * 当前页面的表格模型
   */
  public ReqFromTable.ModuleInfo moduleInfo;

  /**
   * Copied from the module in loadModule; a dot whose section, owner, book or page id differs from
   * these is treated as off the page.
   */
  public int moduleCodeS = -1;
  public int moduleCodeO = -1;
  public int moduleCodeN = -1;
  public int moduleCodeP = -1;
  /**
   * View pixels per bitmap pixel, set by the fit calculation in onDraw.
   */
  public Float scale = 1F;

  public int userId;
  public int wordId = -1;

  /**
   * With 1, isAllComponentsWritten always passes; with 2, submit checks for unwritten blanks, and
   * taps just above a blank showing the -2 badge count as hits.
   */
  public int writeType = 2;   //可写类型

  public ReviewCallback reviewCallback;

  /**
   * Not every method runs on the main thread: onNoTable can come from TableLocateThread,
   * onHistoryLoaded from HistoryDrawThread, and the setEvent callbacks from the caller's thread,
   * while onTableLoaded, onTableChanged, onIncomplete and onSubmitStroke are posted through
   * handler.
   */
  public interface ReviewCallback {
    void onNoTable();

    void onNoComponent();

    void onComponentStart(TableComponent component, float x, float y);

    void onSubmitStroke(int componentsId, int userId, String paperCode);

    void onIncomplete(String msg);

    void onStrokeSubmit(int componentsId, String points, Long stamp);

    void onHistoryLoaded();

    void onContentOpen(String url);

    void onMediaOpen(String url);

    /**
     * 当前显示表格变化
     * @param currentTable  模型
     */
    void onTableChanged(Table currentTable);

    /**
     * 显示表格切换或加载后
     */
    void onTableLoaded(Table currentTable);

    void onTableTap(ModuleInfo moduleInfo, Table table);

    void onComponentTap(ModuleInfo moduleInfo, Table table, TableComponent component);

    void onFirstDraw();

    /** The write screen's hook for clearing the table's model essay. */
    default void onClearModelEssay(Table table) {}
  }

  /**
   * Spreads six colours at even stops from 0 to 1 across the given rect, with REPEAT tiling beyond
   * it; drawScore builds it only once, so it keeps the endpoints of the first 100-score badge
   * drawn.
   */
  private void initGradient(int startX, int startY, int endX, int endY) {
    int colors[] = {
        Color.parseColor("#FFA7397B"),
        Color.parseColor("#FFDF5BF0"), Color.parseColor("#FF6B70E4"),
        Color.parseColor("#FF4DF48D"), Color.parseColor("#FFECF084"),
        Color.parseColor("#FFEF9356")};
    float[] position = {0f, .2f, .4f, .6f, .8f, 1f};
    gradient = new LinearGradient(startX, startY, endX, endY, colors, position, Shader.TileMode.REPEAT);
  }

  public LinearGradient gradient; // 线性渐变

  /**
   * Marks every componentsId in the history as written, so the submit check passes for those
   * blanks, then starts a new replay. Because the field is assigned before start, any earlier
   * replay thread finds itself stale at its next check and stops. Null input leaves all state
   * unchanged.
   */
  public void loadHistory(ProReqWriteHistory.Data stokes, boolean isAddHistory) {
    if (stokes == null || stokes.data == null) {
      return;
    }
    historyMode = isAddHistory;
    //将写过的componentId加入对应id
    for (List<ModelEssayStoke> list : stokes.data) {
      for (ModelEssayStoke model : list) {
        writtenIds.put(model.componentsId, true);
      }
    }
    //绘制
    historyThread = new HistoryDrawThread(0, stokes);
    historyThread.start();
  }

  /**
   * Redraws stored strokes into StrokeDrawer, checking repeatedly whether it has been interrupted
   * or replaced by a newer replay.
   */
  public class HistoryDrawThread extends Thread {

    /**
     * Only the sign matters: a positive value calls postInvalidate after every dot, while 0, as
     * loadHistory passes, refreshes once per stroke group.
     */
    public final long    timeStamp;
    public final ProReqWriteHistory.Data historyData;

    public HistoryDrawThread(long timeStamp,ProReqWriteHistory.Data historyData) {
      this.timeStamp = timeStamp;
      this.historyData = historyData;
    }

    @Override
    public void run() {

      if(historyData == null || historyData.data == null){
        return;
      }
      //1 绘制历史笔迹
      try {
        // Holding this lock for the whole replay blocks setEvent until the replay ends.
        synchronized (strokeDrawer) {

          //判断打断需要在任务执行的关键部分前面，尽可能多判断几次
          if (isInterrupted() || Thread.currentThread() != historyThread) {
            Logger.d("绘制历史被打断");
            return;
          }

          //清空绘制
          strokeDrawer.clearDrawer();

          //逐笔绘制
          for (List<ModelEssayStoke> historyStroke : historyData.data) {

            if (isInterrupted() || Thread.currentThread() != historyThread) {
              Logger.d("绘制历史被打断");
              return;
            }

            for (ModelEssayStoke stock : historyStroke) {

              if (isInterrupted() || Thread.currentThread() != historyThread) {
                Logger.d("绘制历史被打断");
                return;
              }

              // The handwriting field is a JSON array of "x,y" or "x,y,pressure" strings in the
              // format formatPoint writes; for example "12.50,30.25,180" gives x 12.5 and y 30.25
              // before dotScaler, with pressure 180, and without a third field the pressure is 0.
              List<String> points = (List<String>) JSON.parse(stock.handwriting);
              for (int i = 0; i < points.size(); i++) {

                if (isInterrupted() || Thread.currentThread() != historyThread) {
                  Logger.d("绘制历史被打断 2");
                  return;
                }

                String[] contents = points.get(i).split(",");
                float x = BaseApplication.dotScaler.scaleX(Float.parseFloat(contents[0]));
                float y = BaseApplication.dotScaler.scaleY(Float.parseFloat(contents[1]));
                int pressure = 0;
                if (contents.length > 2) {
                  pressure = Integer.parseInt(contents[2]);
                }

                // The index i restarts at 0 for each stored stroke, matching strokeIndex 0 at a
                // live pen-down.
                strokeDrawer.drawDot(i, pressure, x, y);

                if (timeStamp > 0) {
                  postInvalidate();
                }
              }
            }

            postInvalidate();
          }

          postInvalidate();
        }

        //恢复模式
        historyMode = false;
        //通知走笔加载完毕
        if (reviewCallback != null) {
          reviewCallback.onHistoryLoaded();
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (Thread.currentThread() == historyThread) {
          historyMode = false;
        }
      }
    }
  }

  //根据位置查表格
  private Table findTable(float posX, float posY) {
    // Negative coordinates return null, and so does NaN, since every comparison with NaN is false.
    if (!(posX >= 0 && posY >= 0)) {
      return null;
    }
    // Tables are checked in list order, so when rects overlap the first match wins.
    for (Table table : moduleInfo.tableList) {
      if (table.rectF.contains(posX, posY)) {
        return table;
      }
    }
    return null;
  }

  //根据位置查组件
  private TableComponent findComponent(float posX, float posY, Table table) {
    for (TableComponent component : table.tableComponentsList) {
      if (component.rectF.contains(posX, posY)) {
        return component;
      }
    }
    return null;
  }

  /**
   * 格式化点 X,Y,压力
   */
  private String formatPoint(float x, float y, int pressure) {
    // Locale.US keeps '.' as the decimal mark whatever the device locale; for example (12.3f, 30f,
    // 180) becomes "12.30,30.00,180".
    return String.format(Locale.US, "%1$.2f,%2$.2f,%3$d", x, y, pressure);
  }

  /**
   * 当前表格是否可以提交
   *
   * @param components 表格的写字空
   */
  private boolean isAllComponentsWritten(List<TableComponent> components) {
    // Used by the submit tap; in mode 2, one blank that is neither written nor scored blocks
    // submission.
    if (writeType == 1) {
      //全只读 算作全写完
      return true;
    }
    for (TableComponent component : components) {
      Logger.d("types: " + component.componentsType, component.componentsId, writtenIds.containsKey(component.componentsId));
      // Only type 2 blanks count, and either a written mark or any entry in scores is enough.
      if (component.componentsType == 2) {

        if (!writtenIds.containsKey(component.componentsId)) {
          if (!scores.containsKey(component.componentsId)) {
            return false;
          }
        }

      }
    }
    return true;
  }

  /**
   * Posts onTableChanged with the table as it is when the post runs, not when it was queued.
   */
  public void notifyTableReady() {
    if (reviewCallback != null) {
      handler.post(() -> reviewCallback.onTableChanged(currentTable));
    }
  }

  /**
   * Copies the loaded page image into pageCanvas, provided the module has tables and no newer copy
   * thread has started.
   */
  public class BitmapDrawThread extends Thread {
    @Override
    public void run() {
      if (moduleInfo.tableList == null || moduleInfo.tableList.size() == 0) {
        return;
      }

      if (isInterrupted() || Thread.currentThread() != bitmapThread) {
        return;
      }

      if (pageCanvas != null) {
        pageCanvas.drawBitmap(historyBitmap, 0, 0, paint);
      }
    }
  }

  /**
   * Finds the table under a page point off the UI thread, then publishes it as currentTable
   * together with matching bitmap and table crop rects.
   */
  public class TableLocateThread extends Thread {
    public final ReqFromTable.ModuleInfo moduleInfo;
    public final ArrayList<String> strokePoints;
    public final float touchX;
    public final float touchY;

    public TableLocateThread(ReqFromTable.ModuleInfo moduleInfo, ArrayList<String> strokePoints, float touchX, float touchY) {
      this.moduleInfo = moduleInfo;
      this.strokePoints = strokePoints;
      this.touchX = touchX;
      this.touchY = touchY;
    }

    @Override
    public void run() {
      //1 定位表格
      if (touchX >= 0 && touchY >= 0) {
        List<ReqFromTable.Table> tables = moduleInfo.tableList;

        Table table = null;

        // Each miss sets tableId to 0 and a hit sets the table's id and stops, so after the loop a
        // miss leaves 0; with an empty list tableId keeps its previous value.
        for (ReqFromTable.Table t : tables) {
          if (t.rectF.contains(touchX, touchY)) {
            tableId = t.tableId;
            table = t;
            break;
          } else {
            tableId = 0;
          }
        }

        // On a miss, onNoTable is called on this background thread, so reviewCallback must already
        // be set.
        if (tableId == 0) {
          //2 肯定无法定位成功
          reviewCallback.onNoTable();
          return;
        }

        // Only the newest locate thread publishes, so a slow older lookup cannot overwrite a newer
        // table.
        if (Thread.currentThread() == tableThread) {

          currentTable = table;

          //成功定位表格，更新主线程
          if (reviewCallback != null) {
            handler.post(() -> reviewCallback.onTableLoaded(currentTable));
          }

          //3 重新生成显示区域并绘制
          if (table == null) {
            tableRect = null;
            bitmapRect = null;
          } else {
            //由真实值（点阵图纸坐标系下的坐标值）放大到bitmap分辨率下，横纵均按宽度比例
            float scaleX = overlayBitmap.getWidth() * 1f / DayWriteView.this.moduleInfo.pageWidth;
            //纵向比例未参与计算
            float scaleY = overlayBitmap.getHeight() * 1f / DayWriteView.this.moduleInfo.pageHeight;

            //绘制
            tableRect = new RectF(table.x0 * scaleX, table.y0 * scaleX, table.x1 * scaleX, table.y1 * scaleX);
            // The int cast truncates, so a tableRect of (100.7, 200.2, 500.9, 600.5) crops bitmap
            // pixels (100, 200, 500, 600).
            bitmapRect = new Rect((int) tableRect.left, (int) tableRect.top, (int) tableRect.right, (int) tableRect.bottom);
          }
          // Forces onDraw to fit the new table to the view.
          viewRect = null;
          // postInvalidate is safe to call from this background thread.
          postInvalidate();
        }
      } else {
        Logger.e("没有找到table ID");
      }
    }
  }

  /**
   * 加载表格模型
   *
   * @param moduleInfo 模型
   */
  public void loadModule(ReqFromTable.ModuleInfo moduleInfo, ArrayList<String> stokepoints, int tableid, float pageX, float pageY) {
    // The order matters: the codes and module are set first, then page-sized bitmaps and the
    // drawer are made, and only then does the locate thread start, since it reads overlayBitmap's
    // size.
    strokeIndex = -1;

    this.moduleCodeS = moduleInfo.codeS;
    this.moduleCodeO = moduleInfo.codeO;
    this.moduleCodeN = moduleInfo.codeN;
    this.moduleCodeP = moduleInfo.codeP;

    this.moduleInfo = moduleInfo;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    if (systemService == null) {
      return;
    }
    systemService.getDefaultDisplay().getMetrics(displayMetrics); //获取屏幕宽高
    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;
    float scale = Math.max(screenWidth / (float) moduleInfo.pageWidth, screenHeight / (float) moduleInfo.pageHeight);

    //根据真实页面参数分配内存
    int w = (int) moduleInfo.pageWidth;
    int h = (int) moduleInfo.pageHeight;
    float mintext = Math.min(w, h);
    // Text is 1% of the shorter page side, so a 2000 by 3000 page gives size 20.
    paint.setTextSize(mintext / 100);
    pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    pageCanvas = new Canvas(pageBitmap);

    // The target asks Glide for a w by h bitmap; when it arrives, it is stored, copied into
    // pageCanvas on a new thread, and the view redraws.
    bitmapTarget = new SimpleTarget<Bitmap>(w, h) {
      @Override
      public void onResourceReady(@NonNull Bitmap historyBitmap, @Nullable Transition<? super Bitmap> transition) {
        DayWriteView.this.historyBitmap = historyBitmap;
        bitmapThread = new BitmapDrawThread();
        bitmapThread.start();
        postInvalidate();
      }
    };

    overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    overlayCanvas = new Canvas(overlayBitmap);

    try {
      // A failure while setting up the load is only logged, and the view then has no page image.
      Glide.with(getContext().getApplicationContext()).asBitmap().load(moduleInfo.pageImgPath).into(bitmapTarget);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //创建笔迹绘制区域
    strokeDrawer.createDrawer(w, h);

    //开启rect到组件线程
    tableThread = new TableLocateThread(moduleInfo, stokepoints, pageX, pageY);
    // The locate thread works from pageX and pageY; stokepoints is stored on the thread but not
    // read in run.
    tableThread.start();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Every touch goes only to the gesture detector, and its result becomes the return value.
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Makes onFirstDraw fire once per view instance, on the first onDraw that gets past the null
   * checks.
   */
  public boolean reviewNotified = false;

  @Nullable
  public Table getDrawUnit() {
    return currentTable;
  }

  public float getScale() {
    return scale;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (bitmapRect == null || canvas == null) {
      return;
    }

    //同步显示界面与原始表格比例
    if (viewRect == null) {
      float measuredWidth = getMeasuredWidthAndState();
      float measuredHeight = getMeasuredHeightAndState();
      float tableWidth = bitmapRect.width();
      float tableHeight = bitmapRect.height();
      float scaleX = measuredWidth / tableWidth;
      float scaleY = measuredHeight / tableHeight;
      //适应模式同时平移
      scale = Math.min(scaleX, scaleY);
      viewRect = new RectF(0, 0, tableWidth * scale, tableHeight * scale);
      viewRect.offset((measuredWidth - viewRect.width()) / 2, (measuredHeight - viewRect.height()) / 2);
    }

    if (viewRect == null) {
      return;
    }

    //1 绘制点阵
    if (historyBitmap != null && !historyBitmap.isRecycled()) {
      try {
        // The layers are drawn in order page, strokes, badges, all with the same crop and
        // destination, so they stay aligned.
        canvas.drawBitmap(historyBitmap, bitmapRect, viewRect, paint);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }

    //2 绘制笔迹
    if (strokeDrawer.getStrokeBitmap() != null && !strokeDrawer.getStrokeBitmap().isRecycled()) {
      try {
        canvas.drawBitmap(strokeDrawer.getStrokeBitmap(), bitmapRect, viewRect, paint);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }

    //3 绘制分数
    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
      try {
        canvas.drawBitmap(overlayBitmap, bitmapRect, viewRect, paint);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    if (!reviewNotified) {
      reviewNotified = true;
      if (reviewCallback != null) {
        reviewCallback.onFirstDraw();
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A new measured size must refit the table, so the cached destination is dropped.
    viewRect = null;
  }

  public DayWriteView(Context context) {
    this(context, null);
  }

  public DayWriteView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DayWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
    strokeDrawer = new StrokeDrawer();
    // Replaces the field's default of 13 with 15dp in pixels.
    textSize = DensityUtil.dp2px(context, 15f);
  }

  private void initPaints() {
    handler = new Handler();
    gestureDetector = new GestureDetector(getContext(), this);
    matrix = new Matrix();
    touchPoint = new float[2];

    paint = new Paint();
    paint.setDither(true);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);

    clearPaint = new Paint();
    clearPaint.setDither(true);
    clearPaint.setAntiAlias(true);
    clearPaint.setFilterBitmap(true);
    // Registration here means onWindowDetached will call release.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    //注册window attach/detach回调
    getViewTreeObserver().addOnWindowAttachListener(this);
  }

  //onWindowAttached回调
  @Override
  public void onWindowAttached() {
  }

  /**
   * Null means the current stroke is being discarded; points are added only while it is non-null.
   */
  public List<String> currentStroke = new ArrayList<>();

  public void setWriteComponents(List<Integer> writeComponents) {
    this.writeComponents = writeComponents;
  }

  public void setWriteType(Integer writeType) {
    this.writeType = writeType;
  }

  public void setWordId(int wordId) {
    this.wordId = wordId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setOnReviewListener(ReviewCallback reviewCallback) {
    this.reviewCallback = reviewCallback;
  }


  /**
   * Set to 0 at pen-down and raised by one on each later dot; it is passed to drawDot as the dot's
   * place in the stroke.
   */
  public int strokeIndex = -1;

  /**
   * Handles one pen dot. A pen-down starts the locate thread and decides at once, with findTable
   * and findComponent, whether the stroke is kept. Later dots are added while currentStroke is
   * set, and a pen-up sends the stroke to onStrokeSubmit and a background upload.
   */
  public void setEvent(Events.ReceiveDot receiveDot) {
    if (historyMode) return;
    synchronized (strokeDrawer) {
      if (strokeDrawer.getStrokeBitmap() == null || strokeDrawer.getStrokeBitmap().isRecycled()) {
        return;
      }
      //非同一页数据丢弃
      if (receiveDot.dot.sectionId != moduleCodeS || receiveDot.dot.ownerId != moduleCodeO || receiveDot.dot.bookId != moduleCodeN || receiveDot.dot.pageId != moduleCodeP) {
        // A dot from another page discards any stroke in progress and calls onNoTable without a
        // null check.
        currentStroke = null;
        reviewCallback.onNoTable();
        return;
      }
      if (receiveDot.dot.type == PenDot.DotType.PEN_DOWN) {
        Logger.d("一笔开始");

        strokeIndex = 0;
        //按落笔位置定位表格
        tableThread = new TableLocateThread(moduleInfo, receiveDot.stroke, receiveDot.x, receiveDot.y);
        tableThread.start();
        //判断区域
        Table area = findTable(receiveDot.x, receiveDot.y);
        if (area == null) {
          //不在table内不展示笔迹
          currentStroke = null;
          reviewCallback.onNoTable();
          return;
        }
        //判断可写空
        TableComponent component = findComponent(receiveDot.x, receiveDot.y, area);
        currentStroke = new ArrayList<>();
        currentStroke.add(formatPoint(receiveDot.x, receiveDot.y, receiveDot.dot.force));
        tableId = area.tableId;
        //可写空逻辑
        if (component == null || component.componentsType != 2) {
          componentId = -1;
          currentStroke = null;
          if (component == null && reviewCallback != null) {
            reviewCallback.onNoComponent();
          }
          return;
        } else {
          componentId = component.componentsId;

          //如果已批改，丢弃
          if (scores.containsKey(componentId)) {
            //-2（看评分）时仍可继续书写
            Float currentScore = scores.get(componentId);
            // A score of -2 still lets the pen write; any other stored value, including -1 while
            // scoring runs, locks the blank.
            if (currentScore != null && currentScore != -2) {
              currentStroke = null;
              return;
            }
          }
          //不在可写空范围内丢弃
          Logger.d("onNotInArea at first " + componentId);
          boolean inside = false;
          // The check compares the unboxed int value, so equal ids match even when they are
          // different Integer objects.
          for (int i = 0; i < writeComponents.size(); i++) {
            if (writeComponents.get(i) == componentId) {
              inside = true;
              Logger.d("onNotInArea for  " + writeComponents.get(i) + " " + componentId);
              break;
            }
          }
          if (!inside) {
            Logger.d("onNotInArea mWriteComponents" + writeComponents);
            Logger.d("onNotInArea componentsId " + componentId);
            currentStroke = null;
            if (reviewCallback != null) {
              reviewCallback.onNoComponent();
            }
            return;
          }
          //非-1空开始触发
          if (componentId != -1) {
            // This runs only for an accepted type 2 blank, whose componentsId is the component's
            // own id.
            reviewCallback.onComponentStart(component, receiveDot.x, receiveDot.y);
          }
        }
      } else {
        strokeIndex++;

        if (currentStroke != null) {
          currentStroke.add(formatPoint(receiveDot.x, receiveDot.y, receiveDot.dot.force));
        }
      }
      // Reached by every dot not rejected above, so a blank counts as written from its first
      // accepted dot.
      writtenIds.put(componentId, true);
      if (currentStroke != null && currentStroke.size() > 0) {
        float x = BaseApplication.dotScaler.scaleX(receiveDot.x);
        float y = BaseApplication.dotScaler.scaleY(receiveDot.y);
        // Dots with zero force are kept in currentStroke but are not drawn.
        if (receiveDot.dot.force > 0) {
          strokeDrawer.drawDot(strokeIndex, receiveDot.dot.force, x, y);
        }
      }
      if (receiveDot.dot.type == PenDot.DotType.PEN_UP) {
        if (currentStroke != null && currentStroke.size() > 0) {
          if (componentId == -1 || componentId == 0) {
            currentStroke = null;
            return;
          } else {
            // A JSON array of "x,y,pressure" strings, which is the format HistoryDrawThread
            // parses.
            String stoke = JSON.toJSONString(currentStroke);
            Long timestamp = new Date().getTime();
            reviewCallback.onStrokeSubmit(componentId, stoke, timestamp);
            // The ids are copied to finals so the upload uses the values from this pen-up even
            // after a new pen-down changes the fields.
            final int uploadTableId = tableId;
            final int uploadComponentId = componentId;
            new Thread(() -> {
              final ProReqStrokeUpload.Params params = new ProReqStrokeUpload.Params(uploadTableId, userId, wordId, uploadComponentId, receiveDot.dot.pageId, stoke, timestamp, "sign");
              final BaseData baseData = new ProReqStrokeUpload(params).requestAsync();
              // Success means a non-null result with a null return_msg; only then is the stored
              // stroke with this timestamp removed, and on failure it is kept.
              if (baseData != null && baseData.return_msg == null) {
                Logger.d("ReqStrokeUploadNew... 上传成功");
                DotStrokeDbModel.removeDotStrokeByTimeStamp(timestamp);
              }
            }).start();
            //一笔之后清空 currentStroke
            currentStroke = null;
          }

        }
      }
      // Runs for every accepted dot, so the stroke shows as it is written.
      postInvalidate();
    }
  }

  //清理工作
  private void release() {
    //分数
    if (writtenIds != null)
      writtenIds.clear();
    // Clearing both maps means isWritten and the score checks start fresh if the view is loaded
    // again.
    if (scores != null)
      scores.clear();
    //base
    try {
      // The Glide request is cancelled only while the delivered bitmap is still unrecycled.
      if (bitmapTarget != null) {
        if (historyBitmap != null && !historyBitmap.isRecycled()) {
          Glide.with(getContext().getApplicationContext()).clear(bitmapTarget);
        }
        bitmapTarget = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    historyBitmap = null;
    // Interrupting makes the threads stop at their next check; nulling the fields also makes them
    // fail the current-thread test.
    if (tableThread != null) {
      tableThread.interrupt();
    }
    tableThread = null;
    if (historyThread != null) {
      historyThread.interrupt();
    }
    historyThread = null;
    //pageCanvas
    if (pageCanvas != null) {
      // Each canvas is detached from its bitmap before that bitmap is recycled.
      pageCanvas.setBitmap(null);
      pageCanvas = null;
    }
    if (pageBitmap != null && !pageBitmap.isRecycled()) {
      pageBitmap.recycle();
      pageBitmap = null;
    }
    //overlayCanvas
    if (overlayCanvas != null) {
      overlayCanvas.setBitmap(null);
      overlayCanvas = null;
    }
    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
      overlayBitmap.recycle();
      overlayBitmap = null;
    }
    //tempCanvas
    if (tempCanvas != null) {
      tempCanvas.setBitmap(null);
      tempCanvas = null;
    }
    //strokedrawer
    strokeDrawer.destroyDrawer();
  }

  public int blueColor = Color.parseColor("#56B7FF");
  public int greenColor = Color.parseColor("#00c877");
  public int lightOrangeColor = Color.parseColor("#ffb603");
  public int orangeColor = Color.parseColor("#ff6c00");
  public int redColor = Color.parseColor("#FF5858");
  public Canvas tempCanvas;

  /**
   * A value of -1 means not yet computed; drawScore fills these in once from dp values.
   */
  public int smallScoreTextSize = -1;
  public int largeScoreTextSize = -1;
  /**
   * Maps componentsId to totalScore: -1 is scoring in progress, -2 is the view-score state, and
   * other values are real scores.
   */
  public final HashMap<Integer, Float> scores = new HashMap<>();
  public HashMap<Integer, Boolean> writtenIds = new HashMap<>();

  public void clearWrittenIds() {
    //手动清除所有手写记录
    if (writtenIds == null) {
      return;
    }
    writtenIds.clear();
  }

  /**
   * Clears the drawn strokes but keeps writtenIds and scores.
   */
  public void resetDrawing() {
    if (writtenIds == null) {
      writtenIds = new HashMap<>();
    }
    strokeDrawer.clearDrawer();
    postInvalidate();
  }

  /**
   * Records the score, then draws a badge above the matching component of currentTable. With
   * x0=100, y0=200 and x1=300, the insets give left 103, right 297 and width 194. A correct 85
   * halves the width to 97, so the badge spans 200 to 297 and 163 to 203 in green. A 100 gets
   * width 107, and -1 or -2 get 155.2.
   */
  public void drawScore(Socket socket) {
    if (currentTable == null || overlayCanvas == null) return;
    // The score is stored even when currentTable has no matching component and nothing is drawn.
    scores.put(socket.componentsId, socket.totalScore);

    for (TableComponent component : currentTable.tableComponentsList) {

      if (component.componentsId != socket.componentsId) {
        continue;
      }

      // The cast truncates, so 85.9 becomes 85 and chooses both colour and text.
      final int score = (int) socket.totalScore;

      float left = component.x0 + 3;
      float top = component.y0 + 3;
      float right = component.x1 - 3;

      // 分数框宽度，初始为组件宽度
      float screenWidth = right - left;
      if (socket.totalScore <= -1) {
        // 如果是看评分或者评分中，宽度大点
        screenWidth = screenWidth / 5 * 4;
      } else {
        if (socket.isWordRight()) {
          // width ÷ 2
          screenWidth = screenWidth / 2;
          if (socket.totalScore == 100) {
            screenWidth = screenWidth + 10;
          }
        }
      }
      // 分数框靠组件右侧
      float scoreLeft = right - screenWidth;
      top = top - 40; // 往上移动40像素
      float scoreRight = screenWidth + scoreLeft;

      float bottom = top + 40;
      float centerX = (scoreLeft + scoreRight) / 2;
      float centerY = top + 20;

      // 获取 评测等级的字符串
      String textResult;
      paint.setStyle(Paint.Style.FILL_AND_STROKE);

      // 设置用透明色，把原来画的画面擦除
      if (score >= 0) {
        overlayCanvas.drawRect(left, top, right, bottom, clearPaint);
      }

      if (score == -1) {
        //评分中
        paint.setColor(blueColor);
        overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        textResult = "评分中";
      } else if (score == -2) {
        //看评分
        paint.setColor(blueColor);
        overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        textResult = "看评分" + " ";
      } else if (socket.isWordRight()) {
        if (score < 60) {
          paint.setColor(orangeColor);
          overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        } else if (score <= 79) {
          paint.setColor(lightOrangeColor);
          overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        } else if (score <= 99) {
          paint.setColor(greenColor);
          overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        } else {
          if (gradient == null) {
            initGradient((int) scoreLeft, (int) top, (int) scoreRight, (int) bottom);
          }
          // Only the 100 case sets the shader, so it must be cleared before the text is drawn with
          // the shared paint.
          paint.setShader(gradient);
          paint.setColor(greenColor);
          overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
        }
        textResult = score + " ";
      } else {
        //错误
        paint.setColor(redColor);
        textResult = socket.getStateStr() + " ";
        overlayCanvas.drawRect(scoreLeft, top, scoreRight, bottom, paint);
      }


      // 获取文本框宽度，对左右进行居中操作
      paint.setTextAlign(Paint.Align.CENTER);
      if (smallScoreTextSize == -1) {
        smallScoreTextSize = DensityUtil.dp2px(getContext(), 10f);
      }
      if (largeScoreTextSize == -1) {
        largeScoreTextSize = DensityUtil.dp2px(getContext(), 18f);
      }
      paint.setTextSize(smallScoreTextSize);
      paint.setShader(null);
      paint.setColor(Color.parseColor("#ffffff"));
      // 根据Y轴算出, 矩形中间的距离，上指针 + 下指针 ÷ 2 使文字居中
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // Moves the baseline so the text box is centred on centerY; with top -10 and bottom 3,
      // distance is 6.5 − 3 = 3.5.
      float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
      float color_baseline = centerY + distance;

      // 画文本
      overlayCanvas.drawText(textResult, centerX, color_baseline, paint);
      paint.setTextSize(largeScoreTextSize);

      //除了三角左边的距离
      float ltex = 13;
      // The "›" mark sits ltex units left of the badge's right edge, at 13 for a score of 100 and
      // 15 otherwise.
      if (score != 100) {
        ltex = 15;
      }
      //画三角，
      overlayCanvas.drawText("›", scoreRight - ltex, color_baseline + 4.3f, paint);
      postInvalidate();
    }
    //分数绘制
    postInvalidate();
  }

  /**
   * True once any accepted dot, or the loaded history, has touched the component.
   */
  public Boolean isWritten(int componentsId) {
    return this.writtenIds.containsKey(componentsId);
  }

  /**
   * Erases every badge but keeps the scores map, so score-based locking still applies; a missing
   * canvas only logs.
   */
  public void clearOverlay() {
    try {
      overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      postInvalidate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearScores(){
    if (scores == null) {
      return;
    }
    scores.clear();
  }

  /**
   * Erases strokes and badges but keeps scores and writtenIds; overlayCanvas must exist, since
   * loadModule creates it and this method does not catch a failure.
   */
  public void clearAll(){
    if (writtenIds == null) {
      writtenIds = new HashMap<>();
    }
    strokeDrawer.clearDrawer();
    overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    postInvalidate();
  }

  @Override
  public boolean onDown(MotionEvent motionEvent) {
    return true;
  }

  @Override
  public void onShowPress(MotionEvent motionEvent) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent motionEvent) {
    // Taps that come too quickly after the last one, judged by isFastClick, are ignored.
    if (CustomUtils.INSTANCE.isFastClick()) {
      return false;
    }
    if (tableRect == null || viewRect == null) {
      return false;
    }
    if (!viewRect.contains(motionEvent.getX(), motionEvent.getY())) {
      return false;
    }
    //点按转换
    matrix.reset();
    // FILL maps viewRect onto tableRect, so the tapped point ends up in bitmap pixels.
    matrix.setRectToRect(viewRect, tableRect, Matrix.ScaleToFit.FILL);
    touchPoint[0] = motionEvent.getX();
    touchPoint[1] = motionEvent.getY();
    matrix.mapPoints(touchPoint);
    float densityPPI = 300;
    // Divides by 300 pixels per inch, times 25.4, then divides by 1.524; for example 600 pixels
    // becomes 2, then 50.8, then about 33.33.
    touchPoint[0] = (float) (touchPoint[0] / densityPPI * 25.4 / 1.524F);
    touchPoint[1] = (float) (touchPoint[1] / densityPPI * 25.4 / 1.524F);
    if(currentTable == null){
      return false;
    }

    // The first component in list order whose rect holds the point decides the outcome.
    for (TableComponent component : currentTable.tableComponentsList) {
      if (component.rectF.contains(touchPoint[0], touchPoint[1])) {
        //定位tableComponent
        if (component.componentsType == 4) {
          if (reviewCallback != null) {
            boolean canContinue = isAllComponentsWritten(currentTable.tableComponentsList);
            if (writeType == 2 && !canContinue) {
              handler.post(() -> reviewCallback.onIncomplete("请继续写完所有空格"));
            } else {
              handler.post(() -> reviewCallback.onSubmitStroke(component.componentsId, userId, "sign"));
            }
          }
          return true;
        }
        //测评框
        if (component.componentsType == 3) {
          // Types 3, 5 and 6 consume the tap only when a callback is set; otherwise the checks go
          // on and the loop moves to the next component.
          if (reviewCallback != null) {
            reviewCallback.onTableTap(moduleInfo, currentTable);
            return true;
          }
        }
        if (component.componentsType == 5) {
          if (reviewCallback != null) {
            reviewCallback.onContentOpen(component.contentPath);
            return true;
          }
        }
        if (component.componentsType == 6) {
          if (reviewCallback != null) {
            reviewCallback.onMediaOpen(component.contentPath);
            return true;
          }
        }
        //可写空
        if (component.componentsType == 2) {
          if (reviewCallback != null) {
            reviewCallback.onComponentTap(moduleInfo, currentTable, component);
          }
          return true;
        }
      } else {
        //未点中组件时放宽上边界，点击看评分的可写空
        if (writeType == 2) {
          // The top edge is widened by 2 units, so a tap just above a blank showing -2 still opens
          // it; all four edge tests are strict.
          if (component.rectF.top < touchPoint[1] + 2 && component.rectF.bottom > touchPoint[1] && component.rectF.left < touchPoint[0] && component.rectF.right > touchPoint[0]) {
            if (component.componentsType == 2 && scores.containsKey(component.componentsId)) {
              Float currentScore = scores.get(component.componentsId);
              if (currentScore != null && currentScore == -2) {
                if (reviewCallback != null) {
                  reviewCallback.onComponentTap(moduleInfo, currentTable, component);
                  return true;
                }
              }
            }
          }
        }
      }
    }
    // Returns false when no component handled the tap.
    return false;
  }

  @Override
  public void onLongPress(MotionEvent motionEvent) {

  }

  @Override
  public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    return false;
  }

  /**
   * 生命周期处理
   */
  @Override
  public void onWindowDetached() {
    // Frees the bitmaps, threads and maps when the view leaves its window.
    release();
  }
}
