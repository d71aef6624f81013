/*
 * Three Robolectric tests run the dictation flow against the local server. The main one signs in,
 * links the pen, opens the course list, picks a quiz, writes three characters with the pen,
 * submits, and checks the judged result and the uploaded images on the server. A second repeats it
 * under a comma-decimal locale, and a third posts a fully right result directly and checks the
 * result screen's redo-wrong button. Each sign-in uses a new mobile number, so results do not mix
 * between tests.
 */
package com.melnora.app.games;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.dictation.DictationActivity;
import com.melnora.app.dictation.DictationStatisticActivity;
import com.melnora.app.dictation.course.DictationCourseActivity;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.response.DictationQuizListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.BaseListAdapter;
import app.wordmodel.WriteLevelItem;
import stub.server.OssModule;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dictation list, the writing screen with the pen, the submitted result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet, where the screens have room for their content
public class DictationTest {

    @SuppressWarnings("unchecked")
    @Test
    public void writesAQuizWithThePenAndGetsItJudged() throws Exception {
        Store.User u = GamesRun.signIn("小明");
        StandInPen pen = GamesRun.connectPen("AA:BB:CC:00:20:01");
        // launch returns after setup, but the quiz list comes over the network, hence the wait
        // below.
        DictationCourseActivity course = AppRun.launch(DictationCourseActivity.class).get();
        RecyclerView levels = course.findViewById(R.id.recyclerViewLevel);
        RecyclerView quizzes = course.findViewById(R.id.recyclerViewCourse);
        // getAdapter can be null until the screen has its data, so both the adapter and at least
        // one item are required.
        AppRun.waitUntil("the quiz list", () -> quizzes.getAdapter() != null && quizzes.getAdapter().getItemCount() > 0);
        // A fixed 1080 by 1920 layout pass binds the rows as child views, so the placeholder scan
        // sees their texts.
        quizzes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        quizzes.layout(0, 0, 1080, 1920);
        // An empty list means no visible text still equals a bare lbl_ resource word.
        assertEquals(List.of(), AppRun.placeholders(course.getWindow().getDecorView()));

        // the second unit holds the one-question quiz 上 下 中
        BaseListAdapter<WriteLevelItem> levelAdapter = (BaseListAdapter<WriteLevelItem>) levels.getAdapter();
        Thread.sleep(550); // the app drops a tap within 500 ms of the last one
        // Calls the adapter's long-click listener directly with item 1, the second unit counted
        // from 0, instead of tapping a row.
        levelAdapter.itemLongClickListener.onItemLongClick(levelAdapter.getItem(1), 1);
        BaseListAdapter<DictationQuizListResponse.QuizItem> quizAdapter = (BaseListAdapter<DictationQuizListResponse.QuizItem>) quizzes.getAdapter();
        Thread.sleep(550);
        // Item 0 must be the quiz whose id the started intent carries, checked as 201 below.
        quizAdapter.itemLongClickListener.onItemLongClick(quizAdapter.getItem(0), 0);
        // The started activity is not created for real; its intent is taken from the queue and
        // launched by hand below.
        Intent open = AppRun.nextStarted();
        assertEquals(DictationActivity.class.getName(), open.getComponent().getClassName());
        // The third test posts its result against the same quiz id 201.
        assertEquals(201, open.getIntExtra("quiz_id", -1));

        // Launching with the captured intent keeps its extras, so the screen opens quiz 201.
        DictationActivity dictation = AppRun.launch(DictationActivity.class, open).get();
        // findViewById can return null or a hidden view until the screen is ready, so both are
        // ruled out before the tap.
        AppRun.waitUntil("the start button", () -> {
            View start = dictation.findViewById(R.id.tv_start);
            return start != null && start.getVisibility() == View.VISIBLE;
        });
        // tap sleeps past the repeated-tap guard and fails if the view has no click handler.
        AppRun.tap(dictation.findViewById(R.id.tv_start));

        // 上 and 下 in three strokes each, 中 in one stroke where it has four
        List<com.sprsoft.blesdk.model.DotData> dots = new ArrayList<>();
        // Box 1 spans page x 13 to 27 (left = 10 + 0 * 30 + 3, right = left + 14); box 2 runs from
        // 43 to 57 and box 3 from 73 to 87.
        dots.addAll(GamesRun.strokesInBox(pen, 1, 3));
        dots.addAll(GamesRun.strokesInBox(pen, 2, 3));
        dots.addAll(GamesRun.strokesInBox(pen, 3, 1));
        // All dots go to the pen in one write, in box order.
        pen.write(dots);
        // Two seconds of looper and real time for the app to take in the dots before submitting.
        GamesRun.idle(2000);
        // the word the child taps to hand in is on the container that takes the tap
        View submit = dictation.findViewById(R.id.rightContainer);
        assertEquals("提交", ((android.widget.TextView) submit.findViewById(R.id.tv_next)).getText().toString());
        AppRun.tap(submit);

        Intent statistic = AppRun.nextStarted();
        assertEquals(DictationStatisticActivity.class.getName(), statistic.getComponent().getClassName());
        // result_id ties the statistic screen to the server record read back next.
        int resultId = statistic.getIntExtra("result_id", -1);
        // Read with the signed-in user's token.
        JsonObject result = GamesRun.get(u, "gateway/quiz/exercise/result/info?quizExerciseResultId=" + resultId);
        // Two of the three words are right: 2/3 of 100 is 66.7, which matches the asserted 67 and
        // wordRightNum 2.
        assertEquals(67, result.get("score").getAsInt());
        assertEquals(2, result.get("wordRightNum").getAsInt());
        // each word's handwriting went up as a picture, and the result names it
        for (com.google.gson.JsonElement w : result.getAsJsonArray("quizResultList").get(0).getAsJsonObject().getAsJsonArray("quizWordList")) {
            // Fetches the stored bytes under the key the result names for each word; null means
            // nothing was uploaded there.
            byte[] png = OssModule.object(AppRun.SERVER.store, "example-bucket", w.getAsJsonObject().get("wordHandwritingImage").getAsString());
            // Every PNG file starts with the byte 0x89 followed by the letters P, N, G, so this
            // checks for a real PNG; the word's JSON is the failure message.
            assertTrue(w.toString(), png != null && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        }
    }

    /** On a device whose locale writes decimals with a comma, the strokes go up and are judged the same. */
    @Test
    public void writesAQuizUnderACommaDecimalLocale() throws Exception {
        // The default locale is JVM-wide, so the old one is restored in finally even when the
        // inner test fails.
        java.util.Locale before = java.util.Locale.getDefault();
        // GERMANY writes decimals with a comma, e.g. 12.5 as 12,5.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // The same steps with a new user, since signIn draws a new mobile number on each call.
            writesAQuizWithThePenAndGetsItJudged();
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** A result with no wrong word has nothing to redo: the screen says so and opens nothing. */
    @Test
    public void redoWrongWithNoWrongWordOpensNothing() throws Exception {
        Store.User u = GamesRun.signIn("小红");
        GamesRun.connectPen("AA:BB:CC:00:20:02");
        // a quiz written fully right: 上 下 中 in 3, 3 and 4 strokes
        com.google.gson.JsonArray words = new com.google.gson.JsonArray();
        // Each pair is a quiz word id and the stroke count to write for it; all three counts are
        // the characters' full stroke counts.
        int[][] answers = {{20100, 3}, {20101, 3}, {20102, 4}};
        for (int[] a : answers) {
            JsonObject w = new JsonObject();
            w.addProperty("quizWordId", a[0]);
            w.addProperty("wordHandwriting", strokes(a[1]));
            words.add(w);
        }
        JsonObject body = new JsonObject();
        body.addProperty("quizExerciseId", 201);
        body.add("quizWordList", words);
        // The result is created on the gateway directly, without the writing screen.
        int id = post(u, body.toString());
        // The screen gets only the result id, the same extra the submit flow passes.
        Intent intent = new Intent(AppRun.app(), DictationStatisticActivity.class).putExtra("result_id", id);
        DictationStatisticActivity statistic = AppRun.launch(DictationStatisticActivity.class, intent).get();
        // Checks each of the three buttons' subtrees for bare lbl_ words before anything is
        // tapped.
        for (int button : new int[] {R.id.tv_completeQuiz, R.id.tv_reQuiz, R.id.tv_reQuizError}) assertEquals(List.of(), AppRun.placeholders(statistic.findViewById(button)));
        // Gives the screen time to load its result before the tap.
        GamesRun.idle(1500);
        AppRun.tap(statistic.findViewById(R.id.tv_reQuizError));
        assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
        // An empty start queue means the tap opened no activity.
        assertNull(org.robolectric.Shadows.shadowOf(AppRun.app()).getNextStartedActivity());
    }

    /** n strokes spread over a character's box, as the JSON array text the app submits. */
    private static String strokes(int n) {
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        for (int i = 0; i < n; i++) {
            // Stroke i runs along y = 12 + 3i, so four strokes lie at 12, 15, 18 and 21, each from
            // x 12 to 28.
            int y = 12 + i * 3;
            // Points are separated by spaces, each three comma-separated numbers; y is an int
            // joined to a literal ".0", so the text never depends on the locale.
            arr.add("12.0," + y + ".0,200 20.0," + y + ".0,200 28.0," + y + ".0,200");
        }
        return arr.toString();
    }

    private static int post(Store.User u, String body) throws Exception {
        // POST straight to the submit endpoint, with the user's token as a header.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRun.SERVER.gatewayUrl() + "gateway/quiz/exercise/submit").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", u.token);
        // getInputStream throws an IOException on an HTTP error status, failing the test there.
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String text = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject o = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        // Code 0 is the envelope's success; otherwise the raw reply becomes the failure message.
        assertTrue(text, o.get("code").getAsInt() == 0);
        // The new result id, used to open the statistic screen.
        return o.getAsJsonObject("data").get("quizExerciseResultId").getAsInt();
    }
}
