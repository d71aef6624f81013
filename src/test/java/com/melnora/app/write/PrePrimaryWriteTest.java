/*
 * Follows pre-primary writing from the word list to a scored, submitted sheet, and checks scoring
 * still works under a German default locale. The list's first word opens CommonWordDetailActivity,
 * whose start button opens PrePrimaryWriteActivity; each screen is launched by hand from the
 * intent the previous one started. WriteRun writes 十 in box 1 and moves to box 2 so the service
 * scores box 1. The rest of the sheet is then filled and all strokes are awaited at the service.
 * Submit then leads through CompareDialog to the done notice. The second test skips the list and
 * builds the Calligraphy from JSON.
 */
package com.melnora.app.write;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.preprimary.PrePrimaryStudyListActivity;
import com.melnora.app.preprimary.PrePrimaryWriteActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.google.gson.Gson;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;

import ext.pen.app.dialog.CompareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import stub.server.Store;
import stub.server.StubServer;
import stub.server.WriteServiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pre-primary writing (幼小衔接) as Home's card "3" opens it: the word list, the word's detail page
 * (bookType "2"), "start writing" with the stand-in pen connected, then strokes in box 1 of the word's
 * sheet are scored by the stand-in write service once the pen moves to box 2; submitted, the best box is
 * compared with its model and closing that shows the practice done; the word opened again is a fresh page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet, where the screens have room for their content
public class PrePrimaryWriteTest {

    @Test
    public void aBoxWrittenOnThePrePrimarySheetIsScored() {
        Store.User u = AppRun.signedIn("13500000015", "小明");
        // Any earlier pen connection is dropped; the pen is linked once the list is shown.
        BleManager.getInstance().disconnect();
        Intent open = new Intent(AppRun.app(), PrePrimaryStudyListActivity.class).putExtra("title", "幼小衔接");
        PrePrimaryStudyListActivity list = AppRun.launch(PrePrimaryStudyListActivity.class, open).get();
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:15").battery(80).switchOn();
        AppRun.link(pen);

        RecyclerView groups = list.findViewById(R.id.word_recycler_view);
        // A one-element array, so the lambda can hand out the cell it finds.
        View[] cell = new View[1];
        AppRun.waitUntil("the first word of the list", () -> {
            // The list holds groups, each with its own grid of words, and both levels fill in
            // asynchronously, so the lookup is retried until the first grid and its first cell
            // exist.
            RecyclerView grid = groups.getChildCount() == 0 ? null : groups.getChildAt(0).findViewById(R.id.recyclerView);
            return grid != null && (cell[0] = grid.getChildAt(0)) != null;
        });
        assertEquals(List.of(), AppRun.placeholders(list.getWindow().getDecorView()));
        AppRun.tap(cell[0]);
        Intent detailIntent = AppRun.nextStarted();
        assertEquals(CommonWordDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail intent carries the chosen word as a serializable Calligraphy, whose word id
        // later builds the sheet's key.
        Calligraphy word = (Calligraphy) detailIntent.getSerializableExtra("calligraphy");
        assertEquals("十", word.getWord()); // table 501: book 7, page 1

        CommonWordDetailActivity detail = AppRun.launch(CommonWordDetailActivity.class, detailIntent).get();
        AppRun.tap(detail.findViewById(R.id.tv_next));
        Intent writeIntent = AppRun.nextStarted();
        assertEquals(PrePrimaryWriteActivity.class.getName(), writeIntent.getComponent().getClassName());

        PrePrimaryWriteActivity page = AppRun.launch(PrePrimaryWriteActivity.class, writeIntent).get();
        // 7 * 256 + 1 = 1793, the same raw page as PenRun.COPYBOOK_PAGE_RAW.
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        Socket score = WriteRun.scoreBox1(page, pen, raw);
        assertTrue("score " + score.getScore(), score.getScore() > 0);

        // every box written and submitted: the best box is compared with its model, and closing that shows the practice done
        WriteRun.writeShiFrom(page, pen, raw, 3);
        // a child lifts the pen a moment before submitting: the 27 strokes have reached the write service by then
        String sheet = u.id + "/501/" + word.getWordId() + "/";
        // Sums stroke counts over all matching keys; at least 27 must have arrived before submit.
        AppRun.waitUntil("the strokes uploaded", () -> StubServer.module(WriteServiceModule.class).strokes.entrySet().stream()
                .filter(e -> e.getKey().startsWith(sheet)).mapToInt(e -> e.getValue().size()).sum() >= 27);
        AppRun.tap(page.findViewById(R.id.iv_submit));
        // Submit shows CompareDialog, and closing it by its 关闭 text leads to the done notice.
        AppRun.tap(SystemRun.find(AppRun.shown(page, CompareDialog.class).getView(), "关闭"));
        AppRun.waitUntil("the practice done", () -> SystemRun.find(page.getWindow().getDecorView(), "本次练习已经完成") != null);

        // the practice ended: the word opened again is a fresh page whose box 1 takes new writing and is scored
        page.finish();
        PrePrimaryWriteActivity again = AppRun.launch(PrePrimaryWriteActivity.class, writeIntent).get();
        WriteRun.ready(again);
        // The relaunched page keeps no scores from the submitted practice.
        assertTrue(again.getScores().isEmpty());
        WriteRun.writeShi(pen, raw, 1);
        assertTrue(WriteRun.scoreBox1(again, pen, raw).getScore() > 0);
    }

    /** On a tablet set to German (a decimal comma), a box written on the pre-primary sheet is still scored. */
    @Test
    public void aBoxWrittenUnderADecimalCommaLocaleIsScored() {
        // The default locale is process-wide, so the earlier one is saved here and restored in
        // finally for the tests that follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppRun.signedIn("13500001501", "小明");
            StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:15:01").battery(80).switchOn();
            AppRun.link(pen);
            // Built from JSON rather than picked from the list: word 11 on table 501.
            Calligraphy word = new Gson().fromJson(
                    "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
            PrePrimaryWriteActivity page = AppRun.launch(PrePrimaryWriteActivity.class,
                    new Intent(AppRun.app(), PrePrimaryWriteActivity.class).putExtra("calligraphy", word)).get();
            int raw = 7 * 256 + 1; // book 7, page 1
            WriteRun.writeShiInBox1(page, pen, raw);
            // the strokes reach the write service where they were written: 十 covers its model
            Socket score = WriteRun.scoreBox1(page, pen, raw);
            // The bar is 90 here, higher than the other test's check for any score above 0.
            assertTrue("score " + score.getScore(), score.getScore() >= 90);
        } finally {
            Locale.setDefault(before);
        }
    }
}
