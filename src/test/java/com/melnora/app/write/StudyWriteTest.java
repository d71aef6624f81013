package com.melnora.app.write;

import android.content.Intent;

import app.ui.LoadingFragment;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.Calligraphy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J13: the copybook page of 十 (table 501, book 7 page 1 on the stand-in write service); two strokes with
 * the stand-in pen in box 1, then a stroke in box 2 has box 1 scored by the service (the app drops strokes of
 * three dots or fewer).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyWriteTest {

    private static double[] p(double x, double y) {
        return new double[]{x, y};
    }

    @Test
    public void aWrittenBoxIsScoredByTheService() {
        AppRun.signedIn("13500000009", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:01").battery(80).switchOn();
        BleManager.getInstance().connect(pen.getMac());

        Calligraphy word = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        Intent intent = new Intent(AppRun.app(), StudyWriteActivity.class).putExtra("calligraphy", word);
        StudyWriteActivity page = AppRun.launch(StudyWriteActivity.class, intent).get();
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null);
        // the page takes dots only once its loading bar is gone
        AppRun.waitUntil("loading done", () -> page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));

        int raw = 7 * 256 + 1; // book 7, page 1
        pen.write(pen.stroke(raw, 100, p(13, 20), p(16, 20), p(20, 20), p(24, 20), p(27, 20)));   // 一
        pen.write(pen.stroke(raw, 100, p(20, 13), p(20, 16), p(20, 20), p(20, 24), p(20, 27)));   // 丨
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2: box 1 is scored
        AppRun.waitUntil("box 1's score", () -> page.hasValidScore(1)); // not the waiting mark (-3) set at pen-up
        Socket score = page.findScoreByComponent(1);
        assertTrue("score " + score.getScore(), score.getScore() > 0);
    }
}
