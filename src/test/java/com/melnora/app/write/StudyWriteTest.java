package com.melnora.app.write;

import android.content.Intent;
import android.view.ViewGroup;

import app.classvideo.ClassVideoFragment;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.course.VideoActivity;
import com.melnora.app.widget.DoubleCompareView1;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;

import ext.pen.app.dialog.CompareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The copybook page of 十 (table 501, book 7 page 1 on the stand-in write service); two strokes with
 * the stand-in pen in box 1, then a stroke in box 2 has box 1 scored by the service (the app drops strokes of
 * three dots or fewer). The page layout answers late, as a network does; once every box is written
 * the page is submitted, the best box compared with its model, and closing that shows the practice done.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyWriteTest {

    /** The copybook page of 十. */
    private static Intent shiPage() {
        // Gson fills the Calligraphy from JSON text, so only the fields named here are set and
        // every other field keeps its default.
        Calligraphy word = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        // The word travels as the "calligraphy" extra, which needs Calligraphy to be Serializable
        // or Parcelable for this putExtra to compile.
        return new Intent(AppRun.app(), StudyWriteActivity.class).putExtra("calligraphy", word);
    }

    @Test
    public void aWrittenBoxIsScoredByTheService() {
        AppRun.signedIn("13500000009", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:01").battery(80).switchOn();
        AppRun.link(pen);

        // the page layout answers late, as a network does
        String getTable = "/api/v1.0/app/getTable";
        // The route is kept so the delayed handler can hand each request on to it and the finally
        // block can put it back.
        StubServer.Route table = AppRun.SERVER.route("POST", getTable);
        // Each getTable request now sleeps 300 ms before it answers, so the page must cope with
        // its layout arriving after launch.
        AppRun.SERVER.on("POST", getTable, c -> {
            Thread.sleep(300);
            return table.handle(c);
        });
        StudyWriteActivity page;
        try {
            // get() hands back the launched activity, and WriteRun.ready then waits for the late
            // layout before any stroke is written.
            page = AppRun.launch(StudyWriteActivity.class, shiPage()).get();
            WriteRun.ready(page);
        } finally {
            // Putting the route back in finally stops the delay from reaching later requests, even
            // if the launch or the wait throws.
            AppRun.SERVER.on("POST", getTable, table);
        }
        // A page that gave up on the slow layout answer and closed would fail here.
        assertFalse("the page closed", page.isFinishing());
        // The pen's raw page value packs the book and page as book × 256 + page, here 7 × 256 + 1
        // = 1793.
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        // Box 1's strokes alone are not scored; scoreBox1 moves the pen into box 2, which makes
        // the page send box 1 for scoring, and it returns that score.
        Socket score = WriteRun.scoreBox1(page, pen, raw);
        assertTrue("score " + score.getScore(), score.getScore() > 0);

        // every box written, the page is submitted: the best box's model and writing are compared, and
        // closing that shows the practice done
        WriteRun.writeShiFrom(page, pen, raw, 3);
        AppRun.tap(page.findViewById(R.id.iv_submit));
        CompareDialog compare = AppRun.shown(page, CompareDialog.class);
        // The check relies on view order: the frame's first child must hold a DoubleCompareView1
        // as its fourth child.
        assertTrue(((ViewGroup) ((ViewGroup) compare.requireView().findViewById(R.id.frameContainer)).getChildAt(0)).getChildAt(3) instanceof DoubleCompareView1);
        // The compare dialog is closed through the view that shows 关闭, and the done notice is
        // awaited only after that.
        AppRun.tap(SystemRun.find(compare.getView(), "关闭"));
        AppRun.waitUntil("the practice done", () -> SystemRun.find(page.getWindow().getDecorView(), "本次练习已经完成") != null);
    }

    /** The word's page as the printed copybook opens it names the word's guide video ("v" + word id): it plays. */
    @Test
    public void theWordsGuideVideoPlays() {
        AppRun.signedIn("13500001401", "小明");
        // Unlike shiPage, this word carries guideVideoId "v11", which follows the "v" + word id
        // form.
        Calligraphy word = new Gson().fromJson("{\"id\":11,\"guideVideoId\":\"v11\",\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        Intent open = new Intent(AppRun.app(), CommonWordDetailActivity.class).putExtra("calligraphy", word).putExtra("bookType", "0");
        CommonWordDetailActivity detail = AppRun.launch(CommonWordDetailActivity.class, open).get();
        // An empty list means AppRun.placeholders found nothing under the decor view.
        assertEquals(List.of(), AppRun.placeholders(detail.getWindow().getDecorView()));
        // nextStarted returns the Intent the tap started rather than an activity, so the test
        // launches VideoActivity from it itself.
        AppRun.tap(detail.findViewById(R.id.left_view));
        Intent i = AppRun.nextStarted();
        assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());

        VideoActivity video = AppRun.launch(VideoActivity.class, i).get();
        ClassVideoFragment player = AppRun.shown(video, ClassVideoFragment.class);
        // The URL is also the assertion message, so a failing run shows where the player was
        // pointed.
        assertTrue(player.getPlayUrl(), player.getPlayUrl().startsWith(AppRun.SERVER.gatewayUrl() + "files/video/"));
    }

    @Test
    public void aStrokeOnAnotherWorkbookIsRefused() throws InterruptedException {
        AppRun.signedIn("13500000010", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:02").battery(80).switchOn();
        AppRun.link(pen);
        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class, shiPage()).get();
        WriteRun.ready(page);

        // Book 8 gives raw 8 × 256 + 1 = 2049, a page outside the 十 page's workbook.
        int raw = 8 * 256 + 1; // book 8: not this page's workbook
        // the notice keeps to the app's 500 ms repeated-tap guard, which a tap of a test before may still hold
        Thread.sleep(550);
        // Four dots is one more than the three that get a stroke dropped, so this stroke is
        // refused for its book and not for its length.
        pen.write(pen.stroke(raw, 100, AppRun.grid(raw, 13, 20), AppRun.grid(raw, 16, 20), AppRun.grid(raw, 20, 20), AppRun.grid(raw, 24, 20)));
        AppRun.waitUntil("the wrong-workbook notice",
                () -> SystemRun.find(page.getWindow().getDecorView(), "写错练习册了") != null);
        // hasValidScore(1) stays false, so the refused stroke left box 1 unscored.
        assertFalse(page.hasValidScore(1));
    }
}
