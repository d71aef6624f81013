/*
 * Drives the idiom game under Robolectric, from its home screen through to the share sheet. Each
 * test signs a user in and links a pen through GamesRun, stores the page codes, and then launches
 * each screen by hand with the intent the previous screen started. The first test follows the home
 * screen's card into the game, writes every blank with generated strokes, and checks the score and
 * the user's own row on the rank list. The second test writes two blanks in reverse order and
 * checks they are still judged right. The third sets the history and score directly, opens the
 * share sheet, checks the poster, and checks the toast shown when the WeChat share is refused.
 */
package com.melnora.app.games;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.idom.IdiomGameActivity;
import com.melnora.app.idom.IdiomGameHomeActivity;
import com.melnora.app.idom.IdiomGameRankActivity;
import com.sprsoft.blesdk.manager.StandInPen;
import com.sprsoft.blesdk.model.DotData;
import com.zenlenix.net.response.IdiomListResponse;
import com.zenlenix.net.response.IdiomWordRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.device.SpUtil;
import app.idiom.ShareFragment;
import app.idiom.IdiomStatisticItem;
import stub.server.GamesModule;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** The idiom game from its home screen, the pen's writing judged and shown ranked, the poster share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet, where the screens have room for their content
public class IdiomGameTest {

    /**
     * Each test calls this right after signing in and before it launches any screen, so the codes
     * are already in SpUtil on the app context when a screen reads them.
     */
    private static void usePageOfTheWriteService() {
        // the white-paper page codes the home screen stores from the config: here the write service's page 7/1
        SpUtil.put(AppRun.app(), "pro_page_code_n", 7);
        SpUtil.put(AppRun.app(), "pro_page_code_p", 1);
        SpUtil.put(AppRun.app(), "pro_page_code_o", 85);
        SpUtil.put(AppRun.app(), "pro_page_code_s", 0);
    }

