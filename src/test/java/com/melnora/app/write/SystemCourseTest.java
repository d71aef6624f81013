package com.melnora.app.write;

import android.content.Intent;
import android.view.View;

import app.ui.LoadingFragment;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.systemcourse.SystemCourseActivity;
import com.melnora.app.systemcourse.SystemCourseDetailActivity;
import com.melnora.app.systemcourse.SystemCourseWordDetailActivity;
import com.melnora.app.systemcourse.SystemCourseWriteActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.SystemCourseModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J16: the system course as Home's card "5" opens it: the unit's lessons, a lesson's groups, the word
 * 一 (printed on table 502, book 7 page 2 of the stand-in write service), "start writing" with the
 * stand-in pen, then a stroke in box 1 is scored by the service once the pen moves to box 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet: the lesson's groups and the test card all show
public class SystemCourseTest {

    /** A point of book 7's pages as the pen reads it. */
    private static double[] p(double x, double y) {
        return AppRun.grid(7 * 256, x, y);
    }

    @Test
    public void aCourseWordWrittenWithThePenIsScored() {
        AppRun.signedIn("13500000016", "小明");
        BleManager.getInstance().disconnect();
        Intent card = new Intent(AppRun.app(), SystemCourseActivity.class).putExtra("title", "系统课程").putExtra("bookType", "5");
        SystemCourseActivity course = AppRun.launch(SystemCourseActivity.class, card).get();
        View[] found = new View[1];
        AppRun.waitUntil("the lesson in the course", () -> (found[0] = SystemRun.item(course, R.id.recyclerViewCourse, SystemCourseModule.LESSON_1)) != null);
        AppRun.tap(found[0]);
        Intent lesson = AppRun.nextStarted();
        assertEquals(SystemCourseDetailActivity.class.getName(), lesson.getComponent().getClassName());

        SystemCourseDetailActivity detail = AppRun.launch(SystemCourseDetailActivity.class, lesson).get();
        AppRun.waitUntil("the word 一 in the lesson", () -> (found[0] = SystemRun.item(detail, R.id.rc_course_group, "一")) != null);
        AppRun.tap(found[0]);
        Intent wordIntent = AppRun.nextStarted();
        assertEquals(SystemCourseWordDetailActivity.class.getName(), wordIntent.getComponent().getClassName());

        SystemCourseWordDetailActivity word = AppRun.launch(SystemCourseWordDetailActivity.class, wordIntent).get();
        // the pen connects while the word is open
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:16").battery(80).switchOn();
        BleManager.getInstance().connect(pen.getMac());
        AppRun.waitUntil("the pen linked", pen::isLinked);
        AppRun.tap(word.findViewById(R.id.tv_next));
        Intent writeIntent = AppRun.nextStarted();
        assertEquals(SystemCourseWriteActivity.class.getName(), writeIntent.getComponent().getClassName());

        SystemCourseWriteActivity page = AppRun.launch(SystemCourseWriteActivity.class, writeIntent).get();
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null && page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));
        int raw = 7 * 256 + 2; // book 7, page 2
        pen.write(pen.stroke(raw, 100, p(13, 20), p(16, 20), p(20, 20), p(24, 20), p(27, 20)));   // 一 in box 1
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2: box 1 is scored
        Socket[] score = new Socket[1];
        AppRun.waitUntil("box 1's score", () -> (score[0] = page.getScores().stream().filter(s -> s.getComponentsId() == 1).findFirst().orElse(null)) != null);
        assertTrue("score " + score[0].getScore(), score[0].getScore() >= 90);
    }
}
