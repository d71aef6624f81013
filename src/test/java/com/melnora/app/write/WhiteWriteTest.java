package com.melnora.app.write;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * White-paper practice (一字一练) as Home's card "1" opens it: the word list, the word's detail
 * page (its model essay names the word's guide video), "start writing" with the stand-in pen connected,
 * then strokes in box 1 of the sheet (table 501, book 7 page 1 on the stand-in write service) are scored
 * by the service once the pen moves to box 2; submitted, the page shows it is done and starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet, where the screens have room for their content
public class WhiteWriteTest {

    /** The word cell showing `word` in a list of groups, each a grid of word cells. */
    static View wordCell(RecyclerView groups, String word) {
        // Only bound children are searched: the outer rows and the cells of each row's inner grid,
        // and a row without R.id.recyclerView is skipped.
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView grid = groups.getChildAt(i).findViewById(R.id.recyclerView);
            for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
                TextView t = grid.getChildAt(j).findViewById(R.id.tv_word);
                if (t != null && word.contentEquals(t.getText())) return grid.getChildAt(j);
            }
        }
        // null means no bound cell shows the word yet, which keeps the waitUntil caller polling.
        return null;
    }

    @Test
    public void aBoxWrittenOnWhitePaperIsScored() {
        AppRun.signedIn("13500000014", "小明");
        // The shared BleManager is disconnected before the list opens, and the pen is linked while
        // the list is open.
        BleManager.getInstance().disconnect();
        Intent open = new Intent(AppRun.app(), WhiteWriteListActivity.class).putExtra("title", "一字一练").putExtra("bookType", "1");
        WhiteWriteListActivity list = AppRun.launch(WhiteWriteListActivity.class, open).get();
        // the pen connects while the list is open
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:14").battery(80).switchOn();
        AppRun.link(pen);

        RecyclerView groups = list.findViewById(R.id.recyclerViewWord);
        View[] cell = new View[1];
        AppRun.waitUntil("the word 十 in the list", () -> (cell[0] = wordCell(groups, "十")) != null);
        AppRun.tap(cell[0]);
        Intent detailIntent = AppRun.nextStarted();
        assertEquals(CommonWordDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CommonWordDetailActivity detail = AppRun.launch(CommonWordDetailActivity.class, detailIntent).get();
        TextView model = detail.findViewById(R.id.tv_model);
        // The detail counts as loaded once tv_model reads 楷书.
        AppRun.waitUntil("the word's model essay", () -> "楷书".contentEquals(model.getText()));
        // the essay names the word's guide video
        assertEquals(View.VISIBLE, detail.findViewById(R.id.left_view).getVisibility());
        assertEquals(List.of(), AppRun.placeholders(detail.getWindow().getDecorView()));
        AppRun.tap(detail.findViewById(R.id.tv_next));
        Intent writeIntent = AppRun.nextStarted();
        assertEquals(WhiteWriteActivity.class.getName(), writeIntent.getComponent().getClassName());

        WhiteWriteActivity page = AppRun.launch(WhiteWriteActivity.class, writeIntent).get();
        // Book 7, page 1 gives raw 7 × 256 + 1 = 1793, the sheet's page.
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        // scoreBox1 writes into box 2, which makes the page score box 1, and returns that score.
        Socket score = WriteRun.scoreBox1(page, pen, raw);
        assertTrue("score " + score.getScore(), score.getScore() > 0);

        // submitted: the page says so and starts afresh
        AppRun.tap(page.findViewById(R.id.iv_submit));
        AppRun.waitUntil("the submitted notice", () ->
                SystemRun.find(page.getWindow().getDecorView(), "书写已提交") != null);
        // After the notice, an empty handwriting map is what starting afresh means here.
        assertTrue(page.getHandwritingMap().isEmpty());
        // the essay's video was found (asked for by an empty id, it is not)
        assertFalse(ShadowToast.showedToast("视频不存在"));
    }
}
