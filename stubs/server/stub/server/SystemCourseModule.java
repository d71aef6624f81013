/*
 * Stand-in gateway endpoints of the system course: the course of type 5 (a unit of
 * lessons whose words are printed on the write service's pages), each word's study state and best
 * score from the pages the child submitted, the chapter test (成果检测) written on a test sheet of
 * the write service and judged from the scores the service gave, and the writing history of a word
 * (writingLog/history/word), kept from every page submitted for scoring (score/doScore/v2 with
 * doCommit), whose strokes and scores then leave the write service (the next writing on it is a new
 * practice). Paths other modules serve too (courses/type, quiz/exercise/submit, .../result/info)
 * answer for the system course's own ids and pass the rest on to the route registered before.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SystemCourseModule implements StubServer.Module {

    public static final int GROUP = 51, TEST_ID = 901, TEST_TABLE = 701;
    public static final String LESSON_1 = "第1课 横与竖", LESSON_2 = "第2课 撇与捺";

    /** One word of the course: the page (table) it is written on, its lesson and its group in the lesson. */
    public static final class Lesson {
        public String label, grouping, phoneticize;
        public int tableId, sort;
    }

    /** A page submitted for scoring: what the history of a word shows. */
    public static final class Record {
        public int userId, wordId, tableId;
        public String bookType;
        public long gmtCreate;
        public final List<JsonObject> scores = new ArrayList<>();
        public final List<List<Map<String, Object>>> handwriting = new ArrayList<>();
    }

    /** A test answer sheet judged: quiz word id -> {score, right}. */
    public static final class TestResult {
        public int id, userId, score;
        public long date = System.currentTimeMillis();
        public final Map<Integer, JsonObject> answers = new LinkedHashMap<>();
    }

    public final List<Lesson> lessons = new ArrayList<>();
    public final List<Record> history = new ArrayList<>();
    public final Map<Integer, TestResult> results = new ConcurrentHashMap<>();
    /** The chapter test: quiz id -> {quiz word id, word id, word, pinyin, box on the test sheet}. */
    private final Map<Integer, Object[]> quizzes = new LinkedHashMap<>();
    private WriteServiceModule ws;
    private Store st;

    public SystemCourseModule() {
        lesson(LESSON_1, "书写练习", 502, "yī", 1);
        lesson(LESSON_1, "书写练习", 501, "shí", 2);
        lesson(LESSON_2, "书写练习", 503, "rén", 1);
        quizzes.put(9011, new Object[]{90111, 12, "一", "yī", 1});
        quizzes.put(9012, new Object[]{90121, 11, "十", "shí", 2});
    }

    private void lesson(String label, String grouping, int tableId, String pinyin, int sort) {
        Lesson l = new Lesson();
        l.label = label;
        l.grouping = grouping;
        l.tableId = tableId;
        l.phoneticize = pinyin;
        l.sort = sort;
        lessons.add(l);
    }

    @Override
    public void register(StubServer s) {
        ws = StubServer.module(WriteServiceModule.class);
        st = s.store;
        // the chapter test's answer sheet: box 1 for 一, box 2 for 十 (no one printed word)
        WriteServiceModule.Page sheet = ws.addPage(TEST_TABLE, 31, 0, "", 2);
        for (WriteServiceModule.Box box : sheet.boxes) {
            double l = box.x0 / WriteServiceModule.PX_PER_DOT, t = box.y0 / WriteServiceModule.PX_PER_DOT, w = WriteServiceModule.BOX_PX / WriteServiceModule.PX_PER_DOT;
            box.text = box.componentsId == 1 ? "一" : "十";
            box.model.add(WriteServiceModule.line(l + w * .15, t + w * .5, l + w * .85, t + w * .5));
            if (box.componentsId == 2) box.model.add(WriteServiceModule.line(l + w * .5, t + w * .15, l + w * .5, t + w * .85));
        }

        StubServer.Route types = s.route("GET", "/gateway/writing/courses/type");
        s.on("GET", "/gateway/writing/courses/type", c -> {
            if ("5".equals(c.q("type"))) return course(c.user());
            if (types == null) throw new StubServer.Fail(404, "no course of type " + c.q("type"));
            return types.handle(c);
        });
        s.on("POST", "/gateway/writing/courses/quiz/exercise", c -> test(c.user(), c.json()));
        StubServer.Route submit = s.route("POST", "/gateway/quiz/exercise/submit");
        s.on("POST", "/gateway/quiz/exercise/submit", c -> {
            JsonObject b = c.json();
            if (WriteServiceModule.num(b, "quizExerciseId") == TEST_ID) return submit(c.user(), b);
            return submit.handle(c);
        });
        StubServer.Route info = s.route("GET", "/gateway/quiz/exercise/result/info");
        s.on("GET", "/gateway/quiz/exercise/result/info", c -> {
            TestResult r = results.get(GamesModule.num(c.q("quizExerciseResultId")));
            if (r == null) return info.handle(c);
            if (r.userId != c.user().id) throw new StubServer.Fail(404, "没有这个结果");
            return resultInfo(r);
        });
        StubServer.Route doScore = s.route("POST", "/api/v1.1/app/score/doScore/v2");
        s.on("POST", "/api/v1.1/app/score/doScore/v2", c -> {
            Object out = doScore.handle(c);
            JsonObject b = c.json();
            if (b.has("doCommit") && b.get("doCommit").getAsBoolean()) {
                keep(b, out);
                // the page is handed in (the history keeps it): the next writing on it is a new practice
                ws.clear(b, -1);
            }
            return out;
        });
        s.on("GET", "/gateway/writingLog/history/word", c -> history(c.user(), GamesModule.num(c.q("wordId")), c.q("bookType")));
    }

    // ---- the course ----

    private Object course(Store.User u) {
        List<Object> words = new ArrayList<>();
        for (Lesson l : lessons) {
            WriteServiceModule.Page p = ws.pages.get(l.tableId);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", p.wordId);
            w.put("courseId", GROUP);
            w.put("wordId", p.wordId);
            w.put("tableId", p.tableId);
            w.put("word", p.word);
            w.put("label", l.label);
            w.put("grouping", l.grouping);
            w.put("type", "A3");
            w.put("sort", l.sort);
            w.put("phoneticize", l.phoneticize);
            w.put("stroke", p.boxes.get(0).model.size());
            w.put("modelEssayType", "1");
            w.put("modelImage", "");
            w.put("guideVideoId", "");
            int best = best(u.id, p.wordId);
            w.put("isStudy", best >= 0 ? "1" : "0");
            w.put("score", best);
            words.add(w);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", GROUP);
        group.put("name", "第一单元");
        group.put("shortName", "1");
        group.put("type", "5");
        group.put("wordList", words);
        return List.of(group);
    }

    /** The best score of the pages a user submitted for a word; -1 when none. */
    private int best(int user, int wordId) {
        int best = -1;
        synchronized (history) {
            for (Record r : history)
                if (r.userId == user && r.wordId == wordId)
                    for (JsonObject s : r.scores) best = Math.max(best, s.get("score").getAsInt());
        }
        return best;
    }

    // ---- history ----

    /** Keeps a submitted page: its scores and, per box scored, the strokes the service holds. */
    private void keep(JsonObject b, Object scored) {
        Record r = new Record();
        r.userId = WriteServiceModule.num(b, "userId");
        r.wordId = WriteServiceModule.num(b, "wordId");
        r.tableId = WriteServiceModule.num(b, "tableId");
        r.bookType = WriteServiceModule.str(b, "bookType");
        for (Object o : (List<?>) scored) {
            JsonObject s = (JsonObject) o;
            r.scores.add(s);
            int comp = s.get("componentsId").getAsInt();
            List<Map<String, Object>> box = new ArrayList<>();
            for (List<double[]> st : ws.strokes.getOrDefault(WriteServiceModule.key(r.userId, r.tableId, r.wordId, comp), List.of())) {
                StringBuilder sb = new StringBuilder("[");
                for (double[] pt : st) sb.append(sb.length() > 1 ? "," : "").append(String.format(java.util.Locale.ROOT, "\"%.2f,%.2f,100\"", pt[0], pt[1]));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("componentsId", comp);
                m.put("tableId", r.tableId);
                m.put("handwriting", sb.append("]").toString());
                box.add(m);
            }
            if (!box.isEmpty()) r.handwriting.add(box);
        }
        synchronized (history) {
            long now = System.currentTimeMillis() / 1000;
            for (Record x : history) if (x.userId == r.userId && x.wordId == r.wordId) now = Math.max(now, x.gmtCreate + 1);
            r.gmtCreate = now;
            history.add(r);
        }
    }

    private Object history(Store.User u, int wordId, String bookType) {
        Gson gson = new Gson();
        List<Object> out = new ArrayList<>();
        synchronized (history) {
            for (Record r : history) {
                if (r.userId != u.id || r.wordId != wordId || (bookType != null && !bookType.equals(r.bookType))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("hwId", history.indexOf(r) + 1);
                m.put("userId", r.userId);
                m.put("tableId", r.tableId);
                m.put("pageId", r.tableId);
                m.put("handWriting", gson.toJson(r.handwriting));
                m.put("writingScore", gson.toJson(r.scores));
                m.put("gmtCreate", r.gmtCreate);
                m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.gmtCreate * 1000)));
                out.add(m);
            }
        }
        return out;
    }

    // ---- the chapter test ----

    private Object test(Store.User u, JsonObject req) {
        if (WriteServiceModule.num(req, "courseId") != GROUP || !LESSON_1.equals(WriteServiceModule.str(req, "label")))
            throw new StubServer.Fail(404, "本章节没有检测");
        List<Object> quizList = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : quizzes.entrySet()) {
            Object[] q = e.getValue();
            Map<String, Object> wordRes = new LinkedHashMap<>();
            wordRes.put("id", q[1]);
            wordRes.put("word", q[2]);
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("id", q[0]);
            word.put("quizId", e.getKey());
            word.put("wordId", q[1]);
            word.put("phoneticize", q[3]);
            word.put("type", 1);
            word.put("wordRes", wordRes);
            Map<String, Object> quiz = new LinkedHashMap<>();
            quiz.put("id", e.getKey());
            quiz.put("name", "看拼音写字");
            quiz.put("type", 1);
            quiz.put("quizWordList", List.of(word));
            quizList.add(quiz);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", TEST_ID);
        m.put("name", LESSON_1 + " 成果检测");
        m.put("type", 5);
        m.put("maxScore", 100);
        m.put("tableId", TEST_TABLE);
        m.put("quizList", quizList);
        return m;
    }

    /** Judges each quiz word by the score the write service gave its box on the sheet (not the score the app sends). */
    private Object submit(Store.User u, JsonObject b) {
        JsonArray list = b.has("quizWordList") ? b.getAsJsonArray("quizWordList") : new JsonArray();
        if (list.size() == 0) throw new StubServer.Fail(10001, "没有答案");
        TestResult r = new TestResult();
        r.id = st.nextId();
        r.userId = u.id;
        Map<Integer, JsonObject> sent = new LinkedHashMap<>();
        for (JsonElement e : list) sent.put(WriteServiceModule.num(e.getAsJsonObject(), "quizWordId"), e.getAsJsonObject());
        int total = 0;
        for (Map.Entry<Integer, Object[]> e : quizzes.entrySet()) {
            Object[] q = e.getValue();
            JsonObject a = sent.get((Integer) q[0]);
            JsonObject given = a == null ? null : ws.scores.get(WriteServiceModule.key(u.id, TEST_TABLE, (Integer) q[1], WriteServiceModule.num(a, "componentsId")));
            int score = given == null ? 0 : given.get("score").getAsInt();
            JsonObject answer = new JsonObject();
            answer.addProperty("quizId", e.getKey());
            answer.addProperty("score", score);
            answer.addProperty("isRight", score >= 60 ? "1" : "0");
            answer.addProperty("wordHandwriting", a == null ? "" : WriteServiceModule.str(a, "wordHandwriting"));
            answer.addProperty("wordHandwritingImage", a == null ? "" : WriteServiceModule.str(a, "wordHandwritingImage"));
            r.answers.put((Integer) q[0], answer);
            total += score;
        }
        r.score = Math.round((float) total / quizzes.size());
        results.put(r.id, r);
        // the answers are handed in (the result keeps them): a retake writes on a clean sheet
        String sheet = u.id + "/" + TEST_TABLE + "/";
        ws.strokes.keySet().removeIf(k -> k.startsWith(sheet));
        ws.scores.keySet().removeIf(k -> k.startsWith(sheet));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("quizExerciseResultId", r.id);
        m.put("credit", 0);
        return m;
    }

    private Object resultInfo(TestResult r) {
        List<Object> quizList = new ArrayList<>();
        int right = 0, quizRight = 0;
        for (Map.Entry<Integer, Object[]> e : quizzes.entrySet()) {
            Object[] q = e.getValue();
            JsonObject a = r.answers.get((Integer) q[0]);
            boolean ok = "1".equals(a.get("isRight").getAsString());
            if (ok) { right++; quizRight++; }
            Map<String, Object> wordRes = new LinkedHashMap<>();
            wordRes.put("id", q[1]);
            wordRes.put("word", q[2]);
            wordRes.put("phoneticize", q[3]);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", q[0]);
            w.put("quizId", e.getKey());
            w.put("wordId", q[1]);
            w.put("type", "1");
            w.put("score", a.get("score").getAsString());
            w.put("isRight", a.get("isRight").getAsString());
            w.put("wordHandwriting", a.get("wordHandwriting").getAsString());
            w.put("wordHandwritingImage", a.get("wordHandwritingImage").getAsString());
            w.put("quizExerciseResultId", r.id);
            w.put("quizExerciseId", TEST_ID);
            w.put("wordRes", wordRes);
            Map<String, Object> quiz = new LinkedHashMap<>();
            quiz.put("id", e.getKey());
            quiz.put("type", "1");
            quiz.put("name", "看拼音写字");
            quiz.put("quizWordList", List.of(w));
            quizList.add(quiz);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("quizExerciseId", TEST_ID);
        m.put("score", r.score);
        m.put("wordRightNum", right);
        m.put("wordErrorNum", quizzes.size() - right);
        m.put("quizRightNum", quizRight);
        m.put("quizErrorNum", quizzes.size() - quizRight);
        m.put("credit", 0);
        m.put("isDoMistakes", "0");
        m.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.date)));
        m.put("quizResultList", quizList);
        return m;
    }
}
