/*
 * Checks the group entry on My page. The entry shows only when the signed-in user belongs to a
 * group. The first test creates a two-member group in the server store, then follows the entry to
 * GroupListActivity and on to GroupDetailActivity, launching each recorded intent by hand and
 * checking the row counts. The second test has no group and waits for the entry to be hidden.
 */
package com.melnora.app.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.group.GroupDetailActivity;
import com.melnora.app.group.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.HomeInfoModule;
import stub.server.Store;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The group entry shows only for a group member; group list -> group detail lists the members. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void memberSeesTheGroupAndItsMembers() {
        Store.User friend = HomeRun.signIn("小红");
        Store.User u = HomeRun.signIn("小明");
        // Both users are put in one group in the server store. u is signed in last, so it is the
        // user the app sees.
        HomeInfoModule.addGroup(AppRun.SERVER.store, "书法小队", friend, u);
        MyActivity my = AppRun.launch(MyActivity.class).get();
        View entry = my.findViewById(R.id.rlGroup);
        AppRun.waitUntil("the group entry", () -> entry.getVisibility() == View.VISIBLE);

        AppRun.tap(entry);
        Intent i = AppRun.nextStarted();
        assertEquals(GroupListActivity.class.getName(), i.getComponent().getClassName());
        GroupListActivity list = AppRun.launch(GroupListActivity.class, i).get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list must have exactly one row, the group just created.
        AppRun.waitUntil("the group", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(List.of(), AppRun.placeholders(rv));
        AppRun.tap(rv.findViewHolderForAdapterPosition(0).itemView);

        Intent d = AppRun.nextStarted();
        assertEquals(GroupDetailActivity.class.getName(), d.getComponent().getClassName());
        GroupDetailActivity detail = AppRun.launch(GroupDetailActivity.class, d).get();
        RecyclerView members = detail.findViewById(R.id.recyclerView);
        // The detail lists two members: the friend and u.
        AppRun.waitUntil("both members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        assertEquals(List.of(), AppRun.placeholders(detail.getWindow().getDecorView()));
    }

    @Test
    public void noGroupNoEntry() {
        HomeRun.signIn("小刚");
        MyActivity my = AppRun.launch(MyActivity.class).get();
        View entry = my.findViewById(R.id.rlGroup);
        // The test waits for GONE because the entry's visibility is only settled once the group
        // check has answered.
        AppRun.waitUntil("the group check", () -> entry.getVisibility() == View.GONE);
    }
}