    @Test
    public void writesTheMissingCharactersAndRanks() throws Exception {
        Store.User u = GamesRun.signIn("小刚");
        usePageOfTheWriteService();
        StandInPen pen = GamesRun.connectPen("AA:BB:CC:00:21:01");
        // the stand-in hands its four idioms out in turn: one more taken here when the cards would
        // otherwise hold idioms 1-4 in their places, so a card's place is not its idiom
        GamesModule games = StubServer.module(GamesModule.class);
        // Exercises are handed out round-robin. When the count handed so far is a multiple of the
        // idiom count (for example 8 % 4 == 0), one extra single-exercise fetch moves the rotation
        // on, so the cards no longer start at idiom 1.
        if (games.exercises.size() % games.idioms.size() == 0) GamesRun.get(u, "gateway/idiom/exercise/list?isFirst=false&queryNum=1");
        IdiomGameHomeActivity home = AppRun.launch(IdiomGameHomeActivity.class).get();
        AppRun.waitUntil("the idiom cards", () -> home.findViewById(R.id.tv_start).getVisibility() == View.VISIBLE);
        GamesRun.idle(1500); // the cards scroll to their place before one is picked
        AppRun.tap(home.findViewById(R.id.tv_start));
        // Tapping start on the home screen starts IdiomGameActivity with the chosen cards as JSON
        // in EXTRA_QUESTION. The same TypeToken turns that JSON back into the list the game reads.
        Intent open = AppRun.nextStarted();
        List<IdiomListResponse> idioms = new Gson().fromJson(open.getStringExtra(IdiomGameActivity.EXTRA_QUESTION),
                new TypeToken<List<IdiomListResponse>>() { }.getType());
        // the game finds the idiom it submits by idiomId: the card keeps the idiom it was handed
        assertEquals(games.exercises.get(idioms.get(0).getId()).id, idioms.get(0).getIdiomId());

        // Robolectric does not start the recorded intent by itself, so the game is launched here
        // with that same intent.
        IdiomGameActivity game = AppRun.launch(IdiomGameActivity.class, open).get();
        GamesRun.idle(3000);
        assertEquals(List.of(), AppRun.placeholders(game.getWindow().getDecorView()));
        // each blank written with its character's number of strokes, in the next box
        List<DotData> dots = new ArrayList<>();
        // box starts at 1 and goes up only on a blank, so blanks take boxes 1, 2, … in idiom
        // order. For example, if the 2nd and 4th characters are blank, they are written in boxes 1
        // and 2.
        int box = 1;
        for (IdiomWordRes w : idioms.get(0).getIdiomWordResList()) {
            if (w.needWrite()) dots.addAll(GamesRun.strokesInBox(pen, box++, GamesModule.STROKES.get(w.getWord())));
        }
        // All the dots go out in one write, so the whole answer has reached the game before submit
        // is tapped.
        pen.write(dots);
        GamesRun.idle(1000);
        AppRun.tap(game.findViewById(R.id.tv_submit));
        // With only one idiom played, a score of 1 means the single submitted answer was judged
        // right. waitUntil polls because the result arrives after the tap.
        AppRun.waitUntil("the answer to be judged right", () -> game.getScore() == 1);

        // the rank screen from the home screen's rank button: the child's own row (marked) with the server's count
        AppRun.tap(home.findViewById(R.id.tv_rank));
        Intent ranks = AppRun.nextStarted();
        assertEquals(IdiomGameRankActivity.class.getName(), ranks.getComponent().getClassName());
        RecyclerView list = AppRun.launch(IdiomGameRankActivity.class, ranks).get().findViewById(R.id.recyclerView);
        AppRun.waitUntil("the ranks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list on a tall 1280×8000 area makes every row bound at
        // once, so the loop below can find the user's row among the children without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 8000);
        View mine = null;
        // The user's own row is the child marked selected. If more than one were selected, the
        // last one found is kept.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).isSelected()) mine = list.getChildAt(i);
        assertEquals(u.name, ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The score column reads 1, the one right answer written above.
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(List.of(), AppRun.placeholders(list));
    }

    /** A child who writes the right-hand blank first still has each blank judged by its own box. */
    @Test
    public void blanksWrittenRightToLeftAreJudgedRight() throws Exception {
        Store.User u = GamesRun.signIn("小红");
        usePageOfTheWriteService();
        StandInPen pen = GamesRun.connectPen("AA:BB:CC:00:21:02");
        // an idiom with two blanks, handed to the game as the home screen hands its cards
        JsonArray handed = GamesRun.get(u, "gateway/idiom/exercise/list?isFirst=false&queryNum=4").getAsJsonArray("data");
        JsonArray question = new JsonArray();
        for (JsonElement e : handed) {
            int blanks = 0;
            for (JsonElement w : e.getAsJsonObject().getAsJsonArray("idiomWordResList"))
                if ("1".equals(w.getAsJsonObject().get("type").getAsString())) blanks++;
            // The size check keeps only the first idiom that matches. If none of the four has two
            // blanks, question stays empty.
            if (blanks == 2 && question.size() == 0) question.add(e);
        }
        List<IdiomListResponse> idioms = new Gson().fromJson(question, new TypeToken<List<IdiomListResponse>>() { }.getType());
        // The launch intent is built by hand, carrying the one-idiom JSON in the same extra the
        // home screen uses.
        Intent open = new Intent(AppRun.app(), IdiomGameActivity.class)
                .putExtra(IdiomGameActivity.EXTRA_QUESTION, question.toString());
        IdiomGameActivity game = AppRun.launch(IdiomGameActivity.class, open).get();
        GamesRun.idle(3000);
        List<String> words = new ArrayList<>();
        // Collects the blank characters in idiom order, so words.get(0) belongs in box 1 and
        // words.get(1) in box 2.
        for (IdiomWordRes w : idioms.get(0).getIdiomWordResList()) if (w.needWrite()) words.add(w.getWord());
        // the second box first, then the first
        List<DotData> dots = new ArrayList<>(GamesRun.strokesInBox(pen, 2, GamesModule.STROKES.get(words.get(1))));
        // Box 1's strokes come after box 2's in the dot stream. A score of 1 therefore shows each
        // blank was matched to its box, not to the order its strokes arrived in.
        dots.addAll(GamesRun.strokesInBox(pen, 1, GamesModule.STROKES.get(words.get(0))));
        pen.write(dots);
        GamesRun.idle(1000);
        AppRun.tap(game.findViewById(R.id.tv_submit));
        AppRun.waitUntil("the answer to be judged right", () -> game.getScore() == 1);
    }

    /** Without WeChat on the device the WeChat SDK refuses, and that is what the child is told. */
    @Test
    public void sharesThePosterThroughWechat() {
        GamesRun.signIn("小丽");
        usePageOfTheWriteService();
        GamesRun.connectPen("AA:BB:CC:00:30:01");
        // An empty JSON array gives the game no question, so the poster depends only on the
        // history and score set below.
        Intent open = new Intent(AppRun.app(), IdiomGameActivity.class)
                .putExtra(IdiomGameActivity.EXTRA_QUESTION, "[]");
        IdiomGameActivity game = AppRun.launch(IdiomGameActivity.class, open).get();
        // The history and score are set directly instead of by playing, so the poster holds
        // exactly one right idiom and a score of 1.
        game.getHistory().add(new IdiomStatisticItem("一心一意", true));
        game.setScore(1);
        game.showShare();
        ShareFragment share = AppRun.shown(game, ShareFragment.class);
        // the poster the save and shares capture holds the score and the idioms answered right
        View poster = share.requireView().findViewById(R.id.scrollView);
        assertEquals("1", ((TextView) poster.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(1, ((RecyclerView) poster.findViewById(R.id.recyclerViewShare)).getAdapter().getItemCount());
        // The Robolectric device has no WeChat installed, so the WeChat share is refused. The wait
        // polls until any toast appears, and the next line checks its text.
        AppRun.tap(share.requireView().findViewById(R.id.ll_wechat));
        AppRun.waitUntil("the answer of the WeChat SDK", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
