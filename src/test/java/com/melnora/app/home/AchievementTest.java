/*
 * Claims achievements from the achievement list, for a user given one day's writing count in the
 * server store. The first test opens the list from My page and claims rows 0 and 1 in order. After
 * each claim it checks the running credit total and that the row, once the list reloads, shows its
 * claim date instead of progress. The second test swaps the claim route for a 503 reply and checks
 * that nothing is credited and the dialog stays open. Rows are measured and laid out by hand each
 * time because Robolectric does not lay out the RecyclerView on its own.
 */
package com.melnora.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import app.dialog2.AchievementGetDialog;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My page -> achievements: two reached achievements are claimed, each adds its credits and shows its claim date. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @Test
    public void claimsTwoReachedAchievements() {
        Store.User u = HomeRun.signIn("小明");
        // Twelve characters written on one day is the count that lets rows 0 and 1 be claimed in
        // these tests.
        u.writingByDay.put("2026-12-02", 12);
        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.iv_achievement));
        Intent i = AppRun.nextStarted();
        assertEquals(AchievementActivity.class.getName(), i.getComponent().getClassName());
        AchievementActivity a = AppRun.launch(AchievementActivity.class, i).get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the three achievements", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // measure(0, 0) passes UNSPECIFIED for both sides, so every row is measured at its full
        // size before the layout binds it.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(List.of(), AppRun.placeholders(rv));

        // Built from today's month and day in the same pattern the row uses, in the form
        // 于MM月dd日领取.
        String claimedOn = "于" + new SimpleDateFormat("MM月dd日").format(new Date()) + "领取";
        for (int row = 0; row < 2; row++) {
            // The list reloads after each claim, so it is laid out again before the row's view
            // holder is looked up.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            AppRun.tap(rv.findViewHolderForAdapterPosition(row).itemView);
            AchievementGetDialog d = AppRun.shown(a, AchievementGetDialog.class);
            assertEquals(List.of(), AppRun.placeholders(d.getView()));
            View get = d.getView().findViewById(R.id.tv_get);
            assertEquals(View.VISIBLE, get.getVisibility());
            AppRun.tap(get);
            // Each claim adds 5 credits, so the running total is 5 after row 0 and 10 after row 1.
            int credit = 5 * (row + 1);
            AppRun.waitUntil("the credits of the claim", () -> u.credit == credit);
            // An effectively final copy of row, so the lambda below can capture it.
            int claimed = row;
            // the list reloads with the claimed row dated
            AppRun.waitUntil("the claim date", () -> {
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(claimed);
                return h != null && claimedOn.contentEquals(((TextView) h.itemView.findViewById(R.id.tv_date)).getText());
            });
            // a claimed row shows its date, not the progress of an achievement in progress
            assertFalse(rv.findViewHolderForAdapterPosition(claimed).itemView.findViewById(R.id.progressBar).isShown());
            AppRun.tap(d.getView().findViewById(R.id.iv_close));
            // The next round starts only after this dialog is detached, so AppRun.shown then finds
            // the next row's dialog.
            AppRun.waitUntil("the dialog to close", () -> !d.isAdded());
        }
    }
    @Test
    public void aClaimTheServerCannotAnswerShowsAFailure() {
        Store.User u = HomeRun.signIn("小明");
        u.writingByDay.put("2026-12-02", 12);
        AchievementActivity a = AppRun.launch(AchievementActivity.class).get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the three achievements", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        AppRun.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        AchievementGetDialog d = AppRun.shown(a, AchievementGetDialog.class);

        // the server is down for a moment
        String claim = "/gateway/achievement/get";
        // The current route is saved so the finally block can put it back. This keeps the 503 from
        // outliving this claim even if the wait fails.
        StubServer.Route route = AppRun.SERVER.route("PUT", claim);
        // A plain-text 503 body, not the JSON the app expects from the claim.
        AppRun.SERVER.on("PUT", claim, c -> new StubServer.Raw(503, Map.of("Content-Type", "text/plain"), "busy".getBytes()));
        try {
            AppRun.tap(d.getView().findViewById(R.id.tv_get));
            AppRun.waitUntil("the failure notice", () -> "领取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppRun.SERVER.on("PUT", claim, route);
        }
        // The credit is still 0 after the failed claim, and the claim button stays visible so the
        // claim can be tried again.
        assertEquals(0, u.credit);
        assertTrue(d.isAdded());
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.tv_get).getVisibility());
    }
}
