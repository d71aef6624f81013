package com.melnora.app.games;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.offline.OffLineListActivity;
import com.melnora.app.offline.OfflineWriteDetailActivity;
import com.melnora.app.preprimary.CustomWriteView;
import com.melnora.app.request.ReqFromTable;
import com.melnora.app.request.offline.ReqUploadOffline;
import com.zenlenix.net.request.OffLineHandWriting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J23: "my works": the list of uploaded pages and one work's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    @Test
    public void listsAnUploadedPageAndOpensItsDetail() {
        Store.User u = GamesRun.signIn("小明");
        // the page a synced work is saved under, as the sync looks it up by the pen's address (book 7,
        // page 1): its number goes into the work's title ("十 第1页")
        ReqFromTable.Data looked = new ReqFromTable(new ReqFromTable.Params(1, ""), 1, 7, 85, 0).requestAsync();
        assertEquals(1, looked.data.pageNum);
        OffLineHandWriting hw = new OffLineHandWriting(1, "[\"40,40,200\",\"60,40,200\"]", 501, System.currentTimeMillis(), "十");
        ReqUploadOffline.Data up = new ReqUploadOffline(new ReqUploadOffline.Params(u.id, 501, "", Collections.singletonList(hw))).requestAsync();
        assertNotNull("the page is uploaded", up);

        OffLineListActivity list = AppRun.launch(OffLineListActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the work to be listed", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getChildAt(0);
        assertEquals("练习册 第501页", ((TextView) row.findViewById(R.id.tv_write_course_name)).getText().toString());

        AppRun.tap(row);
        Intent started = AppRun.nextStarted();
        assertEquals(OfflineWriteDetailActivity.class.getName(), started.getComponent().getClassName());
        OfflineWriteDetailActivity detail = AppRun.launch(OfflineWriteDetailActivity.class, started).get();
        CustomWriteView page = detail.findViewById(R.id.writeView);
        // the page layout is that of the table the uploaded strokes name (from getMyWorksDetail)
        AppRun.waitUntil("the work's page to show", () -> page.getPageInfo() != null);
        assertEquals(501, page.getPageInfo().formPageId);
        assertEquals("练习册", ((TextView) detail.findViewById(R.id.tv_works_title)).getText().toString());
    }
}
