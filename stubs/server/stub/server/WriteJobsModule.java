/*
 * Stand-in gateway endpoints of free writing (自由练): the latest free-write page of a user
 * (customer/page/info/latest) and the scoring of its boxes (customer/page/upload/doScore/submit).
 * The page's strokes are those uploaded to the write service (uploadWriting/offline, kept by
 * GamesModule as works) plus the ones the request sends as missing; a box is read as the known
 * character whose model its strokes match best and scored against that model (WriteServiceModule).
 * Each scored box is recorded on its day (HomeInfoModule.recordWriting); a committed full page earns the practice's credit.
 * Also prints the white-paper page that the gateway's config names (table 1, book 1 page 1).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WriteJobsModule implements StubServer.Module {

    /** Scores given on free-write pages: work id -> component -> answer of doScore2. */
    public final Map<Integer, Map<Integer, Map<String, Object>>> scores = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        WriteServiceModule ws = StubServer.module(WriteServiceModule.class);
        GamesModule games = StubServer.module(GamesModule.class);
        // the white paper of the config (config.writing.*.white.paper): boxes with no printed word
        Map<String, String> cfg = s.store.config;
        WriteServiceModule.Page white = ws.addPage(Integer.parseInt(cfg.get("config.writing.tableid.white.paper")),
                Integer.parseInt(cfg.get("config.writing.codep.white.paper")), 0, "", WriteServiceModule.FULL_BOARD);
        white.codeN = Integer.parseInt(cfg.get("config.writing.coden.white.paper"));

        s.on("GET", "/gateway/customer/page/info/latest", c -> latest(games, c.user(), c.q("types")));
        s.on("POST", "/gateway/customer/page/upload/doScore/submit", c -> doScore2(ws, games, c.user(), c.json()));
    }

    private GamesModule.Work work(GamesModule games, Store.User u, int id) {
        GamesModule.Work w = games.works.get(id);
        if (w == null || w.userId != u.id) throw new StubServer.Fail(404, "没有这个作品");
        return w;
    }

    /** The user's most recently written page of the given types not yet committed, with its strokes and scores; null when none. */
    private Object latest(GamesModule games, Store.User u, String types) {
        GamesModule.Work w = null;
        for (GamesModule.Work x : games.works.values()) {
            if (x.userId != u.id || x.committed || (types != null && !List.of(types.split(",")).contains(x.type))) continue;
            if (w == null || x.last > w.last) w = x;
        }
        if (w == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("pageId", w.pageId);
        m.put("type", w.type);
        m.put("firstWriteTime", w.first);
        m.put("lastWriteTime", w.last);
        List<Object> hws = new ArrayList<>();
        for (JsonObject o : w.handWritings.toArray(new JsonObject[0])) {
            if (o == null) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", hws.size() + 1);
            h.put("componentsId", o.get("componentsId").getAsInt());
            h.put("customerPageId", w.id);
            h.put("tableId", o.get("tableId").getAsInt());
            h.put("timestamp", o.get("timestamp").getAsLong());
            h.put("handwriting", GamesModule.unpack(WriteServiceModule.str(o, "handwritingC")));
            hws.add(h);
        }
        m.put("handWritings", hws);
        m.put("writingScores", new ArrayList<>(scores.getOrDefault(w.id, Map.of()).values()));
        return m;
    }

    /** Scores each box the request names, from the page's uploaded strokes and the missing ones it sends. */
    private Object doScore2(WriteServiceModule ws, GamesModule games, Store.User u, JsonObject b) throws Exception {
        JsonArray words = b.getAsJsonArray("wordList");
        if (words == null || words.size() == 0) throw new StubServer.Fail(400, "没有要评分的字");
        JsonObject missing = b.has("missingHandwriting") && b.get("missingHandwriting").isJsonObject()
                ? b.getAsJsonObject("missingHandwriting") : new JsonObject();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : words) {
            JsonObject word = e.getAsJsonObject();
            int comp = WriteServiceModule.num(word, "componentId"), pageId = WriteServiceModule.num(word, "customerPageId");
            GamesModule.Work w = work(games, u, pageId == -1 ? WriteServiceModule.num(b, "customerPageId") : pageId);
            WriteServiceModule.Page page = ws.pages.get(WriteServiceModule.num(word, "tableId"));
            if (page == null) throw new StubServer.Fail(404, "no table " + WriteServiceModule.num(word, "tableId"));
            WriteServiceModule.Box box = null;
            for (WriteServiceModule.Box x : page.boxes) if (x.componentsId == comp) box = x;
            if (box == null) throw new StubServer.Fail(400, "no box " + comp);
            // by timestamp: a stroke both uploaded and sent as missing counts once
            Map<Long, List<double[]>> byTime = new LinkedHashMap<>();
            // a copy: GamesModule adds uploads from other threads
            for (JsonObject h : w.handWritings.toArray(new JsonObject[0]))
                if (h != null && h.get("componentsId").getAsInt() == comp) byTime.put(h.get("timestamp").getAsLong(), WriteServiceModule.points(h));
            if (missing.has("handWritings")) {
                for (JsonElement e2 : missing.getAsJsonArray("handWritings")) {
                    JsonObject h = e2.getAsJsonObject();
                    if (WriteServiceModule.num(h, "componentsId") == comp) byTime.put(h.get("timestamp").getAsLong(), WriteServiceModule.points(h));
                }
            }
            List<List<double[]>> strokes = new ArrayList<>(byTime.values());
            strokes.removeIf(List::isEmpty);
            if (strokes.isEmpty()) throw new StubServer.Fail(400, "nothing written in box " + comp);
            // read as the known character whose model, laid into this box, the strokes match best
            JsonObject best = null;
            WriteServiceModule.Page read = null;
            for (WriteServiceModule.Page p : ws.pages.values()) {
                if (p.word.isEmpty()) continue;
                WriteServiceModule.Box src = p.boxes.get(0), claimed = new WriteServiceModule.Box();
                claimed.componentsId = comp;
                double dx = (box.x0 - src.x0) / WriteServiceModule.PX_PER_DOT, dy = (box.y0 - src.y0) / WriteServiceModule.PX_PER_DOT;
                for (List<double[]> ml : src.model) {
                    List<double[]> moved = new ArrayList<>();
                    for (double[] pt : ml) moved.add(new double[]{pt[0] + dx, pt[1] + dy});
                    claimed.model.add(moved);
                }
                JsonObject sc = WriteServiceModule.score(claimed, strokes);
                if (best == null || sc.get("score").getAsInt() > best.get("score").getAsInt()) {
                    best = sc;
                    read = p;
                }
            }
            best.addProperty("tableId", page.tableId);
            best.addProperty("wordId", read.wordId);
            best.addProperty("word", read.word);
            best.addProperty("regWord", read.word);
            best.addProperty("isRightOCRResult", true);
            Map<Integer, Map<String, Object>> given = scores.computeIfAbsent(w.id, k -> new ConcurrentHashMap<>());
            Map<String, Object> wordRes = new LinkedHashMap<>();
            wordRes.put("id", read.wordId);
            wordRes.put("word", read.word);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", w.id * 100 + comp);
            r.put("componentId", comp);
            r.put("componentsId", comp);
            r.put("customerPageId", w.id);
            r.put("tableId", page.tableId);
            r.put("wordId", read.wordId);
            r.put("wordRes", wordRes);
            r.put("wordScoreRes", best);
            boolean fresh = given.put(comp, r) == null;
            List<Object> hw = new ArrayList<>();
            for (List<double[]> one : strokes) hw.add(ws.stroke(page, box, one));
            HomeInfoModule.recordWriting(ws.store, u.id, page.tableId, read.wordId, comp, read.word, best, hw, fresh);
            out.add(r);
        }
        // the page committed (doCommit) with a full board is a finished practice
        if (b.has("doCommit") && b.get("doCommit").getAsBoolean() && out.size() >= WriteServiceModule.FULL_BOARD) {
            HomeInfoModule.creditPractice(ws.store, u.id);
        }
        // a committed page is handed in (my works keep it): the next writing on it starts a new work
        if (b.has("doCommit") && b.get("doCommit").getAsBoolean()) work(games, u, WriteServiceModule.num(b, "customerPageId")).committed = true;
        return out;
    }
}
