package com.melnora.app.write;

import com.alibaba.fastjson.JSON;
import com.melnora.app.AppRun;
import com.melnora.app.request.HandWritingUpload;
import com.melnora.app.request.ReqFromTable;
import com.melnora.app.request.ReqReDoScoreOfflinePage;
import com.melnora.app.request.pro.ProReqScore;
import com.melnora.app.request.pro.ProReqScoreTable;
import com.melnora.app.request.pro.ProReqStrokeUpload;
import com.zenlenix.net.bean.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The write-service requests (BaseRequest: URL from ServerSettings, JSON as POST, PARAM as GET): a page
 * layout in dot units, strokes uploaded gzip'd, and a score that follows what was written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WriteServiceRequestTest {

    private static final int TABLE = 501, WORD = 11;

    /** A stroke across the box from (fx0,fy0) to (fx1,fy1), given as fractions of the box. */
    private static String stroke(ReqFromTable.Data page, double fx0, double fy0, double fx1, double fy1) {
        android.graphics.RectF box = page.data.tableList.get(0).tableComponentsList.get(0).rectF;
        List<String> pts = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            double x = box.left + (box.width()) * (fx0 + (fx1 - fx0) * i / 10);
            double y = box.top + (box.height()) * (fy0 + (fy1 - fy0) * i / 10);
            pts.add(String.format(Locale.ROOT, "%.2f,%.2f,%d", x, y, 120));
        }
        return JSON.toJSONString(pts);
    }

    private static float score(int user) {
        ProReqScore.Data r = new ProReqScore(new ProReqScore.Params("2", "0", TABLE, user, WORD, 1,
                Collections.emptyList(), Collections.emptyList(), "十", TABLE, false)).requestAsync();
        assertNotNull(r);
        return r.data.get(0).getScore();
    }

    /** The page layout of the 十 page, from the stand-in write service. */
    private static ReqFromTable.Data page() {
        assertNotNull(AppRun.SERVER);
        ReqFromTable.Data page = new ReqFromTable(new ReqFromTable.Params(TABLE), null, null).requestAsync();
        assertNotNull(page);
        return page;
    }

    @Test
    public void fullerWritingScoresHigher() {
        ReqFromTable.Data page = page();
        assertEquals(7, page.data.codeN);

        // child 1 writes only the horizontal stroke of 十, child 2 both strokes
        String h = stroke(page, .15, .5, .85, .5), v = stroke(page, .5, .15, .5, .85);
        new ProReqStrokeUpload(new ProReqStrokeUpload.Params(TABLE, 1, WORD, 1, TABLE, h, 1L, "0")).requestAsync();
        new ProReqStrokeUpload(new ProReqStrokeUpload.Params(TABLE, 2, WORD, 1, TABLE, h, 2L, "0")).requestAsync();
        new ProReqStrokeUpload(new ProReqStrokeUpload.Params(TABLE, 2, WORD, 1, TABLE, v, 3L, "0")).requestAsync();

        float one = score(1), two = score(2);
        assertTrue("one stroke " + one + " < two strokes " + two, one < two);
        assertEquals(100f, two, 0.01f);

        ProReqScoreTable.Data kept = new ProReqScoreTable(new ProReqScoreTable.Params(WORD, TABLE, 2)).requestAsync();
        assertNotNull(kept);
        Socket s = kept.data.get(0);
        assertEquals(two, s.getScore(), 0.01f);
        assertEquals(0, s.strokeCountDiff);
    }

    /** The strokes a page sends with a score request (those not yet uploaded) join the box's uploaded ones, each kept once. */
    @Test
    public void strokesSentToScoreJoinThoseUploaded() {
        ReqFromTable.Data page = page();
        String h = stroke(page, .15, .5, .85, .5), v = stroke(page, .5, .15, .5, .85);
        new ProReqStrokeUpload(new ProReqStrokeUpload.Params(TABLE, 5, WORD, 1, TABLE, h, 6L, "0")).requestAsync();
        for (List<String> sent : List.of(List.of(v), List.of(h, v))) {   // then h, already uploaded, sent again
            HandWritingUpload box = new HandWritingUpload();
            box.componentsId = 1;
            box.handWritingVoList = new ArrayList<>();
            for (String st : sent) {
                HandWritingUpload.HandWrite w = new HandWritingUpload.HandWrite();
                w.handwriting = st;
                box.handWritingVoList.add(w);
            }
            Socket s = new ProReqScore(new ProReqScore.Params("2", "0", TABLE, 5, WORD, 1,
                    Collections.emptyList(), List.of(box), "十", TABLE, false)).requestAsync().data.get(0);
            assertEquals(2, s.strokeUserCount);
            assertEquals(100f, s.getScore(), 0.01f);
        }
    }

    /** "Not this character": re-scoring against the character the child names follows that character's model. */
    @Test
    public void reScoreUsesTheNamedCharacter() {
        ReqFromTable.Data page = page();
        // child 3 writes only a horizontal line in box 1 of the 十 page: that is 一
        new ProReqStrokeUpload(new ProReqStrokeUpload.Params(TABLE, 3, WORD, 1, TABLE, stroke(page, .15, .5, .85, .5), 4L, "0")).requestAsync();
        ReqReDoScoreOfflinePage.Data asTen = new ReqReDoScoreOfflinePage(new ReqReDoScoreOfflinePage.Params("十", 1, -1, TABLE, WORD, "", "1")).requestAsync();
        ReqReDoScoreOfflinePage.Data asOne = new ReqReDoScoreOfflinePage(new ReqReDoScoreOfflinePage.Params("一", 1, -1, TABLE, WORD, "", "1")).requestAsync();
        assertNotNull(asTen.data);
        assertNotNull(asOne.data);
        assertEquals("一", asOne.data.wordRes.word);
        assertTrue(asOne.data.wordScoreRes.getScore() > asTen.data.wordScoreRes.getScore());
    }
}
