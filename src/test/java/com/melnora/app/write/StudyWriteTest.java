package com.melnora.app.write;

import android.content.Intent;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J13: the copybook page of 十 (table 501, book 7 page 1 on the stand-in write service); two strokes with
 * the stand-in pen in box 1, then a stroke in box 2 has box 1 scored by the service (the app drops strokes of
 * three dots or fewer).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyWriteTest {

    /** The copybook page of 十. */
    private static Intent shiPage() {
        Calligraphy word = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        return new Intent(AppRun.app(), StudyWriteActivity.class).putExtra("calligraphy", word);
    }

    @Test
    public void aWrittenBoxIsScoredByTheService() {
        AppRun.signedIn("13500000009", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:01").battery(80).switchOn();
        BleManager.getInstance().connect(pen.getMac());

        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class, shiPage()).get();
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiInBox1(page, pen, raw);
        Socket score = WriteRun.scoreBox1(page, pen, raw);
        assertTrue("score " + score.getScore(), score.getScore() > 0);
    }

    @Test
    public void aStrokeOnAnotherWorkbookIsRefused() {
        AppRun.signedIn("13500000010", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:02").battery(80).switchOn();
        BleManager.getInstance().connect(pen.getMac());
        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class, shiPage()).get();
        WriteRun.ready(page);

        int raw = 8 * 256 + 1; // book 8: not this page's workbook
        pen.write(pen.stroke(raw, 100, AppRun.grid(raw, 13, 20), AppRun.grid(raw, 16, 20), AppRun.grid(raw, 20, 20), AppRun.grid(raw, 24, 20)));
        AppRun.waitUntil("the wrong-workbook notice",
                () -> SystemRun.find(page.getWindow().getDecorView(), "写错练习册了") != null);
        assertFalse(page.hasValidScore(1));
    }
}
