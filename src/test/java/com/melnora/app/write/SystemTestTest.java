package com.melnora.app.write;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.systemtest.CourseSection;
import app.ui.LoadingFragment;

import com.google.gson.Gson;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.systemcourse.SystemCourseDetailActivity;
import com.melnora.app.systemcourse.SystemTestActivity;
import com.melnora.app.systemcourse.SystemTestResultActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.response.SystemCourseListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;
import stub.server.SystemCourseModule;
import stub.server.WriteServiceModule;

import static org.junit.Assert.assertEquals;

/**
 * The chapter test (成果检测) of lesson 1: the test sheet (table 701, book 7 page 31 on the stand-in
 * write service) asks for 一 (box 1) and then 十 (box 2); each answer written with the stand-in pen is
 * scored by the service, the sheet is submitted and the result screen shows the mean score the
 * gateway judged; a retake is judged from its own writing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet: the lesson's groups and the test card all show
public class SystemTestTest {

    /**
     * A point of the sheet in dot-code units as the pen reports it: the test screen places a G2 pen's dots by
     * their converted position (grid units of 2.032 mm, y from the foot of a 216 mm page).
     */
    private static double[] p(double x, double y) {
        // Only the book base 7 × 256 is passed, and the page, 31, comes with each stroke's raw
        // value.
        return AppRun.grid(7 * 256, x, y);
    }

    /** The stroke with its last dot repeated `more` times (the same line, another stroke to the service). */
    private static double[][] more(int more, double[]... dots) {
        // copyOf pads with nulls, which the loop replaces with the last dot; for example, more 1
        // on five dots gives six with the last two equal, and more 0 returns the dots unchanged.
        double[][] out = java.util.Arrays.copyOf(dots, dots.length + more);
        for (int i = dots.length; i < out.length; i++) out[i] = dots[dots.length - 1];
        return out;
    }

    @Test
    public void aWrittenTestIsScoredAndItsResultShows() {
        Store.User u = AppRun.signedIn("13500000017", "小明");
        // The shared BleManager is disconnected before the detail screen opens, and the pen is
        // linked after it.
        BleManager.getInstance().disconnect();
        // the lesson as the course screen passes it on
        CourseSection lesson = new CourseSection();
        lesson.setTitle(SystemCourseModule.LESSON_1);
        lesson.setColumnCount(SystemCourseModule.GROUP);
        HashMap<String, ArrayList<SystemCourseListResponse.Course>> groups = new HashMap<>();
        groups.put("书写练习", new ArrayList<>(List.of(new Gson().fromJson(
                "{\"id\":12,\"wordId\":12,\"tableId\":502,\"word\":\"一\",\"type\":\"A3\",\"sort\":1}", SystemCourseListResponse.Course.class))));
        lesson.setCourseMap(groups);
        Intent open = new Intent(AppRun.app(), SystemCourseDetailActivity.class).putExtra("title", "第一单元 / " + lesson.getTitle()).putExtra("data", lesson);
        SystemCourseDetailActivity detail = AppRun.launch(SystemCourseDetailActivity.class, open).get();
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:17").battery(80).switchOn();
        AppRun.link(pen);
        AppRun.waitUntil("the pen linked", pen::isLinked);
        // The first take writes each stroke as given, and it must come back with a mean of "100".
        assertEquals("100", takeTest(detail, pen, u, 0));
        // taken again (each stroke with one dot more), the test is scored from the new writing alone
        assertEquals("100", takeTest(detail, pen, u, 1));
    }

    /** Starts the lesson's test, writes 一 and 十 as asked (each stroke `more` dots longer), submits, and returns the mean score the result screen shows. */
    private static String takeTest(SystemCourseDetailActivity detail, StandInPen pen, Store.User u, int more) {
        View[] start = new View[1];
        RecyclerView cards = detail.findViewById(R.id.rc_course_group);
        // The test card is the group list's last child, and its start button counts as ready only
        // once it has a click listener.
        AppRun.waitUntil("the test card", () -> cards.getChildCount() > 0
                && (start[0] = cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.tv_res_start)).hasOnClickListeners());
        AppRun.tap(start[0]);
        Intent testIntent = AppRun.nextStarted();
        assertEquals(SystemTestActivity.class.getName(), testIntent.getComponent().getClassName());

        SystemTestActivity test = AppRun.launch(SystemTestActivity.class, testIntent).get();
        TextView pageTag = test.findViewById(R.id.tv_page_tag);
        AppRun.waitUntil("the first question", () -> {
            // A layout is requested on every poll so the page tag and the write views get bound.
            test.getWindow().getDecorView().requestLayout();
            // "1 / 2" on the page tag marks the first of the two questions.
            return test.getCustomWriteViews() != null && "1 / 2".contentEquals(pageTag.getText())
                    && test.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingFragment);
        });
        assertEquals(List.of(), AppRun.placeholders(test.getWindow().getDecorView()));
        // Book 7, page 31 gives raw 7 × 256 + 31 = 1823.
        int raw = 7 * 256 + 31; // book 7, page 31
        pen.write(pen.stroke(raw, 100, more(more, p(13, 20), p(16, 20), p(20, 20), p(24, 20), p(27, 20))));   // 一 in box 1
        // cl_next_word moves on to question 2 here, and on the last question the same view
        // submits.
        AppRun.tap(test.findViewById(R.id.cl_next_word));
        AppRun.waitUntil("the second question", () -> {
            test.getWindow().getDecorView().requestLayout();
            return "2 / 2".contentEquals(pageTag.getText());
        });
        pen.write(pen.stroke(raw, 100, more(more, p(43, 20), p(46, 20), p(50, 20), p(54, 20), p(57, 20))));   // 十 in box 2
        // 十 takes two strokes: a horizontal one at y 20 and this vertical one at x 50 crossing it.
        pen.write(pen.stroke(raw, 100, more(more, p(50, 13), p(50, 16), p(50, 20), p(50, 24), p(50, 27))));
        // a child lifts the pen a moment before tapping 完成: the three strokes have reached the write service by then
        String sheet = u.id + "/" + SystemCourseModule.TEST_TABLE + "/";
        AppRun.waitUntil("the strokes uploaded", () -> StubServer.module(WriteServiceModule.class).strokes.entrySet().stream()
                .filter(e -> e.getKey().startsWith(sheet)).mapToInt(e -> e.getValue().size()).sum() >= 3);
        AppRun.tap(test.findViewById(R.id.cl_next_word));   // 完成: scored and submitted
        Intent resultIntent = AppRun.nextStarted();
        assertEquals(SystemTestResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        SystemTestResultActivity result = AppRun.launch(SystemTestResultActivity.class, resultIntent).get();
        TextView mean = result.findViewById(R.id.tv_mean_score);
        // An empty text means the mean score has not been filled in yet.
        AppRun.waitUntil("the mean score", () -> mean.getText().length() > 0);
        RecyclerView words = result.findViewById(R.id.rc_words);
        // measure(0, 0) is UNSPECIFIED both ways, and the fixed 1920 by 1080 layout then binds the
        // rows before placeholders are checked.
        words.measure(0, 0);
        words.layout(0, 0, 1920, 1080);
        assertEquals(List.of(), AppRun.placeholders(words));
        return mean.getText().toString();
    }
}
