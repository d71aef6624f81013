/*
 * Stand-in gateway and write-service endpoints for dictation, the idiom game, offline pages and "my works"
 * quizzes and their words, results judged from the submitted writing, ranks from the submitted
 * games, works from the uploaded pages. Character "recognition" here is a stand-in: a written character counts
 * as the expected one when its stroke count is within one of the character's model strokes and its strokes
 * span a real extent; otherwise it is reported as not recognised.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class GamesModule implements StubServer.Module {

    /** Model stroke counts of the characters the quizzes and idioms use. */
    public static final Map<String, Integer> STROKES = new LinkedHashMap<>();

    static {
        // Insertion order matters, because a word's wordId is 3000 plus the character's index in
        // this map: 一 at index 0 gets 3000 and 三 gets 3002. A character not in the map gets 3000 +
        // (-1) = 2999.
        String[][] s = {{"一", "1"}, {"二", "2"}, {"三", "3"}, {"十", "2"}, {"人", "2"}, {"大", "3"}, {"天", "4"},
                {"口", "3"}, {"日", "4"}, {"月", "4"}, {"山", "3"}, {"水", "4"}, {"火", "4"}, {"木", "4"},
                {"心", "4"}, {"意", "13"}, {"马", "3"}, {"到", "8"}, {"成", "6"}, {"功", "5"}, {"开", "4"},
                {"门", "3"}, {"见", "4"}, {"画", "8"}, {"龙", "5"}, {"点", "9"}, {"睛", "13"}, {"上", "3"},
                {"下", "3"}, {"中", "4"}, {"小", "3"}};
        for (String[] e : s) STROKES.put(e[0], Integer.parseInt(e[1]));
    }

    /** A word of a quiz item. */
    public static final class QuizWord {
        /**
         * id is the item's id times ten plus the word's position in the item. quizId holds the
         * item's id, not the Quiz id.
         */
        public int id, quizId, wordId;
        public String word, phoneticize;
    }

    public static final class QuizItem {
        /**
         * id is the quiz id times ten plus 0 for the dictation part or 1 for writing from pinyin.
         */
        public int id;
        public String name, audio;
        public final List<QuizWord> words = new ArrayList<>();
    }

    public static final class Quiz {
        /**
         * levelId and level group quizzes into the levels that quizList returns.
         */
        public int id, levelId;
        public String name, level;
        public final List<QuizItem> items = new ArrayList<>();
    }

    public static final class WordResult {
        /**
         * ocrWord is the recognised character, or "" when recognition fails. quizId is the item
         * id, which resultDetail uses to group the words under their item.
         */
        public QuizWord word;
        public boolean right;
        public String ocrWord, image;
        public int quizId;
    }

    public static final class QuizResult {
        /**
         * redo marks a submit made against an earlier result, when only its wrong words were
         * asked. date is set when the result is created and orders resultList.
         */
        public int id, userId, score;
        public Quiz quiz;
        public boolean redo;
        public long date = System.currentTimeMillis();
        public final List<WordResult> words = new ArrayList<>();
    }

    public static final class Idiom {
        public int id;
        public String text;
        /** Positions the child writes. */
        public int[] blanks;
    }

    public static final class Game {
        /**
         * One idiom game per user and client result number. start is set once, end moves with each
         * submit, and rightNum counts the idioms answered fully right.
         */
        public int userId, rightNum;
        public String no;
        public long start = System.currentTimeMillis(), end = start;
    }

    public static final class Work {
        public int id, userId, pageId;
        public String type;
        /** Handed in (free writing's doScore2 with doCommit): it is kept, and the next writing on its page is a new work. */
        public boolean committed;
        public long first = System.currentTimeMillis(), last = first;
        public final List<JsonObject> handWritings = new ArrayList<>();
    }

    /**
     * Filled only by the constructor, in quiz order; quizList relies on that order to list the
     * levels.
     */
    public final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
    /**
     * Keyed by result id. quizDetail and submitQuiz also look up earlier results here by that id.
     */
    public final Map<Integer, QuizResult> results = new ConcurrentHashMap<>();
    /**
     * The fixed idiom bank, which idiomList cycles through.
     */
    public final List<Idiom> idioms = new ArrayList<>();
    /** Idiom exercises handed out, by exercise id. */
    public final Map<Integer, Idiom> exercises = new ConcurrentHashMap<>();
    /**
     * Keyed by "userId/idiomResultNo".
     */
    public final Map<String, Game> games = new ConcurrentHashMap<>();
    public final Map<Integer, Work> works = new ConcurrentHashMap<>();
    /**
     * Set by register. Every handler that draws ids calls st.nextId, so routes work only after
     * register has run.
     */
    private Store st;

    public GamesModule() {
        // Quiz 101 gets item 1010 (一 二 三, words 10100 to 10102) and item 1011 (大 人, words 10110
        // and 10111). Quiz 201 has an empty writing list, so it gets only item 2010.
        quiz(1, "第一单元", 101, "听写一", new String[][]{{"一", "yī"}, {"二", "èr"}, {"三", "sān"}}, new String[][]{{"大", "dà"}, {"人", "rén"}});
        quiz(1, "第一单元", 102, "听写二", new String[][]{{"山", "shān"}, {"水", "shuǐ"}}, new String[][]{{"日", "rì"}, {"月", "yuè"}});
        quiz(2, "第二单元", 201, "听写三", new String[][]{{"上", "shàng"}, {"下", "xià"}, {"中", "zhōng"}}, new String[][]{});
        idiom(1, "一心一意", 1, 3);
        idiom(2, "马到成功", 0, 2);
        idiom(3, "开门见山", 1, 3);
        idiom(4, "画龙点睛", 0, 1);
    }

    private void quiz(int levelId, String level, int id, String name, String[][] dictation, String[][] write) {
        Quiz q = new Quiz();
        q.id = id;
        q.name = name;
        q.levelId = levelId;
        q.level = level;
        String[][][] parts = {dictation, write};
        for (int k = 0; k < 2; k++) {
            // An empty part is skipped, so a quiz can have a single item, and its item ids need
            // not be consecutive from 0.
            if (parts[k].length == 0) continue;
            QuizItem it = new QuizItem();
            it.id = id * 10 + k;
            it.name = k == 0 ? "听写词语" : "看拼音写字";
            it.audio = "audio/quiz_" + it.id + ".mp3";
            for (String[] w : parts[k]) {
                QuizWord qw = new QuizWord();
                // The size is read before add, so positions start at 0: the first word of item
                // 1010 is 10100.
                qw.id = it.id * 10 + it.words.size();
                qw.quizId = it.id;
                // Copies the key set into a list for each word only to find the character's index;
                // see STROKES for the numbering.
                qw.wordId = 3000 + new ArrayList<>(STROKES.keySet()).indexOf(w[0]);
                qw.word = w[0];
                qw.phoneticize = w[1];
                it.words.add(qw);
            }
            q.items.add(it);
        }
        quizzes.put(id, q);
    }

    private void idiom(int id, String text, int... blanks) {
        Idiom i = new Idiom();
        i.id = id;
        i.text = text;
        // Blanks are character indices into text: 一心一意 with 1, 3 leaves 一 and 一 shown and asks for
        // 心 and 意.
        i.blanks = blanks;
        idioms.add(i);
    }

    @Override
    public void register(StubServer s) {
        st = s.store;
        s.on("GET", "/gateway/quiz/exercise", c -> quizList(c.user()));
        // The value of c.user() is discarded; quiz data is the same for every user. A missing or
        // non-numeric id becomes -1 through num, and quiz(-1) fails.
        s.on("GET", "/gateway/quiz/exercise/info", c -> { c.user(); return quizDetail(num(c.q("quizExerciseId")), num(c.q("lastQuizExerciseResultId"))); });
        s.on("POST", "/gateway/quiz/exercise/submit", c -> submitQuiz(c.user(), c.json()));
        // Math.max turns a missing or bad page (-1) into page 1.
        s.on("GET", "/gateway/quiz/exercise/result", c -> resultList(c.user(), Math.max(1, num(c.q("currentPage")))));
        s.on("GET", "/gateway/quiz/exercise/result/info", c -> resultDetail(c.user(), num(c.q("quizExerciseResultId"))));

        // no count asked (the home cards): the whole bank once
        s.on("GET", "/gateway/idiom/exercise/list", c -> { c.user(); int n = num(c.q("queryNum")); return idiomList(n > 0 ? n : idioms.size()); });
        s.on("POST", "/gateway/idiom/exercise/submit", c -> submitIdiom(c.user(), c.json()));
        // Both values are clamped to at least 1, so a request without pageSize gets pages of one
        // entry, not ten.
        s.on("GET", "/gateway/idiom/exercise/rank", c -> { c.user(); return rank(c.q("type"), Math.max(1, num(c.q("currentPage"))), Math.max(1, num(c.q("pageSize")))); });

        // This route never calls c.user(): the owner of the upload comes from userId in the body.
        s.on("POST", "/api/v1.1/app/uploadWriting/offline", c -> uploadOffline(c.json()));
        s.on("GET", "/gateway/customer/page", c -> worksList(c.user(), Math.max(1, num(c.q("currentPage"))), Math.max(1, num(c.q("pageSize"))), c.q("types")));
        s.on("GET", "/gateway/customer/page/info", c -> workDetail(c.user(), num(c.q("customerPageId"))));
    }

    static int num(String v) {
        try {
            // Gives -1 for null, empty or non-integer text, so "12a" gives -1. Callers treat
            // values of 0 or less as absent or clamp them.
            return v == null || v.isEmpty() ? -1 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- recognition stand-in ----

    private static final Pattern POINT = Pattern.compile("(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?),(\\d+)");

    /** The strokes of a submitted `wordHandwriting`: a JSON array of Base64 gzip'd stroke texts (or plain texts). */
    public static List<List<double[]>> strokes(String handwriting) throws Exception {
        List<List<double[]>> out = new ArrayList<>();
        // Each array element is one stroke. A stroke with no points is dropped, so the size of the
        // returned list is the stroke count that recognise compares.
        if (handwriting == null || handwriting.isEmpty()) return out;
        JsonElement e = JsonParser.parseString(handwriting);
        // A JSON value that is not an array gives no strokes. Malformed JSON makes parseString
        // throw.
        JsonArray arr = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        for (JsonElement one : arr) {
            String text = one.getAsString();
            // find looks for any point anywhere in the text. Text with no point is taken as
            // packed: the MIME Base64 decoder, then gunzip. Invalid Base64 throws
            // IllegalArgumentException, and data that is not gzip throws IOException; both reach
            // the handler.
            if (!POINT.matcher(text).find()) {
                byte[] gz = Base64.getMimeDecoder().decode(text);
                text = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
            }
            List<double[]> pts = new ArrayList<>();
            Matcher m = POINT.matcher(text);
            while (m.find()) pts.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
            if (!pts.isEmpty()) out.add(pts);
        }
        return out;
    }

    /** The character the writing is taken for: `expected` when it matches its model, else "" (not recognised). */
    public static String recognise(String expected, List<List<double[]>> strokes) {
        Integer model = STROKES.get(expected);
        // An unknown character, or writing with no strokes, is never recognised.
        if (model == null || strokes.isEmpty()) return "";
        // One stroke more or fewer than the model is accepted: 意, with 13 model strokes, passes
        // with 12 to 14.
        if (Math.abs(strokes.size() - model) > 1) return "";
        // strokes() never returns an empty stroke. If a caller passes only empty ones, the extents
        // come out hugely negative and the check below rejects them.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (List<double[]> s : strokes)
            for (double[] p : s) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        double w = maxX - minX, h = maxY - minY;
        // a real character spans some extent; one-stroke characters may be flat
        if (Math.max(w, h) < 2) return "";
        // A character of several strokes must also reach 1 unit on its narrower side. Two flat
        // strokes at y 0 and 0.5 fail as 二 (h = 0.5). A single 10-unit line passes as 一, whose
        // model count is 1.
        if (model > 1 && Math.min(w, h) < 1) return "";
        return expected;
    }

    // ---- dictation ----

    private Object quizList(Store.User u) {
        Map<Integer, Map<String, Object>> levels = new LinkedHashMap<>();
        for (Quiz q : quizzes.values()) {
            // Levels are built in first-seen order, since quizzes keeps insertion order: level 1
            // holds 101 and 102, then level 2 holds 201.
            Map<String, Object> lv = levels.computeIfAbsent(q.levelId, k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", q.levelId);
                m.put("name", q.level);
                m.put("quizExerciseList", new ArrayList<>());
                return m;
            });
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", q.id);
            item.put("name", q.name);
            item.put("quizTermId", q.levelId);
            Integer best = null;
            for (QuizResult r : results.values())
                if (r.userId == u.id && r.quiz == q) best = best == null ? r.score : Math.max(best, r.score);
            item.put("maxScore", best);
            ((List<Object>) lv.get("quizExerciseList")).add(item);
        }
        return new ArrayList<>(levels.values());
    }

    private Quiz quiz(int id) {
        Quiz q = quizzes.get(id);
        // Also reached for -1, the value num gives when the id is missing.
        if (q == null) throw new StubServer.Fail(404, "没有这个听写");
        return q;
    }

    private Map<String, Object> wordRes(QuizWord w) {
        Map<String, Object> m = new LinkedHashMap<>();
        // id and wordId both carry the bank-wide wordId, not the per-item word id. stroke is null
        // for a character missing from STROKES.
        m.put("id", w.wordId);
        m.put("wordId", w.wordId);
        m.put("word", w.word);
        m.put("phoneticize", w.phoneticize);
        m.put("stroke", STROKES.get(w.word));
        return m;
    }

    /** The quiz; with the id of an earlier result only the words that were wrong in it (redo wrong). */
    private Object quizDetail(int quizId, int lastResultId) {
        Quiz q = quiz(quizId);
        // The earlier result is looked up only by its id; an id that is not in results gives the
        // whole quiz.
        QuizResult last = lastResultId > 0 ? results.get(lastResultId) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("name", q.name);
        m.put("type", "0");
        List<Object> items = new ArrayList<>();
        for (QuizItem it : q.items) {
            List<Object> words = new ArrayList<>();
            for (QuizWord w : it.words) {
                // A word is left out when the earlier result holds the same QuizWord instance
                // marked right. submitQuiz applies the same test, so the words shown are the words
                // scored.
                if (last != null && last.words.stream().anyMatch(r -> r.word == w && r.right)) continue;
                Map<String, Object> wm = new LinkedHashMap<>();
                wm.put("id", w.id);
                wm.put("quizId", w.quizId);
                wm.put("wordId", w.wordId);
                wm.put("type", "1");
                wm.put("wordRes", wordRes(w));
                words.add(wm);
            }
            // An item whose words were all right before is dropped entirely.
            if (words.isEmpty()) continue;
            Map<String, Object> im = new LinkedHashMap<>();
            im.put("id", it.id);
            // type comes from the item's position in the full quiz, so if the first item is
            // dropped on a redo, the remaining one keeps "1".
            im.put("type", q.items.indexOf(it) == 0 ? "0" : "1");
            im.put("name", it.name);
            im.put("audio", it.audio);
            im.put("quizWordList", words);
            items.add(im);
        }
        m.put("quizList", items);
        return m;
    }

    private Object submitQuiz(Store.User u, JsonObject b) throws Exception {
        // The body must carry quizExerciseId; without it, b.get returns null and getAsInt throws
        // NullPointerException.
        Quiz q = quiz(b.get("quizExerciseId").getAsInt());
        QuizResult r = new QuizResult();
        // Result ids come from the same store counter as exercise and work ids, so they are unique
        // across all of them.
        r.id = st.nextId();
        r.userId = u.id;
        r.quiz = q;
        int lastId = b.has("lastQuizExerciseResultId") ? b.get("lastQuizExerciseResultId").getAsInt() : -1;
        QuizResult last = lastId > 0 ? results.get(lastId) : null;
        r.redo = last != null;
        JsonArray list = b.has("quizWordList") ? b.getAsJsonArray("quizWordList") : new JsonArray();
        // An empty answer list fails even on a redo.
        if (list.size() == 0) throw new StubServer.Fail(10001, "没有答案");
        Map<Integer, JsonObject> sent = new LinkedHashMap<>();
        // Answers are keyed by quizWordId. For a duplicate id, the answer sent later wins.
        for (JsonElement e : list) sent.put(e.getAsJsonObject().get("quizWordId").getAsInt(), e.getAsJsonObject());
        // every word asked counts: the whole quiz, or on a redo of wrong words those that were wrong; a word not answered is wrong
        for (QuizItem it : q.items)
            for (QuizWord w : it.words) {
                // Same skip rule as quizDetail, so a redo scores only the words that were wrong,
                // and a word the client left out still counts as wrong.
                if (last != null && last.words.stream().anyMatch(x -> x.word == w && x.right)) continue;
                JsonObject o = sent.get(w.id);
                WordResult wr = new WordResult();
                wr.word = w;
                wr.quizId = w.quizId;
                // Missing or null handwriting becomes "", which gives no strokes, so recognise
                // returns "" and the word is wrong.
                String hw = o != null && o.has("wordHandwriting") && !o.get("wordHandwriting").isJsonNull() ? o.get("wordHandwriting").getAsString() : "";
                wr.ocrWord = recognise(w.word, strokes(hw));
                wr.right = w.word.equals(wr.ocrWord);
                wr.image = o != null && o.has("wordHandwritingImage") && !o.get("wordHandwritingImage").isJsonNull() ? o.get("wordHandwritingImage").getAsString() : "";
                r.words.add(wr);
            }
        long right = r.words.stream().filter(x -> x.right).count();
        // The score is a rounded percentage of the words asked: 2 right of 3 gives 66.7, which
        // rounds to 67. If every word was already right in the earlier result, r.words is empty;
        // 0/0 is NaN, and Math.round gives 0.
        r.score = (int) Math.round(100.0 * right / r.words.size());
        results.put(r.id, r);
        // Each right word earns one credit, on redos too; resultDetail reports the same number.
        int credit = (int) right;
        u.credit += credit;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("quizExerciseResultId", r.id);
        m.put("credit", credit);
        return m;
    }

    private Object resultList(Store.User u, int page) {
        List<Object> all = new ArrayList<>();
        // Newest first. Results created in the same millisecond put the higher id first.
        results.values().stream().filter(r -> r.userId == u.id).sorted((a, b) -> Long.compare(b.date, a.date) != 0 ? Long.compare(b.date, a.date) : b.id - a.id).forEach(r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("quizExerciseId", r.quiz.id);
            m.put("quizExerciseName", r.quiz.name);
            m.put("quizTermName", r.quiz.level);
            m.put("score", r.score);
            m.put("dateCreated", r.date);
            m.put("isDoMistakes", r.redo ? "1" : "0");
            all.add(m);
        });
        return page(all, page, 10);
    }

    private Object resultDetail(Store.User u, int id) {
        QuizResult r = results.get(id);
        // A result is shown only to its owner; any other user gets the same failure as an unknown
        // id.
        if (r == null || r.userId != u.id) throw new StubServer.Fail(404, "没有这个结果");
        Map<String, Object> m = new LinkedHashMap<>();
        long right = r.words.stream().filter(x -> x.right).count();
        m.put("id", r.id);
        m.put("quizExerciseId", r.quiz.id);
        m.put("score", r.score);
        m.put("wordRightNum", right);
        m.put("wordErrorNum", r.words.size() - right);
        // Formatted in the server's default time zone, while resultList sends the raw
        // milliseconds.
        m.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.date)));
        m.put("isDoMistakes", r.redo ? "1" : "0");
        m.put("credit", right);
        List<Object> items = new ArrayList<>();
        int quizRight = 0, quizError = 0;
        for (QuizItem it : r.quiz.items) {
            List<Object> words = new ArrayList<>();
            boolean allRight = true;
            for (WordResult wr : r.words) {
                // Words are grouped under their item through wr.quizId, which holds the item id.
                if (wr.quizId != it.id) continue;
                allRight &= wr.right;
                Map<String, Object> wm = new LinkedHashMap<>();
                wm.put("id", wr.word.id);
                wm.put("quizId", it.id);
                wm.put("wordId", wr.word.wordId);
                wm.put("type", "1");
                wm.put("wordHandwritingImage", wr.image);
                wm.put("wordRes", wordRes(wr.word));
                wm.put("isRight", wr.right ? "1" : "0");
                wm.put("quizExerciseResult", r.id);
                wm.put("quizExerciseId", r.quiz.id);
                wm.put("ocrWord", wr.ocrWord);
                words.add(wm);
            }
            if (words.isEmpty()) continue;
            // An item counts as right only if all its words in this result were right. An item
            // with no words here, as on a redo, counts in neither total.
            if (allRight) quizRight++; else quizError++;
            Map<String, Object> im = new LinkedHashMap<>();
            im.put("id", it.id);
            im.put("type", r.quiz.items.indexOf(it) == 0 ? "0" : "1");
            im.put("name", it.name);
            im.put("audio", it.audio);
            im.put("quizWordList", words);
            items.add(im);
        }
        m.put("quizRightNum", quizRight);
        m.put("quizErrorNum", quizError);
        m.put("quizResultList", items);
        return m;
    }

    static Map<String, Object> page(List<?> all, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Pages start at 1. With 23 entries and size 10, page 3 covers 20 to 23 and pages is 3;
        // page 5 gives from = to = 23, an empty list, not an error. Every caller passes a size of
        // at least 1, so the pages division never divides by zero.
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        m.put("list", new ArrayList<>(all.subList(from, to)));
        m.put("currentPage", page);
        m.put("pageSize", size);
        m.put("total", all.size());
        m.put("pages", (all.size() + size - 1) / size);
        return m;
    }

    // ---- idiom game ----

    private int idiomCursor;

    /**
     * Synchronized because idiomCursor persists between calls. The bank is cycled from where the
     * last call stopped: with four idioms, asking for 3 and then 3 gives idioms 1, 2, 3 and then
     * 4, 1, 2. Each item handed out gets a new exercise id in exercises; nothing in this class
     * removes one.
     */
    private synchronized Object idiomList(int count) {
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            Idiom i = idioms.get(idiomCursor++ % idioms.size());
            int exId = st.nextId();
            exercises.put(exId, i);
            List<Object> words = new ArrayList<>();
            for (int k = 0; k < i.text.length(); k++) {
                String ch = i.text.substring(k, k + 1);
                Map<String, Object> w = new LinkedHashMap<>();
                // exId * 10 + k. submitIdiom rebuilds the same formula to match each submitted
                // character to its position.
                w.put("id", exId * 10 + k);
                w.put("idiomExerciseId", exId);
                boolean blank = false;
                for (int b : i.blanks) blank |= b == k;
                // "1" marks a position the child writes; "0" marks a character that is shown.
                w.put("type", blank ? "1" : "0");
                w.put("word", ch);
                w.put("wordId", 3000 + new ArrayList<>(STROKES.keySet()).indexOf(ch));
                words.add(w);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", exId);
            m.put("idiomId", i.id);
            m.put("idiomWordResList", words);
            m.put("level", 1);
            m.put("name", i.text);
            out.add(m);
        }
        return out;
    }

    private Object submitIdiom(Store.User u, JsonObject b) throws Exception {
        int exId = b.get("idiomExerciseId").getAsInt();
        Idiom i = exercises.get(exId);
        // Only exercise ids handed out by idiomList are accepted.
        if (i == null) throw new StubServer.Fail(404, "没有这个成语");
        JsonArray list = b.has("idiomWordResultAddReqList") ? b.getAsJsonArray("idiomWordResultAddReqList") : new JsonArray();
        int resultId = st.nextId();
        List<Object> words = new ArrayList<>();
        // Starts false for an idiom without blanks, so such an idiom can never count as right;
        // with blanks, one wrong character makes the whole idiom wrong.
        boolean allRight = i.blanks.length > 0;
        for (int k : i.blanks) {
            int wordId = exId * 10 + k;
            String expected = i.text.substring(k, k + 1);
            JsonObject sent = null;
            // Every entry must carry idiomWordId. When several entries name the same position, the
            // last one wins.
            for (JsonElement e : list) if (e.getAsJsonObject().get("idiomWordId").getAsInt() == wordId) sent = e.getAsJsonObject();
            // A blank with no submitted entry is not recognised and is wrong.
            String ocr = sent == null ? "" : recognise(expected, strokes(sent.get("wordHandwriting").getAsString()));
            boolean right = expected.equals(ocr);
            allRight &= right;
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("ocrWord", ocr);
            w.put("word", expected);
            w.put("isRight", right);
            w.put("idiomWordId", wordId);
            w.put("idiomExerciseResultId", resultId);
            // Each word result draws its own id from the store, separate from the result id.
            w.put("id", st.nextId());
            words.add(w);
        }
        String no = b.has("idiomResultNo") ? b.get("idiomResultNo").getAsString() : "";
        // Submits with the same idiomResultNo from one user add to one game. If user 7 sends "abc"
        // three times and two idioms are fully right, game "7/abc" ends with rightNum 2. Without a
        // number, the key is "7/", so all such submits share one game.
        Game g = games.computeIfAbsent(u.id + "/" + no, k -> {
            Game n = new Game();
            n.userId = u.id;
            n.no = no;
            return n;
        });
        g.end = System.currentTimeMillis();
        if (allRight) g.rightNum++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", resultId);
        m.put("idiom", i.text);
        m.put("idiomExerciseId", exId);
        m.put("isRight", allRight);
        m.put("idiomWordResultResList", words);
        return m;
    }

    /** Each child's best game; type "1" counts only games played today. */
    private Object rank(String type, int page, int size) {
        // Each user's best game is the one with the most right answers; when two games tie, the
        // one seen first is kept. Type "1" compares the day of the game's start in the server's
        // time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<Integer, Game> best = new LinkedHashMap<>();
        for (Game g : games.values()) {
            if ("1".equals(type) && !today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(g.start)))) continue;
            Game b = best.get(g.userId);
            if (b == null || g.rightNum > b.rightNum) best.put(g.userId, g);
        }
        List<Game> sorted = new ArrayList<>(best.values());
        // Sorted by right answers, highest first.
        sorted.sort((a, b) -> b.rightNum - a.rightNum);
        List<Object> all = new ArrayList<>();
        for (Game g : sorted) {
            // The user is found by scanning usersByToken. A user who is not found is listed with
            // an empty name and head image.
            Store.User u = st.usersByToken.values().stream().filter(x -> x.id == g.userId).findFirst().orElse(null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("customerHeadimg", u == null ? "" : u.headimg);
            m.put("customerId", g.userId);
            m.put("customerName", u == null ? "" : u.name);
            // times in epoch milliseconds: the rank list reads endTime as a number (IdiomRankAdapter)
            m.put("startTime", String.valueOf(g.start));
            m.put("endTime", String.valueOf(g.end));
            m.put("rightNum", g.rightNum);
            all.add(m);
        }
        return page(all, page, size);
    }

    // ---- offline pages and my works ----

    /** One saved offline page's strokes; pages written again add to the same work until it is committed. */
    private synchronized Object uploadOffline(JsonObject b) {
        // userId and pageId must be in the body. Synchronized so that two uploads for the same
        // page cannot both create a new work.
        int userId = b.get("userId").getAsInt();
        int pageId = b.get("pageId").getAsInt();
        JsonArray hw = b.has("handWritings") ? b.getAsJsonArray("handWritings") : new JsonArray();
        if (hw.size() == 0) throw new StubServer.Fail(400, "没有笔迹");
        Work w = null;
        // Looks for the user's uncommitted work on this page; if there are several, the last one
        // seen is used.
        for (Work x : works.values()) if (x.userId == userId && x.pageId == pageId && !x.committed) w = x;
        if (w == null) {
            w = new Work();
            w.id = st.nextId();
            w.userId = userId;
            w.pageId = pageId;
            // the list uploads its saved pages without a type: they are workbook pages ("1"); free writing sends "3"
            String type = b.has("type") && !b.get("type").isJsonNull() ? b.get("type").getAsString() : "";
            // The type is fixed when the work is created; later uploads to the same work do not
            // change it.
            w.type = type.isEmpty() ? "1" : type;
            works.put(w.id, w);
        }
        // Strokes are appended in upload order, and workDetail numbers them from 1 in that order.
        for (JsonElement e : hw) w.handWritings.add(e.getAsJsonObject());
        w.last = System.currentTimeMillis();
        // the write service answers with the work's id
        return String.valueOf(w.id);
    }

    private Map<String, Object> workItem(Work w) {
        // the work's title is the page's own name and number, as the app titles a page saved before upload
        WriteServiceModule.Page p = StubServer.module(WriteServiceModule.class).pages.get(w.pageId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("pageId", w.pageId);
        m.put("pageNum", p.codeP);
        m.put("name", p.word);
        m.put("type", w.type);
        m.put("image", "");
        m.put("firstWriteTime", w.first);
        m.put("lastWriteTime", w.last);
        m.put("scoreAlgoVersion", 0);
        m.put("isNeedDoScore", "0");
        return m;
    }

    private Object worksList(Store.User u, int page, int size, String types) {
        List<Object> all = new ArrayList<>();
        // types is a comma list: "1,3" keeps workbook and free-writing works, and a missing or
        // empty value keeps every type. The list is ordered by last write, newest first.
        works.values().stream().filter(w -> w.userId == u.id)
                .filter(w -> types == null || types.isEmpty() || List.of(types.split(",")).contains(w.type))
                .sorted((a, b) -> Long.compare(b.last, a.last)).forEach(w -> all.add(workItem(w)));
        return page(all, page, size);
    }

    /** The stroke text of an uploaded `handwritingC` (Base64 of gzip). */
    static String unpack(String packed) {
        if (packed == null || packed.isEmpty()) return "";
        try {
            // Anything that fails to decode or gunzip is returned as given, so stroke text that
            // was uploaded unpacked passes through unchanged.
            byte[] gz = Base64.getMimeDecoder().decode(packed);
            return new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return packed;
        }
    }

    private Object workDetail(Store.User u, int id) {
        Work w = works.get(id);
        // Only the owner can see a work; any other user gets the same failure as an unknown id.
        if (w == null || w.userId != u.id) throw new StubServer.Fail(404, "没有这个作品");
        Map<String, Object> m = workItem(w);
        List<Object> hws = new ArrayList<>();
        for (JsonObject o : w.handWritings) {
            Map<String, Object> h = new LinkedHashMap<>();
            // Fields missing from a stored stroke entry come back as 0 or "". The id is the
            // entry's 1-based position, and writingScores is always empty.
            h.put("componentsId", o.has("componentsId") ? o.get("componentsId").getAsInt() : 0);
            h.put("customerPageId", w.id);
            h.put("id", hws.size() + 1);
            h.put("tableId", o.has("tableId") ? o.get("tableId").getAsInt() : 0);
            h.put("timestamp", o.has("timestamp") ? o.get("timestamp").getAsLong() : 0);
            h.put("word", o.has("word") && !o.get("word").isJsonNull() ? o.get("word").getAsString() : "");
            h.put("handwriting", unpack(o.has("handwritingC") ? o.get("handwritingC").getAsString() : ""));
            hws.add(h);
        }
        m.put("handWritings", hws);
        m.put("writingScores", new ArrayList<>());
        return m;
    }
}
