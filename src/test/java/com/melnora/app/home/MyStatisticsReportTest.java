package com.melnora.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.report.ReportDetailActivity;
import com.melnora.app.report.ReportListActivity;
import com.melnora.app.write.StudyWriteActivity;
import com.melnora.app.write.WriteRun;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui.dimension.DimensionData;

import stub.server.HomeInfoModule;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 十 written with the pen and scored shows on Home's and My page's today count, as the
 * app's own today row in the reports and as a reached achievement; the next day its report is made from the
 * stored score: score, dimensions with their labels, the word's row, its best box and the count per type.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStatisticsReportTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aWrittenCharacterFeedsTheFiguresAndTheNextDaysReport() throws Exception {
        Store.User u = HomeRun.signIn("小明");
        // nothing written yet: the report list shows its empty state
        RecyclerView empty = openReports(AppRun.launch(MyActivity.class).get());
        AppRun.waitUntil("the empty state", () -> {
            TextView text = empty.getRootView().findViewById(R.id.text);
            return text != null && text.isShown() && "暂无练习报告".contentEquals(text.getText());
        });
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:24").battery(80).switchOn();
        AppRun.link(pen);
        Calligraphy shi = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class,
                new Intent(AppRun.app(), StudyWriteActivity.class).putExtra("calligraphy", shi)).get();
        // Book and page packed as book * 256 + page: 7 * 256 + 1 = 1793. The same value is used
        // for writing and scoring so both address the same page.
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        // The returned score is kept because the report later has to show it as an integer.
        Socket score = WriteRun.scoreBox1(page, pen, raw);

        HomeActivity home = AppRun.launch(HomeActivity.class).get();
        TextView state = home.findViewById(R.id.tv_write_state);
        AppRun.waitUntil("Home's today count", () -> "今天已练习 1 个字".contentEquals(state.getText()));
        MyActivity my = AppRun.launch(MyActivity.class).get();
        TextView today = my.findViewById(R.id.tvTodayCount);
        AppRun.waitUntil("My page's today count", () -> "1".contentEquals(today.getText()));

        // today's report is not made yet: the list holds the app's own today row, once
        RecyclerView rows = openReports(my);
        AppRun.waitUntil("the today row", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Exactly one row: the app's own today row, not repeated.
        assertEquals(1, rows.getAdapter().getItemCount());

        AppRun.tap(my.findViewById(R.id.iv_achievement));
        AchievementActivity a = AppRun.launch(AchievementActivity.class, AppRun.nextStarted()).get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the achievements", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Measuring and laying out forces the adapter to bind its rows; without it
        // `findViewHolderForAdapterPosition` returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("初出茅庐 reached by the one word", View.VISIBLE,
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_get).getVisibility());

        // the next day: what was written is yesterday's
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), yesterday =
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        // Only this user's writing records are moved to yesterday, so the server reports them as a
        // past day.
        for (Object w : AppRun.SERVER.store.records("writings")) {
            if (((HomeInfoModule.Writing) w).userId == u.id) ((HomeInfoModule.Writing) w).day = yesterday;
        }
        // `remove` returns today's count and clears today in the same step, so today reads as
        // empty and yesterday carries the count.
        u.writingByDay.put(yesterday, u.writingByDay.remove(day));
        // and 11 earlier days, so the reports take two pages of 10
        for (int i = 2; i <= 12; i++) u.writingByDay.put(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - i * 86_400_000L)), 1);
        MyActivity nextDay = AppRun.launch(MyActivity.class).get();
        TextView none = nextDay.findViewById(R.id.tvTodayCount);
        AppRun.waitUntil("nothing written today", () -> "0".contentEquals(none.getText()));
        RecyclerView reports = openReports(nextDay);
        AppRun.waitUntil("the first page of reports", () -> reports.getAdapter() != null && reports.getAdapter().getItemCount() == 10);
        // the child scrolls to the end of the list and pulls it up: the refresh layout around it loads the next page
        reports.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        reports.getLocationInWindow(at);
        // The gesture starts at the horizontal middle and 80% of the way down the list, in window
        // coordinates.
        float x = at[0] + reports.getWidth() / 2f, y = at[1] + reports.getHeight() * .8f;
        long t = SystemClock.uptimeMillis();
        Activity screen = (Activity) reports.getContext();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 20 moves, 16 ms apart, each 30 px higher than the last, so the finger travels 600 px up.
        // The UP event at y - 600 ends the drag where the last move left it.
        for (int i = 1; i <= 20; i++) screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y - 600, 0));
        AppRun.waitUntil("the 11th and 12th reports", () -> reports.getAdapter().getItemCount() == 12);
        // Lays out again and scrolls to the top so row 0 has a view holder to tap.
        reports.measure(0, 0);
        reports.layout(0, 0, 1080, 1920);
        reports.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(reports.findViewHolderForAdapterPosition(0).itemView);
        ReportDetailActivity d = AppRun.launch(ReportDetailActivity.class, AppRun.nextStarted()).get();
        TextView total = d.findViewById(R.id.titleText);
        // The header must show the score from scoring, truncated to an int.
        AppRun.waitUntil("the report's score", () -> String.valueOf((int) score.getScore()).contentEquals(total.getText()));
        assertEquals(List.of(), AppRun.placeholders(d.getWindow().getDecorView()));
        assertEquals("1", ((TextView) d.findViewById(R.id.captionText)).getText().toString());
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.wordList)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.recyclerViewNum)).getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        // These two lists are laid out first so their rows are bound before their placeholders are
        // collected.
        for (int id : new int[] {R.id.wordList, R.id.recyclerViewNum}) {
            RecyclerView detailRows = d.findViewById(id);
            detailRows.measure(0, 0);
            detailRows.layout(0, 0, 1080, 1920);
            shown.addAll(AppRun.placeholders(detailRows));
        }
        assertEquals(List.of(), shown);
        // the dimensions the graph draws, each with its label
        List<String> labels = new ArrayList<>();
        // Reads the graph's private `data` list, because the labels are only drawn, not held in
        // views.
        for (DimensionData dim : (List<DimensionData>) field(d.findViewById(R.id.dimensionGraph), "data")) labels.add(dim.getTextValue());
        assertEquals(List.of("结构", "笔画", "综合"), labels);
    }

    /**
     * Looks only at fields declared on the object's own runtime class, not inherited ones, and
     * throws if the name is absent.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Taps the statistics entry on the given My page and checks that the list screen was the one
     * started. It then launches that screen and returns its list for the caller to wait on.
     */
    private static RecyclerView openReports(MyActivity my) {
        AppRun.tap(my.findViewById(R.id.ll_statistic));
        Intent list = AppRun.nextStarted();
        assertEquals(ReportListActivity.class.getName(), list.getComponent().getClassName());
        return AppRun.launch(ReportListActivity.class, list).get().findViewById(R.id.recyclerView);
    }
}
