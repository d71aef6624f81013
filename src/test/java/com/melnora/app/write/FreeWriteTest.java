/*
 * Runs free writing end to end on a tablet layout. The white paper table from the gateway config
 * is stored as Home would store it, and a StandInPen is linked. The start page then opens
 * FreeWriteActivity, where WriteRun writes 十 in box 1 and moves the pen to box 2 so box 1 is
 * scored. The first test follows the score onto the view's score canvas, submits, checks the page
 * resets, and relaunches with the same intent to see new writing land on a new service page. The
 * second test checks that back with boxes left shows the exit prompt and keeps the page open.
 */
package com.melnora.app.write;

import android.content.Intent;
import android.graphics.Canvas;

import app.device.SpUtil;

import com.melnora.app.AppLogicComponent;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.preprimary.CustomWriteView;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Free writing (自由练) from its start page: with the stand-in pen connected "start" opens the
 * white paper the gateway's config names (table 1, book 1 page 1); strokes go up to the write service
 * as a page of the child's, and once the pen moves to box 2 the gateway reads and scores box 1, whose
 * score the page draws; submitted, the page starts afresh, and opened again takes new writing on a new page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet, where the screens have room for their content
public class FreeWriteTest {

    @Test
    public void aFreelyWrittenBoxIsReadAndScored() {
        AppRun.signedIn("13500000019", "小明");
        // Home keeps the white paper's table from the gateway's config
        SpUtil.INSTANCE.put(AppRun.app(), "pro_table_id",
                Integer.parseInt(AppRun.SERVER.store.config.get("config.writing.tableid.white.paper")));
        // Any earlier connection is dropped before the start page opens; the pen is linked only
        // after the page is shown.
        BleManager.getInstance().disconnect();
        FreeWriteStartUpActivity start = AppRun.launch(FreeWriteStartUpActivity.class).get();
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:19").battery(80).switchOn();
        AppRun.link(pen);
        assertEquals(List.of(), AppRun.placeholders(start.getWindow().getDecorView()));

        AppRun.tap(start.findViewById(R.id.tv_next));
        Intent writeIntent = AppRun.nextStarted();
        assertEquals(FreeWriteActivity.class.getName(), writeIntent.getComponent().getClassName());

        FreeWriteActivity page = AppRun.launch(FreeWriteActivity.class, writeIntent).get();
        // Raw page is book * 256 + page: 1 * 256 + 1 = 257.
        int raw = 1 * 256 + 1; // book 1, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        // getPageIndex stays -1 until the write service has given the strokes a page, so scoring
        // is read only after that.
        AppRun.waitUntil("the page the service keeps the strokes on", () -> page.getPageIndex() != -1);
        Socket score = WriteRun.scoreBox1(page, pen, raw);
        // regWord is the character the service read in box 1.
        assertEquals("十", score.regWord);
        assertTrue("score " + score.getScore(), score.getScore() > 0);
        // the score is drawn over its box as it arrives
        AppRun.waitUntil("the score drawn", () -> scoresDrawn(page.getWriteView()).contains(String.valueOf((int) score.getScore())));

        // submitted, the page starts afresh: its writing, scores and locks gone
        int submitted = page.getPageIndex();
        AppRun.tap(page.findViewById(R.id.iv_submit));
        AppRun.waitUntil("the submitted notice", () ->
                SystemRun.find(page.getWindow().getDecorView(), page.getString(R.string.write_pro_submit_finish_tip)) != null);
        // Submitting empties the handwriting and score maps and leaves the page not submitting.
        assertTrue(page.getHandwritingMap().isEmpty() && page.getScores().isEmpty() && !page.isSubmitting());
        // Every box is writable again: the locks taken while scoring are released.
        assertTrue(page.getWriteView().getMAppCanWriteList().stream().allMatch(AppLogicComponent::getCanWrite));
        // opened again it is still fresh; a new stroke is taken on a new page of the child's and scored
        page.finish();
        FreeWriteActivity again = AppRun.launch(FreeWriteActivity.class, writeIntent).get();
        WriteRun.ready(again);
        assertTrue(again.getHandwritingMap().isEmpty() && again.getScores().isEmpty());
        WriteRun.writeShi(pen, raw, 1);
        AppRun.waitUntil("the new strokes taken", () -> again.findScoreByComponent(1) != null);
        AppRun.waitUntil("the page the service keeps them on", () -> again.getPageIndex() != -1);
        // A different service page from the submitted one holds the new writing.
        assertNotEquals(submitted, again.getPageIndex());
        assertTrue(WriteRun.scoreBox1(again, pen, raw).getScore() > 0);
    }

    /** Back with some boxes written but not all asks first (the exit prompt), and the page stays open. */
    @Test
    public void backWithBoxesLeftAsksBeforeLeaving() {
        AppRun.signedIn("13500000021", "小明");
        SpUtil.INSTANCE.put(AppRun.app(), "pro_table_id",
                Integer.parseInt(AppRun.SERVER.store.config.get("config.writing.tableid.white.paper")));
        BleManager.getInstance().disconnect();
        FreeWriteStartUpActivity start = AppRun.launch(FreeWriteStartUpActivity.class).get();
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:21").battery(80).switchOn();
        AppRun.link(pen);
        AppRun.tap(start.findViewById(R.id.tv_next));
        FreeWriteActivity page = AppRun.launch(FreeWriteActivity.class, AppRun.nextStarted()).get();
        int raw = 1 * 256 + 1; // book 1, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        AppRun.waitUntil("box 1's strokes taken", () -> page.findScoreByComponent(1) != null);

        // Called directly; with box 1 written and other boxes empty, the page shows the exit tip
        // instead of finishing.
        page.onBackPressed();
        AppRun.waitUntil("the exit prompt", () ->
                SystemRun.find(page.getWindow().getDecorView(), page.getString(R.string.write_pro_exit_tip)) != null);
        assertFalse(page.isFinishing());
    }

    /** The texts the page's view has drawn over its boxes as scores (its score layer). */
    private static List<String> scoresDrawn(CustomWriteView view) {
        try {
            // strokeScoreCanvas is private, so it is read by reflection; Robolectric's
            // ShadowCanvas records every drawn text in order, and those are read back.
            Field layer = CustomWriteView.class.getDeclaredField("strokeScoreCanvas");
            layer.setAccessible(true);
            ShadowCanvas canvas = Shadows.shadowOf((Canvas) layer.get(view));
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
            return texts;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
