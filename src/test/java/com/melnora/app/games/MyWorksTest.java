/*
 * Checks "My works" end to end. It writes a synced page file in the form the offline sync uses,
 * then checks that OffLineListActivity lists the page, uploads it (which deletes the file), and
 * lists it again from the server after a relaunch. Tapping the row opens
 * OfflineWriteDetailActivity, which must show the uploaded record's page and title. firstTitle
 * lays the list out so the first row's title can be read.
 */
package com.melnora.app.games;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.offline.OffLineListActivity;
import com.melnora.app.offline.OfflineWriteDetailActivity;
import com.melnora.app.preprimary.CustomWriteView;
import com.melnora.app.request.ModuleInfo;
import com.melnora.app.request.ReqFromTable;
import com.zenlenix.net.request.OffLineHandWriting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.offline.OfflineFileManager;

import java.util.List;


import static org.junit.Assert.assertEquals;

/** "My works": the list of uploaded pages and one work's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    @Test
    public void listsAnUploadedPageAndOpensItsDetail() throws Exception {
        GamesRun.signIn("小明");
        // a synced page, saved under the page looked up by the pen's address (book 7, page 1) and named as
        // the sync names it: id@time@page name@page id@phase@page number
        ModuleInfo looked = new ReqFromTable(new ReqFromTable.Params(1, ""), 1, 7, 85, 0).requestAsync().data;
        long now = System.currentTimeMillis();
        // The current time fills both of the first two fields, with the leading $ on the id. The
        // remaining fields come from the looked-up page.
        File saved = new File(OfflineFileManager.INSTANCE.getFilePath(AppRun.app(),
                "$" + now + "@" + now + "@" + looked.formName + "@" + looked.formPageId + "@1@" + looked.pageNum + ".txt"));
        saved.getParentFile().mkdirs();
        // The record's 501 and its word 十 are what the detail screen later shows as the page's
        // formPageId and title.
        OffLineHandWriting hw = new OffLineHandWriting(1, "[\"40,40,200\",\"60,40,200\"]", 501, now, "十");
        // The file holds a one-element JSON list written as UTF-8, so the Chinese word is read
        // back unchanged.
        Files.write(saved.toPath(), new Gson().toJson(Collections.singletonList(hw)).getBytes(StandardCharsets.UTF_8));

        // the list shows the saved page under its own title and uploads it
        OffLineListActivity local = AppRun.launch(OffLineListActivity.class).get();
        // The same title is expected before and after the upload, so the assertion holds whether
        // the row comes from the file or from the server.
        assertEquals("十 第1页", firstTitle(local));
        // The list uploads the page without any tap. The file disappearing is the sign that the
        // upload completed.
        AppRun.waitUntil("the page to be uploaded", () -> !saved.exists());
        // reopened, the same work comes from the server under the same title
        OffLineListActivity list = AppRun.launch(OffLineListActivity.class).get();
        assertEquals("十 第1页", firstTitle(list));

        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Tapping the first row starts the detail screen. The recorded intent is then launched by
        // hand.
        AppRun.tap(rv.getChildAt(0));
        Intent started = AppRun.nextStarted();
        assertEquals(OfflineWriteDetailActivity.class.getName(), started.getComponent().getClassName());
        OfflineWriteDetailActivity detail = AppRun.launch(OfflineWriteDetailActivity.class, started).get();
        CustomWriteView page = detail.findViewById(R.id.writeView);
        // the page layout is that of the table the uploaded strokes name (from getMyWorksDetail)
        AppRun.waitUntil("the work's page to show", () -> page.getPageInfo() != null);
        assertEquals(List.of(), AppRun.placeholders(detail.getWindow().getDecorView()));
        assertEquals(501, page.getPageInfo().formPageId);
        assertEquals("十", ((TextView) detail.findViewById(R.id.tv_works_title)).getText().toString());
    }

    /** The title of the list's first row, once the list has one. */
    private static String firstTitle(OffLineListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppRun.waitUntil("a listed work", () -> rv.getAdapter().getItemCount() > 0);
        // An exact 1080×1920 measure and layout make the RecyclerView create its first row.
        // Without them, getChildAt(0) has no view to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_write_course_name)).getText().toString();
    }
}
