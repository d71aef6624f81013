/*
 * Stand-in for the write service (pages with their boxes, uploaded strokes, scoring) and the gateway
 * endpoints of the writing screens (copybook course list, word info, leave, score feedback).
 * Scores are computed from the strokes uploaded for a box: how much of the box's model strokes the
 * child's points cover, and the stroke count against the model's. Each scored box is recorded on its day
 * for the home figures (HomeInfoModule.recordWriting); a committed full page earns the practice's credit.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class WriteServiceModule implements StubServer.Module {

    /** 300-dpi pixels per dot-code unit (1.524 mm): the app turns box pixels into dot units with px/300*25.4/1.524. */
    static final double PX_PER_DOT = 300 / 25.4 * 1.524;
    static final int BOX_PX = 360, GAP_PX = 540, TOP_PX = 180;
    /** Boxes per row, and boxes per page: the writing pages lay out 7 a row and count 14 written as a full board. */
    static final int ROW = 7, FULL_BOARD = 14;
    /** Model-essay types by code. */
    static final Map<String, String> ESSAY_TYPES = Map.of("1", "楷书");

    /** One box on a page: its place in 300-dpi pixels and its model strokes in dot units. */
    public static final class Box {
        public int componentsId;
        public int x0, y0, x1, y1;
        public String text;
        public final List<List<double[]>> model = new ArrayList<>();

        boolean contains(double x, double y) {
            return x >= x0 / PX_PER_DOT && x <= x1 / PX_PER_DOT && y >= y0 / PX_PER_DOT && y <= y1 / PX_PER_DOT;
        }
    }

    /** A printed page: one table of boxes, addressed by its dot code (S, O, N, P). */
    public static final class Page {
        public int tableId, formPageId, codeS, codeO = 85, codeN, codeP;
        public int wordId;
        public String word;
        public final List<Box> boxes = new ArrayList<>();
    }

    public final Map<Integer, Page> pages = new ConcurrentHashMap<>();
    /** Uploaded strokes: "user/table/word/component" -> strokes, each a list of {x, y}. */
    public final Map<String, List<List<double[]>>> strokes = new ConcurrentHashMap<>();
    /** Scores given: "user/table/word/component" -> score. */
    public final Map<String, JsonObject> scores = new ConcurrentHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    Store store;
    /** Who last wrote in a box: "table/word/component" -> user (the re-score request names no user). */
    public final Map<String, Integer> lastWriter = new ConcurrentHashMap<>();

    public WriteServiceModule() {
        addPage(501, 1, 11, "十", FULL_BOARD);
        addPage(502, 2, 12, "一", FULL_BOARD);
        addPage(503, 3, 13, "人", FULL_BOARD);
    }

    /** A page for one word: `count` boxes in rows of ROW, each with the word's model strokes. */
    public Page addPage(int tableId, int codeP, int wordId, String word, int count) {
        Page p = new Page();
        p.tableId = tableId;
        p.formPageId = tableId;
        p.codeN = 7;
        p.codeP = codeP;
        p.wordId = wordId;
        p.word = word;
        for (int i = 0; i < count; i++) {
            Box b = new Box();
            b.componentsId = i + 1;
            b.x0 = TOP_PX + i % ROW * GAP_PX;
            b.y0 = TOP_PX + i / ROW * GAP_PX;
            b.x1 = b.x0 + BOX_PX;
            b.y1 = b.y0 + BOX_PX;
            b.text = word;
            double l = b.x0 / PX_PER_DOT, t = b.y0 / PX_PER_DOT, s = BOX_PX / PX_PER_DOT;
            if (word.equals("一") || word.equals("十")) b.model.add(line(l + s * .15, t + s * .5, l + s * .85, t + s * .5));
            if (word.equals("十")) b.model.add(line(l + s * .5, t + s * .15, l + s * .5, t + s * .85));
            if (word.equals("人")) {
                b.model.add(line(l + s * .5, t + s * .15, l + s * .2, t + s * .85));
                b.model.add(line(l + s * .5, t + s * .4, l + s * .8, t + s * .85));
            }
            p.boxes.add(b);
        }
        pages.put(tableId, p);
        return p;
    }

    static List<double[]> line(double x0, double y0, double x1, double y1) {
        List<double[]> l = new ArrayList<>();
        for (int i = 0; i <= 10; i++) l.add(new double[]{x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10});
        return l;
    }

    @Override
    public void register(StubServer s) {
        store = s.store;
        // gateway: copybook course, word detail, leaving a page, score feedback
        s.on("GET", "/gateway/writing/courses/red/v2", c -> courseList(c));
        s.on("GET", "/gateway/writing/courses/white", c -> courseList(c));
        s.on("GET", "/gateway/writing/courses/kindergarten", c -> courseList(c));
        s.on("GET", "/gateway/writing/courses/words/info", c -> wordInfo(c));
        s.on("GET", "/gateway/writing/concurrent/leave", c -> { c.user(); return true; });
        s.on("POST", "/gateway/writing/score/feedback", c -> {
            c.user();
            synchronized (feedback) { feedback.add(c.json()); }
            return null;
        });
        // write service (/api/<version>/app/<action>)
        s.on("POST", "/api/v1.0/app/getTable", c -> ws(c, pageInfo(page(c.json().get("tableId").getAsInt()))));
        s.on("GET", "/api/v1.1/app/page", c -> ws(c, pageInfo(pageByCode(c))));
        s.on("POST", "/api/v1.1/app/uploadWriting", c -> ws(c, upload(c.json())));
        s.on("POST", "/api/v1.1/app/getTableHw", c -> ws(c, history(c.json())));
        s.on("GET", "/api/v1.1/app/score/word/v2", c -> ws(c, tableScores(c)));
        s.on("POST", "/api/v1.1/app/score/doScore/v2", c -> ws(c, doScore(c.json())));
        s.on("POST", "/api/v1.1/app/getModelEssay", c -> ws(c, modelEssay(c.json())));
        s.on("POST", "/api/v1.1/app/clearHandWriting", c -> ws(c, clear(c.json(), -1)));
        s.on("GET", "/api/v1.1/app/customer/page/doScore/word", c -> ws(c, reScore(c)));
        s.on("POST", "/api/v1.1/app/clearComponentHandWriting", c -> ws(c, clear(c.json(), c.json().get("componentsId").getAsInt())));
        // the guide video of each page's word ("v" + wordId, as the printed pages name it) is served
        for (Page p : pages.values()) StubServer.module(HomeInfoModule.class).addVideo("v" + p.wordId);
    }

    /** A write-service answer: the server's envelope {code, errmsg, data} is what the request classes read. */
    private Object ws(StubServer.Call c, Object data) {
        return data;
    }

    private Page page(int tableId) {
        Page p = pages.get(tableId);
        if (p == null) throw new StubServer.Fail(404, "no table " + tableId);
        return p;
    }

    private Page pageByCode(StubServer.Call c) {
        int n = Integer.parseInt(c.q("codeN")), pp = Integer.parseInt(c.q("codeP"));
        for (Page p : pages.values()) if (p.codeN == n && p.codeP == pp) return p;
        throw new StubServer.Fail(404, "no page " + n + "/" + pp);
    }

    private Map<String, Object> pageInfo(Page p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("formPageId", p.formPageId);
        m.put("formId", p.tableId);
        m.put("pageWidth", 4961); // A3 landscape at 300 dpi: room for a row of 7 boxes
        m.put("pageHeight", 3508);
        m.put("codeS", p.codeS);
        m.put("codeO", p.codeO);
        m.put("codeN", p.codeN);
        m.put("codeP", p.codeP);
        m.put("pageNum", p.codeP);
        m.put("formName", p.word);
        m.put("formCover", "");
        List<Object> comps = new ArrayList<>();
        for (Box b : p.boxes) comps.add(component(p, b));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tableId", p.tableId);
        t.put("pageId", p.formPageId);
        t.put("formId", p.tableId);
        t.put("tableName", p.word);
        t.put("x0", 0);
        t.put("y0", 0);
        t.put("x1", 4961);
        t.put("y1", 3508);
        t.put("tableComponentsList", comps);
        m.put("tableList", List.of(t));
        return m;
    }

    private Box box(Page p, int componentsId) {
        for (Box b : p.boxes) if (b.componentsId == componentsId) return b;
        throw new StubServer.Fail(400, "no box " + componentsId + " on table " + p.tableId);
    }

    static String key(int user, int table, int word, int comp) {
        return user + "/" + table + "/" + word + "/" + comp;
    }

    private static final Pattern POINT = Pattern.compile("(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?),(\\d+)");

    /** The points of one uploaded stroke: plain `handwriting`, or `handwritingC` (Base64 of gzip). */
    static List<double[]> points(JsonObject o) throws Exception {
        String text = str(o, "handwriting");
        String packed = str(o, "handwritingC");
        if (packed != null && !packed.isEmpty()) {
            byte[] gz = Base64.getMimeDecoder().decode(packed);
            text = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
        }
        List<double[]> pts = new ArrayList<>();
        if (text == null) return pts;
        Matcher m = POINT.matcher(text);
        while (m.find()) pts.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
        return pts;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? -1 : e.getAsInt();
    }

    /** Adds a stroke to a box's strokes unless the box holds it already (sent with a score request and uploaded too). */
    static void join(List<List<double[]>> held, List<double[]> pts) {
        synchronized (held) {
            for (List<double[]> st : held) if (Arrays.deepEquals(st.toArray(), pts.toArray())) return;
            held.add(pts);
        }
    }

    /** Keeps one stroke; a stroke with no point inside its box is refused. */
    private Object upload(JsonObject o) throws Exception {
        Page p = page(num(o, "tableId"));
        Box b = box(p, num(o, "componentsId"));
        List<double[]> pts = points(o);
        boolean inside = false;
        for (double[] pt : pts) inside |= b.contains(pt[0], pt[1]);
        if (!inside) throw new StubServer.Fail(400, "stroke outside box " + b.componentsId);
        join(strokes.computeIfAbsent(key(num(o, "userId"), p.tableId, num(o, "wordId"), b.componentsId), k -> new ArrayList<>()), pts);
        lastWriter.put(p.tableId + "/" + num(o, "wordId") + "/" + b.componentsId, num(o, "userId"));
        return "ok";
    }

    private Object history(JsonObject o) {
        Page p = page(num(o, "tableId"));
        List<Object> out = new ArrayList<>();
        for (Box b : p.boxes) {
            List<Object> per = new ArrayList<>();
            for (List<double[]> st : strokes.getOrDefault(key(num(o, "userId"), p.tableId, num(o, "wordId"), b.componentsId), List.of())) {
                per.add(stroke(p, b, st));
            }
            out.add(per);
        }
        return out;
    }

    Map<String, Object> stroke(Page p, Box b, List<double[]> st) {
        StringBuilder sb = new StringBuilder("[");
        for (double[] pt : st) sb.append(sb.length() > 1 ? "," : "").append(String.format(java.util.Locale.ROOT, "\"%.2f,%.2f,100\"", pt[0], pt[1]));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("componentsId", b.componentsId);
        m.put("tableId", p.tableId);
        m.put("pageId", p.formPageId);
        m.put("handwriting", sb.append("]").toString());
        return m;
    }

    private Object tableScores(StubServer.Call c) {
        int user = Integer.parseInt(c.q("userId")), table = Integer.parseInt(c.q("tableId")), word = Integer.parseInt(c.q("wordId"));
        List<Object> out = new ArrayList<>();
        for (Box b : page(table).boxes) {
            JsonObject s = scores.get(key(user, table, word, b.componentsId));
            if (s != null) out.add(s);
        }
        return out;
    }

    /** Scores one box (componentsId) or, with componentsId -1, every box that has strokes. */
    private Object doScore(JsonObject o) throws Exception {
        Page p = page(num(o, "tableId"));
        int user = num(o, "userId"), word = num(o, "wordId"), comp = num(o, "componentsId");
        // strokes sent with the request join those uploaded before
        JsonElement sent = o.get("handWritingUploadVoList");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject hw = e.getAsJsonObject();
                Box b = box(p, num(hw, "componentsId"));
                String k = key(user, p.tableId, word, b.componentsId);
                JsonArray list = hw.getAsJsonArray("handWritingVoList");
                if (list == null || list.size() == 0) continue;
                List<List<double[]>> got = strokes.computeIfAbsent(k, x -> new ArrayList<>());
                for (JsonElement h : list) join(got, points(h.getAsJsonObject()));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Box b : p.boxes) {
            if (comp != -1 && b.componentsId != comp) continue;
            List<List<double[]>> st = strokes.get(key(user, p.tableId, word, b.componentsId));
            if (st == null || st.isEmpty()) {
                if (comp != -1) throw new StubServer.Fail(400, "nothing written in box " + comp);
                continue;
            }
            JsonObject s;
            synchronized (st) {
                s = score(b, st);
            }
            s.addProperty("tableId", p.tableId);
            s.addProperty("wordId", word);
            s.addProperty("word", p.word);
            s.addProperty("regWord", p.word);
            s.addProperty("isRightOCRResult", true);
            s.addProperty("id", scores.size() + 1);
            boolean fresh = scores.put(key(user, p.tableId, word, b.componentsId), s) == null;
            List<Object> hw = new ArrayList<>();
            for (List<double[]> one : st) hw.add(stroke(p, b, one));
            HomeInfoModule.recordWriting(store, user, p.tableId, word, b.componentsId, p.word, s, hw, fresh);
            out.add(s);
        }
        // the whole page committed (doCommit) with a full board is a finished practice
        JsonElement commit = o.get("doCommit");
        if (comp == -1 && commit != null && !commit.isJsonNull() && commit.getAsBoolean() && out.size() >= FULL_BOARD) {
            HomeInfoModule.creditPractice(store, user);
        }
        return out;
    }

    /** 70 points for how much of the model the strokes cover, 30 for the stroke count. */
    public static JsonObject score(Box b, List<List<double[]>> st) {
        int covered = 0, total = 0;
        for (List<double[]> ml : b.model) {
            for (double[] mp : ml) {
                total++;
                search:
                for (List<double[]> s : st)
                    for (double[] pt : s)
                        if (Math.hypot(pt[0] - mp[0], pt[1] - mp[1]) <= 1.5) { covered++; break search; }
            }
        }
        double coverage = total == 0 ? 0 : (double) covered / total;
        int diff = st.size() - b.model.size();
        double count = Math.max(0, 1 - Math.abs(diff) / (double) Math.max(1, b.model.size()));
        int score = (int) Math.round(70 * coverage + 30 * count);
        JsonObject s = new JsonObject();
        s.addProperty("componentsId", b.componentsId);
        s.addProperty("score", score);
        s.addProperty("totalScore", score);
        s.addProperty("regScore", Math.round(100 * coverage));
        s.addProperty("strokeUserCount", st.size());
        s.addProperty("strokeCountDiff", diff);
        s.addProperty("modelEssayType", "1");
        return s;
    }

    /**
     * Re-scores a box against the character the child says was written: the strokes of the box's
     * last writer are scored against that character's model (a character no page teaches is refused).
     */
    private Object reScore(StubServer.Call c) {
        String word = c.q("word");
        int table = Integer.parseInt(c.q("tableId")), comp = Integer.parseInt(c.q("componentId"));
        int wordId = c.q("wordId") == null ? -1 : Integer.parseInt(c.q("wordId"));
        Page p = page(table);
        Box written = box(p, comp);
        if (wordId == -1) wordId = p.wordId;
        Integer user = lastWriter.get(table + "/" + wordId + "/" + comp);
        List<List<double[]>> st = user == null ? null : strokes.get(key(user, table, wordId, comp));
        if (st == null || st.isEmpty()) throw new StubServer.Fail(400, "nothing written in box " + comp);
        Page model = null;
        for (Page q : pages.values()) if (q.word.equals(word)) model = q;
        if (model == null) throw new StubServer.Fail(400, "unknown character " + word);
        // the claimed character's model strokes, laid into this box
        Box claimed = new Box();
        claimed.componentsId = comp;
        claimed.x0 = written.x0; claimed.y0 = written.y0; claimed.x1 = written.x1; claimed.y1 = written.y1;
        Box src = model.boxes.get(0);
        double dx = (written.x0 - src.x0) / PX_PER_DOT, dy = (written.y0 - src.y0) / PX_PER_DOT;
        for (List<double[]> ml : src.model) {
            List<double[]> moved = new ArrayList<>();
            for (double[] pt : ml) moved.add(new double[]{pt[0] + dx, pt[1] + dy});
            claimed.model.add(moved);
        }
        JsonObject s = score(claimed, st);
        s.addProperty("tableId", table);
        s.addProperty("wordId", model.wordId);
        s.addProperty("word", word);
        s.addProperty("regWord", word);
        s.addProperty("isRightOCRResult", true);
        s.addProperty("id", scores.size() + 1);
        scores.put(key(user, table, wordId, comp), s);
        Map<String, Object> wordRes = new LinkedHashMap<>();
        wordRes.put("id", model.wordId);
        wordRes.put("word", word);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.get("id").getAsInt());
        m.put("tableId", table);
        m.put("componentId", comp);
        m.put("customerPageId", c.q("customerPageId") == null ? -1 : Integer.parseInt(c.q("customerPageId")));
        m.put("wordId", model.wordId);
        m.put("wordRes", wordRes);
        m.put("wordScoreRes", s);
        return m;
    }

    /** A box as the page layout and the model essay describe it. */
    private static Map<String, Object> component(Page p, Box b) {
        Map<String, Object> cm = new LinkedHashMap<>();
        cm.put("componentsId", b.componentsId);
        cm.put("tableId", p.tableId);
        cm.put("componentsType", 2);
        cm.put("contentPath", b.text);
        cm.put("x0", b.x0);
        cm.put("y0", b.y0);
        cm.put("x1", b.x1);
        cm.put("y1", b.y1);
        return cm;
    }

    private Object modelEssay(JsonObject o) {
        Page p = page(num(o, "tableId"));
        Box b = box(p, Math.max(1, num(o, "componentsId")));
        Map<String, Object> comp = component(p, b);
        comp.put("pageId", p.formPageId);
        List<Object> hw = new ArrayList<>();
        for (List<double[]> ml : b.model) hw.add(stroke(p, b, ml));
        List<Object> user = new ArrayList<>();
        String userId = str(o, "userId");
        for (List<double[]> st : strokes.getOrDefault(key(userId == null ? -1 : Integer.parseInt(userId), p.tableId, num(o, "wordId"), b.componentsId), List.of()))
            user.add(stroke(p, b, st));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("components", comp);
        m.put("hwList", hw);
        m.put("userHwList", user);
        return m;
    }

    Object clear(JsonObject o, int comp) {
        Page p = page(num(o, "tableId"));
        for (Box b : p.boxes) {
            if (comp != -1 && b.componentsId != comp) continue;
            String k = key(num(o, "userId"), p.tableId, num(o, "wordId"), b.componentsId);
            strokes.remove(k);
            scores.remove(k);
        }
        return "ok";
    }

    /** The copybook course: one level holding a word per known page. */
    private Object courseList(StubServer.Call c) {
        c.user();
        List<Object> words = new ArrayList<>();
        for (Page p : pages.values()) if (!p.word.isEmpty()) words.add(word(p)); // not the white paper (no printed word)
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("id", 1);
        level.put("name", "第一课");
        level.put("shortName", "1");
        level.put("calligraphyNum", words.size());
        level.put("wordList", words);
        return List.of(level);
    }

    private Map<String, Object> word(Page p) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", p.wordId);
        w.put("wordId", p.wordId);
        w.put("tableId", p.tableId);
        w.put("word", p.word);
        w.put("pageNum", p.codeP);
        w.put("level", 1);
        w.put("modelEssayType", "1");
        w.put("stroke", p.boxes.get(0).model.size());
        return w;
    }

    private Object wordInfo(StubServer.Call c) {
        c.user();
        int id = Integer.parseInt(c.q("id"));
        for (Page p : pages.values()) {
            if (p.wordId != id) continue;
            Map<String, Object> w = word(p);
            w.put("courseId", 1);
            // the essay's guide video is the page word's, served as "v" + wordId
            w.put("modelEssayList", List.of(Map.of("modelEssayType", "1", "modelEssayName", ESSAY_TYPES.get("1"), "guideVideoId", "v" + p.wordId)));
            return w;
        }
        throw new StubServer.Fail(404, "no word " + id);
    }
}
