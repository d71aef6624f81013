package com.melnora.app.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.AchievementGetDialog;
import stub.server.Store;

import static org.junit.Assert.assertEquals;

/** J25: My page -> achievements: a reached achievement is claimed and its credits are added. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @Test
    public void claimsAReachedAchievement() {
        Store.User u = HomeRun.signIn("小明");
        u.writingByDay.put("2026-12-02", 3);
        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.iv_achievement));
        Intent i = AppRun.nextStarted();
        assertEquals(AchievementActivity.class.getName(), i.getComponent().getClassName());
        AchievementActivity a = AppRun.launch(AchievementActivity.class, i).get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the three achievements", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);

        AppRun.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        AchievementGetDialog d = AppRun.shown(a, AchievementGetDialog.class);
        View get = d.getView().findViewById(R.id.tv_get);
        assertEquals(View.VISIBLE, get.getVisibility());
        AppRun.tap(get);
        AppRun.waitUntil("the credits of the claim", () -> u.credit == 5);
    }
}
