package com.melnora.app.write;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.ScoreFeedbackDialog;
import app.dialog2.StrokeScoreFragment;
import app.systemtest.CourseSection;
import app.ui.LoadingFragment;
import app.wordmodel.CourseGroupAdapter;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.systemcourse.SystemCourseActivity;
import com.melnora.app.systemcourse.SystemCourseDetailActivity;
import com.melnora.app.systemcourse.SystemCourseWordDetailActivity;
import com.melnora.app.systemcourse.SystemCourseWriteActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.google.gson.Gson;
import com.zenlenix.net.bean.Socket;
import com.zenlenix.net.response.SystemCourseListResponse;

import ext.pen.app.dialog.RecognizeFeedBackDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The system course as Home's card "5" opens it: the unit's lessons, a lesson's groups, the word
 * 一 (printed on table 502, book 7 page 2 of the stand-in write service), "start writing" with the
 * stand-in pen, then a stroke in box 1 is scored by the service once the pen moves to box 2; tapping the
 * scored box shows its score sheet, whose feedback reaches the gateway; the page written full of its 14 boxes
 * and submitted (完成) is committed at the write service.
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
        Store.User u = AppRun.signedIn("13500000016", "小明");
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
        assertEquals(List.of(), AppRun.placeholders(detail.findViewById(R.id.rc_course_group)));
        AppRun.tap(found[0]);
        Intent wordIntent = AppRun.nextStarted();
        assertEquals(SystemCourseWordDetailActivity.class.getName(), wordIntent.getComponent().getClassName());

        SystemCourseWordDetailActivity word = AppRun.launch(SystemCourseWordDetailActivity.class, wordIntent).get();
        // the pen connects while the word is open
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:16").battery(80).switchOn();
        AppRun.link(pen);
        AppRun.waitUntil("the pen linked", pen::isLinked);
        assertEquals(List.of(), AppRun.placeholders(word.getWindow().getDecorView()));
        AppRun.tap(word.findViewById(R.id.tv_next));
        Intent writeIntent = AppRun.nextStarted();
        assertEquals(SystemCourseWriteActivity.class.getName(), writeIntent.getComponent().getClassName());

        SystemCourseWriteActivity page = AppRun.launch(SystemCourseWriteActivity.class, writeIntent).get();
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null && page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));
        int raw = 7 * 256 + 2; // book 7, page 2
        pen.write(pen.stroke(raw, 100, p(13, 20), p(16, 20), p(20, 20), p(24, 20), p(27, 20)));   // 一 in box 1
        // a child's pen takes a moment to reach the next box: the page has taken box 1's stroke by then
        AppRun.waitUntil("box 1's stroke taken", () -> page.getHandwritingMap().containsKey(1));
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2: box 1 is scored
        Socket[] score = new Socket[1];
        AppRun.waitUntil("box 1's score", () -> (score[0] = page.getScores().stream().filter(s -> s.getComponentsId() == 1).findFirst().orElse(null)) != null);
        assertTrue("score " + score[0].getScore(), score[0].getScore() >= 90);

        // tapping the scored box shows its score sheet; the sheet's score feedback reaches the gateway
        StrokeScoreFragment sheet = tapBox1(page);
        assertEquals(List.of(), AppRun.placeholders(sheet.getView()));
        assertEquals(String.valueOf((int) score[0].getScore()), ((TextView) sheet.getView().findViewById(R.id.tv_score)).getText().toString());
        WriteServiceModule ws = StubServer.module(WriteServiceModule.class);
        int before;
        synchronized (ws.feedback) {
            before = ws.feedback.size();
        }
        AppRun.tap(sheet.getView().findViewById(R.id.tv_feedback));
        ScoreFeedbackDialog feedback = AppRun.shown(page, ScoreFeedbackDialog.class);
        AppRun.tap(feedback.getView().findViewById(R.id.tv_less));
        AppRun.tap(feedback.getView().findViewById(R.id.tv_confirm));
        AppRun.waitUntil("the feedback at the server", () -> {
            synchronized (ws.feedback) {
                return ws.feedback.stream().skip(before).anyMatch(f -> f.get("tableId").getAsInt() == 502 && f.get("componentsId").getAsInt() == 1);
            }
        });

        // the page written full: each box is scored as the pen moves on (on its own threads), and 完成 commits the page
        for (int box = 2; box <= 14; box++) {
            WriteRun.writeShi(pen, raw, box);
            int written = box;
            AppRun.waitUntil("box " + box + "'s strokes taken", () -> page.getHandwritingMap().containsKey(written));
        }
        AppRun.tap(page.findViewById(R.id.iv_submit));
        AppRun.waitUntil("the full page committed at the write service", () -> u.credit == 1);
    }

    /** "Not this character" on the score sheet: the box is scored again against the character the child names. */
    @Test
    public void aBoxReadAsAnotherCharacterIsScoredAgain() {
        AppRun.signedIn("13500001402", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:14:02").battery(80).switchOn();
        SystemCourseWriteActivity page = openTheCourseOfYi(pen);
        int raw = 7 * 256 + 2; // book 7, page 2
        WriteRun.writeShi(pen, raw, 1);   // 十 in the box of 一
        AppRun.waitUntil("box 1's strokes taken", () -> page.getHandwritingMap().getOrDefault(1, List.of()).size() == 2);
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2: box 1 is scored
        AppRun.waitUntil("box 1's score", () -> page.getScores().stream().anyMatch(s -> s.getComponentsId() == 1));

        StrokeScoreFragment sheet = tapBox1(page);
        AppRun.tap(sheet.getView().findViewById(R.id.tv_score_rectify));
        RecognizeFeedBackDialog which = AppRun.shown(page, RecognizeFeedBackDialog.class);
        EditText input = (EditText) ((ViewGroup) SystemRun.find(which.getView(), "你写的是哪个字？").getParent()).getChildAt(1);
        input.setText("十");
        AppRun.tap(SystemRun.find(which.getView(), "确定"));

        // the service scores the strokes against 十: the page keeps that score and shows it on the sheet again
        Socket[] again = new Socket[1];
        AppRun.waitUntil("the new score", () -> (again[0] = page.getScores().stream()
                .filter(s -> s.getComponentsId() == 1 && "十".equals(s.regWord)).findFirst().orElse(null)) != null);
        assertEquals(100, (int) again[0].getScore());
        AppRun.waitUntil("the new score on a sheet", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StrokeScoreFragment && f.getView() != null
                        && "100".contentEquals(((TextView) f.getView().findViewById(R.id.tv_score)).getText())));
    }

    /** Box 1 written and the pen moved on to box 2: like every box left behind, box 1 takes no more strokes. */
    @Test
    public void box1LeftForBox2TakesNoMoreStrokes() {
        AppRun.signedIn("13500001404", "小明");
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:14:04").battery(80).switchOn();
        SystemCourseWriteActivity page = openTheCourseOfYi(pen);
        int raw = 7 * 256 + 2; // book 7, page 2
        WriteRun.writeShi(pen, raw, 1);
        AppRun.waitUntil("box 1's strokes taken", () -> page.getHandwritingMap().getOrDefault(1, List.of()).size() == 2);
        pen.write(pen.stroke(raw, 100, p(43, 20), p(44, 20), p(45, 20), p(47, 20)));   // into box 2
        AppRun.waitUntil("box 2's stroke taken", () -> page.getHandwritingMap().containsKey(2));

        // back in box 1, then on to box 3: box 3 takes its strokes, box 1 keeps its first two
        WriteRun.writeShi(pen, raw, 1);
        WriteRun.writeShi(pen, raw, 3);
        AppRun.waitUntil("box 3's strokes taken", () -> page.getHandwritingMap().getOrDefault(3, List.of()).size() == 2);
        assertEquals(2, page.getHandwritingMap().get(1).size());
    }

    /** After a course of a group is finished, the next one is the group's next course (the blank a group of 3 shows is none). */
    @Test
    public void theCourseAfterAFinishedOneIsTheNextInTheGroup() {
        AppRun.signedIn("13500001403", "小明");
        CourseSection lesson = new CourseSection();
        lesson.setTitle(SystemCourseModule.LESSON_1);
        lesson.setColumnCount(SystemCourseModule.GROUP);
        ArrayList<SystemCourseListResponse.Course> words = new ArrayList<>();
        String[][] three = {{"12", "502", "一"}, {"11", "501", "十"}, {"13", "503", "人"}};
        for (int i = 0; i < three.length; i++) {
            words.add(new Gson().fromJson("{\"id\":" + three[i][0] + ",\"wordId\":" + three[i][0] + ",\"tableId\":" + three[i][1]
                    + ",\"word\":\"" + three[i][2] + "\",\"type\":\"A3\",\"sort\":" + (i + 1) + "}", SystemCourseListResponse.Course.class));
        }
        HashMap<String, ArrayList<SystemCourseListResponse.Course>> groups = new HashMap<>();
        groups.put("书写练习", words);
        lesson.setCourseMap(groups);
        Intent open = new Intent(AppRun.app(), SystemCourseDetailActivity.class).putExtra("title", lesson.getTitle()).putExtra("data", lesson);
        SystemCourseDetailActivity detail = AppRun.launch(SystemCourseDetailActivity.class, open).get();
        View[] first = new View[1];
        AppRun.waitUntil("the word 一 in the group", () -> (first[0] = SystemRun.item(detail, R.id.rc_course_group, "一")) != null);
        AppRun.tap(first[0]);
        assertEquals("一", ((SystemCourseListResponse.Course) AppRun.nextStarted().getSerializableExtra("data")).getWord());

        // each finished course moves the screen on to the next (SystemCourseDetailActivity.openCourse(true))
        CourseGroupAdapter adapter = (CourseGroupAdapter) ((RecyclerView) detail.findViewById(R.id.rc_course_group)).getAdapter();
        assertEquals("十", adapter.findNextCourse(true).getWord());
        assertEquals("人", adapter.findNextCourse(true).getWord());
        assertNull(adapter.findNextCourse(true));
    }

    /** Links the pen and opens the course page of 一 (book 7, page 2), once its layout is in. */
    private static SystemCourseWriteActivity openTheCourseOfYi(StandInPen pen) {
        AppRun.link(pen);
        SystemCourseListResponse.Course course = new Gson().fromJson(
                "{\"id\":12,\"wordId\":12,\"tableId\":502,\"word\":\"一\",\"type\":\"A3\"}", SystemCourseListResponse.Course.class);
        SystemCourseWriteActivity page = AppRun.launch(SystemCourseWriteActivity.class,
                new Intent(AppRun.app(), SystemCourseWriteActivity.class).putExtra("data", course)).get();
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null && page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));
        return page;
    }

    /** Taps box 1 of the page and returns the score sheet it shows. */
    private static StrokeScoreFragment tapBox1(SystemCourseWriteActivity page) {
        SystemRun.layout(page);
        RectF cell = page.getWriteView().getMAppCanWriteList().get(0).getRect();
        SystemRun.touch(page.getWriteView(), cell.centerX(), cell.centerY());
        return AppRun.shown(page, StrokeScoreFragment.class);
    }
}
