package com.melnora.app.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.report.ReportDetailActivity;
import com.melnora.app.report.ReportListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

import static org.junit.Assert.assertEquals;

/** J24: My page -> statistics -> report list (one row per day written) -> report detail. */
@RunWith(RobolectricTestRunner.class)
public class MyStatisticsReportTest {

    @Test
    public void reportsFollowTheDaysWritten() {
        Store.User u = HomeRun.signIn("小明");
        u.writingByDay.put("2026-12-01", 12);
        u.writingByDay.put("2026-12-03", 5);
        MyActivity my = AppRun.launch(MyActivity.class).get();

        AppRun.tap(my.findViewById(R.id.ll_statistic));
        Intent list = AppRun.nextStarted();
        assertEquals(ReportListActivity.class.getName(), list.getComponent().getClassName());
        ReportListActivity reports = AppRun.launch(ReportListActivity.class, list).get();
        RecyclerView rv = reports.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the two reports", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        AppRun.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = AppRun.nextStarted();
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        ReportDetailActivity d = AppRun.launch(ReportDetailActivity.class, detail).get();
        AppRun.waitUntil("the newest report (5 words)", () -> textShown(d.getWindow().getDecorView(), "5"));
    }

    static boolean textShown(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (textShown(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
