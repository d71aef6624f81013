/*
 * Checks two ways a score is reviewed. The first test posts a submitted page straight to the
 * gateway with ProReqScore and opens that word's history from its detail page. It taps the
 * replayed box to see the same score, then sends score feedback that the WriteServiceModule
 * records. The second test writes only 一 in the box of 十 on StudyWriteActivity, opens the box's
 * CompareDialog and names 一 in the recognition feedback dialog. It then waits for the rescored
 * result to replace the box's score and show in a new compare dialog. SystemRun lays out screens,
 * finds views by text and sends touches.
 */
package com.melnora.app.write;

import android.content.Intent;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.ScoreFeedbackDialog;
import app.dialog2.StrokeScoreFragment;
import app.ui.LoadingFragment;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.request.HandWritingUpload;
import com.melnora.app.request.pro.ProReqScore;
import com.melnora.app.systemcourse.SystemCourseWordDetailActivity;
import com.melnora.app.systemcourse.SystemCourseWriteHistoryActivity;
import com.melnora.app.widget.SystemHistoryWriteView;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;
import com.zenlenix.net.response.SystemCourseListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import ext.pen.app.dialog.CompareDialog;
import ext.pen.app.dialog.RecognizeFeedBackDialog;
import stub.server.Store;
import stub.server.StubServer;
import stub.server.WriteServiceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reviewing scores. A submitted page of the system course's 一 is replayed from the history with
 * its score, and "score feedback" on it reaches the gateway; on the copybook page, a scored box that
 * was not the character scored ("不是这个字") is re-scored by the write service against the character
 * the child names, and the new score shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreReviewTest {

    /** A point of book 7's pages as the pen reads it. */
    private static double[] p(double x, double y) {
        // Raw 7 * 256 = 1792 is book 7 with no page part; the strokes below give their page, 7 *
        // 256 + 1, separately.
        return AppRun.grid(7 * 256, x, y);
    }

    @Test
    public void aHistoryScoreIsReplayedAndItsFeedbackReachesTheServer() {
        Store.User u = AppRun.signedIn("13500000018", "小明");
        // earlier, the child wrote 一 in box 1 of its page and submitted the page (session "1", as the write screen does)
        HandWritingUpload box = new HandWritingUpload();
        // componentsId 1 is box 1, the id the feedback check below matches.
        box.componentsId = 1;
        HandWritingUpload.HandWrite stroke = new HandWritingUpload.HandWrite();
        // Five points on a horizontal line at y 20 from x 13 to 27, each "x,y,100"; the second
        // test writes the same line with the pen.
        stroke.handwriting = "[\"13.00,20.00,100\",\"16.00,20.00,100\",\"20.00,20.00,100\",\"24.00,20.00,100\",\"27.00,20.00,100\"]";
        box.handWritingVoList = List.of(stroke);
        // Posted with the user's id, word 12 and table 502, the same word and table as the course
        // JSON below, so the history finds the page.
        ProReqScore.Data submitted = new ProReqScore(new ProReqScore.Params("2", "1", 502, u.id, 12, -1,
                Collections.emptyList(), List.of(box), "一", 502, true)).requestAsync();
        // The score the gateway gave box 1, which the history must show unchanged.
        int given = (int) submitted.data.get(0).getScore();

        SystemCourseListResponse.Course course = new Gson().fromJson("{\"id\":12,\"wordId\":12,\"tableId\":502,\"word\":\"一\","
                + "\"label\":\"第1课 横与竖\",\"grouping\":\"书写练习\",\"type\":\"A3\",\"modelEssayType\":\"1\"}", SystemCourseListResponse.Course.class);
        Intent open = new Intent(AppRun.app(), SystemCourseWordDetailActivity.class).putExtra("data", course);
        SystemCourseWordDetailActivity word = AppRun.launch(SystemCourseWordDetailActivity.class, open).get();
        AppRun.tap(word.findViewById(R.id.tv_history));
        Intent historyIntent = AppRun.nextStarted();
        assertEquals(SystemCourseWriteHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());

        SystemCourseWriteHistoryActivity history = AppRun.launch(SystemCourseWriteHistoryActivity.class, historyIntent).get();
        RecyclerView dates = history.findViewById(R.id.recyclerview);
        SystemHistoryWriteView page = history.findViewById(R.id.preWriteView);
        // Both the single date row and the replayed boxes load asynchronously, so both are
        // awaited.
        AppRun.waitUntil("the submitted page in the history", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 1
                && !page.getMAppCanWriteList().isEmpty());
        assertEquals(List.of(), AppRun.placeholders(history.getWindow().getDecorView()));
        // Laid out so the boxes have real rectangles to touch.
        SystemRun.layout(history);
        RectF cell = page.getMAppCanWriteList().get(0).getRect();
        // Touching the first box's centre opens its StrokeScoreFragment.
        SystemRun.touch(page, cell.centerX(), cell.centerY());
        StrokeScoreFragment review = AppRun.shown(history, StrokeScoreFragment.class);
        assertEquals(String.valueOf(given), ((TextView) review.getView().findViewById(R.id.tv_score)).getText().toString());

        AppRun.tap(review.getView().findViewById(R.id.tv_feedback));
        ScoreFeedbackDialog feedback = AppRun.shown(history, ScoreFeedbackDialog.class);
        assertEquals(List.of(), AppRun.placeholders(feedback.getView()));
        // tv_less is the choice the server records as feedback "1", which the wait below matches.
        AppRun.tap(feedback.getView().findViewById(R.id.tv_less));
        AppRun.tap(feedback.getView().findViewById(R.id.tv_confirm));
        WriteServiceModule ws = StubServer.module(WriteServiceModule.class);
        AppRun.waitUntil("the feedback at the server", () -> {
            // The server appends to feedback from another thread, so the list is read under its
            // own lock.
            synchronized (ws.feedback) {
                return ws.feedback.stream().anyMatch(f -> f.get("wordId").getAsInt() == 12 && f.get("componentsId").getAsInt() == 1
                        && "1".equals(f.get("feedback").getAsString()));
            }
        });
        // The latest toast text is null until a toast shows, so it is checked before startsWith.
        AppRun.waitUntil("the thanks", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("感谢您的反馈"));
    }

    @Test
    public void aBoxReadAsAnotherCharacterIsScoredAgain() {
        AppRun.signedIn("13500000020", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:19").battery(80).switchOn();
        AppRun.link(pen);
        Calligraphy word = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        Intent intent = new Intent(AppRun.app(), StudyWriteActivity.class).putExtra("calligraphy", word);
        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class, intent).get();
        // Strokes are written only once the module info is loaded and no LoadingFragment remains.
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null && page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));
        int raw = 7 * 256 + 1; // book 7, page 1
        pen.write(pen.stroke(raw, 100, p(13, 20), p(16, 20), p(20, 20), p(24, 20), p(27, 20)));   // 一 only, in the box of 十
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2: box 1 is scored
        // hasValidScore(1) turns true once box 1 has a score.
        AppRun.waitUntil("box 1's score", () -> page.hasValidScore(1));

        SystemRun.layout(page);
        RectF cell = page.getWriteView().getMAppCanWriteList().get(0).getRect();
        SystemRun.touch(page.getWriteView(), cell.centerX(), cell.centerY());
        CompareDialog compare = AppRun.shown(page, CompareDialog.class);
        // 不是这个字 opens the dialog for naming the character actually written.
        AppRun.tap(SystemRun.find(compare.getView(), "不是这个字"));
        RecognizeFeedBackDialog which = AppRun.shown(page, RecognizeFeedBackDialog.class);
        // the compare dialog closed before this one opened
        assertTrue(page.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CompareDialog));
        // The input is the second child of the question label's parent.
        EditText input = (EditText) ((android.view.ViewGroup) SystemRun.find(which.getView(), "你写的是哪个字？").getParent()).getChildAt(1);
        input.setText("一");
        AppRun.tap(SystemRun.find(which.getView(), "确定"));

        // the service scores the strokes against 一: its answer is what the page keeps and shows
        AppRun.waitUntil("the new score", () -> "一".equals(page.findScoreByComponent(1).regWord));
        Socket again = page.findScoreByComponent(1);
        // 一 written along the model's line: the rescore is 100.
        assertEquals(100, (int) again.getScore());
        // A fresh CompareDialog shows the new score, since the old one closed above.
        AppRun.waitUntil("the new score in a compare dialog", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CompareDialog && f.getView() != null && SystemRun.find(f.getView(), "得分 100") != null));
    }
}
