/*
 * Stand-in gateway endpoints for the home, account and information screens:
 * videos and lesson catalogue, reports, achievements, credits, writing groups, devices,
 * statistics, OSS credentials and account deletion. Everything is computed from the users' state in
 * Store (words written per day, the scored boxes the write service records, credit, pen) and from this
 * module's own catalogue and groups.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

/**
 * Registers gateway handlers on a StubServer and builds every answer from the shared Store: each
 * user's per-day counts in writingByDay, Writing and Group objects kept in Store.records lists,
 * and the credit and pen fields. register must run first, because addVideo and groupsOf use the
 * server and store fields it sets. The static recordWriting and creditPractice take the Store as
 * an argument; they update writingByDay, the writings list and credit, which the reports,
 * achievements and statistics handlers read back. Reports and group members are returned only for
 * the caller or for users who share a group with the caller. Claimed achievements are held only in
 * this object's map.
 */
public final class HomeInfoModule implements StubServer.Module {

    /** Achievements: name, words needed. */
    static final Object[][] ACHIEVEMENTS = {{"初出茅庐", 1}, {"小有所成", 10}, {"笔耕不辍", 100}};
    /** Credits an achievement gives when it is claimed. */
    static final int ACHIEVEMENT_CREDIT = 5;

    /** A writing group: its owner and members (user ids). */
    public static final class Group {
        public int id;
        public String name;
        public int ownerId;
        public final List<Integer> members = new ArrayList<>();
    }

    /** A box the write service scored: whose, on which day, which word, its score and strokes (Store.records("writings")). */
    public static final class Writing {
        public int userId, tableId, wordId, componentsId;
        public String day, word;
        public long time;
        public JsonObject score;
        public List<Object> strokes;
    }

    /** Claimed achievements per user id (achievement id -> claim time in ms). */
    private final Map<Integer, Map<Integer, Long>> claimed = new ConcurrentHashMap<>();
    /** Video files by video id (their URLs are served by the stand-in server). */
    private final Map<String, String> videos = new ConcurrentHashMap<>();
    /** The issued OSS STS credentials (access key id -> user id). */
    public final Map<String, Integer> ossCredentials = new ConcurrentHashMap<>();
    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        Store st = s.store;
        store = st;
        // the guide videos the app names by default (beginner video "xsbd", pen guide "kqznb", ...)
        for (String id : new String[]{"9ac71589fcf24e6f99d4dd8194fe74ee", "7012e23b50ac47009594159cc6cffcf6",
                "f3b13bd794b842c5933f6f9b2fec1d47", "f84da6d147b64f2ba258abe288c9ac11", "0d4f4c84be954e8ba76dbf2e69daca83",
                "dfcad49f60154df4a396837e89667913", "dd283225eb5e4a65b9fd5a833b558505", "e9371d4bf40041768ab60a92b82afc0b",
                "a8a772add52942fd85128549d314d770"}) {
            addVideo(id);
        }

        s.on("GET", "/gateway/aliyun/video/play", c -> {
            c.user();
            String url = videos.get(c.q("videoId") == null ? "" : c.q("videoId"));
            if (url == null) throw new StubServer.Fail(40401, "视频不存在");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("videoId", c.q("videoId"));
            v.put("ldMp4", url);
            v.put("sdMp4", url);
            v.put("fdMp4", url);
            v.put("coverUrl", "");
            return v;
        });

        s.on("GET", "/gateway/writing/courses/teach", c -> {
            Store.User u = c.user();
            List<Object> levels = new ArrayList<>();
            String[][] words = {{"一", "二", "三"}, {"上", "下"}};
            int wordId = 1;
            for (int level = 1; level <= words.length; level++) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("id", level);
                l.put("name", "第" + level + "级");
                l.put("shortName", "L" + level);
                l.put("sort", level);
                l.put("type", c.q("type"));
                List<Object> list = new ArrayList<>();
                for (String w : words[level - 1]) {
                    String videoId = "teach-" + wordId;
                    addVideo(videoId);
                    Map<String, Object> cw = new LinkedHashMap<>();
                    cw.put("id", wordId);
                    cw.put("wordId", wordId);
                    cw.put("word", w);
                    cw.put("level", level);
                    cw.put("levelId", level);
                    cw.put("teachVideoId", videoId);
                    cw.put("guideVideoId", videoId);
                    cw.put("isStudy", u.writingByDay.isEmpty() ? "0" : "1");
                    list.add(cw);
                    wordId++;
                }
                l.put("wordList", list);
                levels.add(l);
            }
            return levels;
        });

        // Reports: one per day the user wrote, newest first.
        s.on("GET", "/gateway/wordData/report/list", c -> {
            Store.User u = c.user();
            Store.User of = userById(st, c.q("customerId"), u);
            if (of != u && !sameGroup(u, of)) throw new StubServer.Fail(40301, "无权查看");
            List<Map<String, Object>> all = reports(of);
            int page = Math.max(1, intQ(c, "currentPage", 1));
            int size = Math.max(1, intQ(c, "pageSize", 10));
            Map<String, Object> r = new LinkedHashMap<>();
            int from = Math.min(all.size(), (page - 1) * size);
            r.put("list", all.subList(from, Math.min(all.size(), from + size)));
            r.put("currentPage", page);
            r.put("pageSize", size);
            r.put("total", all.size());
            r.put("pages", (all.size() + size - 1) / size);
            return r;
        });

        s.on("GET", "/gateway/wordData/report/info", c -> {
            Store.User u = c.user();
            int id = intQ(c, "id", -1);
            for (Store.User any : st.usersByMobile.values()) {
                if (any != u && !sameGroup(u, any)) continue;
                for (Map<String, Object> r : reports(any)) {
                    if (((Integer) r.get("id")) == id) {
                        Map<String, Object> info = new LinkedHashMap<>(r);
                        List<Writing> day = writings(st, any, (String) r.get("day"));
                        info.put("writingReportGraphResList", graph(day));
                        info.put("writingReportDetailResList", details(day));
                        info.put("writingReportGoodWordResList", goodWords(day));
                        info.put("writingReportWordNumResList", wordNums(day));
                        return info;
                    }
                }
            }
            throw new StubServer.Fail(40402, "报告不存在");
        });

        s.on("GET", "/gateway/achievement/list", c -> {
            Store.User u = c.user();
            String status = c.q("status");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : achievements(u)) {
                if (status == null || status.isEmpty() || status.equals(a.get("status"))) out.add(a);
            }
            return out;
        });

        s.on("PUT", "/gateway/achievement/get", c -> {
            Store.User u = c.user();
            int id = c.json().has("customerAchievementId") ? c.json().get("customerAchievementId").getAsInt() : -1;
            for (Map<String, Object> a : achievements(u)) {
                if (((Integer) a.get("customerAchievementId")) != id) continue;
                if (!"1".equals(a.get("status"))) throw new StubServer.Fail(40301, "成就尚未达成或已领取");
                claimed.computeIfAbsent(u.id, k -> new ConcurrentHashMap<>()).put(id, System.currentTimeMillis());
                u.credit += ACHIEVEMENT_CREDIT;
                return true;
            }
            throw new StubServer.Fail(40403, "成就不存在");
        });

        s.on("GET", "/gateway/credit/info", c -> {
            Store.User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("customerId", u.id);
            m.put("availableCount", u.credit);
            m.put("totalCount", u.credit);
            m.put("status", "1");
            return m;
        });

        s.on("GET", "/gateway/writing/group/exist", c -> !groupsOf(c.user()).isEmpty());
        s.on("GET", "/gateway/writing/group/list", c -> {
            List<Object> out = new ArrayList<>();
            for (Group g : groupsOf(c.user())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", g.id);
                m.put("groupName", g.name);
                m.put("customerId", g.ownerId);
                m.put("memberNum", g.members.size());
                out.add(m);
            }
            return out;
        });
        s.on("GET", "/gateway/writing/group/member/list", c -> {
            Store.User u = c.user();
            Group g = groupById(st, intQ(c, "id", -1));
            if (g == null || !g.members.contains(u.id)) throw new StubServer.Fail(40404, "小组不存在");
            List<Object> out = new ArrayList<>();
            for (int memberId : g.members) {
                Store.User m = userById(st, String.valueOf(memberId), null);
                if (m == null) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("name", m.name);
                info.put("headimg", m.headimg);
                info.put("id", m.id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("customerId", m.id);
                row.put("groupId", g.id);
                row.put("todayWritingNum", m.writingByDay.getOrDefault(AccountModule.today(), 0));
                row.put("type", memberId == g.ownerId ? "1" : "2");
                row.put("customerRes", info);
                out.add(row);
            }
            return out;
        });

        s.on("GET", "/gateway/calligraphy/statistics", c -> {
            Store.User u = c.user();
            int total = u.writingByDay.values().stream().mapToInt(Integer::intValue).sum();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("writeWordNum", total);
            m.put("writeNum", u.writingByDay.size());
            m.put("graspNum", total / 2);
            return m;
        });

        s.on("GET", "/gateway/customer/device", c -> {
            Store.User u = c.user();
            List<Object> out = new ArrayList<>();
            if (u.penMac != null && !u.penMac.isEmpty()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("bleMac", u.penMac);
                d.put("deviceNo", c.headers.getOrDefault("deviceno", ""));
                d.put("deviceInfo", c.headers.getOrDefault("deviceinfo", ""));
                d.put("app", "supernova");
                d.put("status", "1");
                out.add(d);
            }
            return out;
        });

        s.on("GET", "/gateway/aliyun/oss/certificate/sts", c -> {
            Store.User u = c.user();
            String key = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            ossCredentials.put(key, u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("accessKeyId", key);
            m.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            m.put("securityToken", UUID.randomUUID().toString());
            return m;
        });

        // Delete account: the user and their sign-in are removed.
        s.on("GET", "/gateway/customer/logout", c -> {
            Store.User u = c.user();
            st.usersByToken.remove(u.token);
            st.usersByMobile.remove(u.mobile);
            for (Group g : allGroups(st)) g.members.remove(Integer.valueOf(u.id));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("mobile", u.mobile);
            return m;
        });
    }

    /** Makes a video id playable: its file is served by the stand-in server. */
    public String addVideo(String videoId) {
        return videos.computeIfAbsent(videoId,
                id -> server.file("/files/video/" + id + ".mp4", ("video " + id).getBytes(StandardCharsets.UTF_8)));
    }

    /** Creates a writing group owned by the user, with the given members (kept in Store.records). */
    public static Group addGroup(Store st, String name, Store.User owner, Store.User... members) {
        Group g = new Group();
        g.id = st.nextId();
        g.name = name;
        g.ownerId = owner.id;
        g.members.add(owner.id);
        for (Store.User m : members) g.members.add(m.id);
        st.records("writeGroups").add(g);
        return g;
    }

    static List<Group> allGroups(Store st) {
        List<Group> out = new ArrayList<>();
        for (Object o : st.records("writeGroups")) out.add((Group) o);
        return out;
    }

    static Group groupById(Store st, int id) {
        for (Group g : allGroups(st)) if (g.id == id) return g;
        return null;
    }

    private List<Group> groupsOf(Store.User u) {
        List<Group> out = new ArrayList<>();
        for (Group g : allGroups(store)) if (g.members.contains(u.id)) out.add(g);
        return out;
    }

    private boolean sameGroup(Store.User a, Store.User b) {
        for (Group g : groupsOf(a)) if (g.members.contains(b.id)) return true;
        return false;
    }

    /** One report per day written before today: today's is not made yet (the app lists today's row itself). */
    private List<Map<String, Object>> reports(Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> days = new ArrayList<>(u.writingByDay.keySet());
        days.removeIf(d -> d.compareTo(AccountModule.today()) >= 0);
        days.sort((a, b) -> b.compareTo(a));
        for (String day : days) {
            int n = u.writingByDay.get(day);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", u.id * 10000 + Integer.parseInt(day.replace("-", "").substring(2)) % 10000);
            r.put("day", day);
            r.put("date", day.replace('-', '.'));
            r.put("writingNum", n);
            r.put("writingDuration", n * 30);
            r.put("synthesisScore", (float) average(writings(store, u, day), w -> w.score.get("score").getAsInt()));
            try {
                r.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
            } catch (Exception e) {
                r.put("dateCreated", 0L);
            }
            out.add(r);
        }
        return out;
    }

    private List<Map<String, Object>> achievements(Store.User u) {
        int written = u.writingByDay.values().stream().mapToInt(Integer::intValue).sum();
        Map<Integer, Long> got = claimed.getOrDefault(u.id, Map.of());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            int limit = (Integer) ACHIEVEMENTS[i][1];
            int id = i + 1;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("customerAchievementId", id);
            a.put("name", ACHIEVEMENTS[i][0]);
            a.put("typeName", "书写");
            a.put("cover", "");
            a.put("unLockCover", "");
            a.put("finishCount", Math.min(written, limit));
            a.put("limitCount", limit);
            // 0 = locked, 1 = reached and not yet claimed, 3 = claimed
            a.put("status", got.containsKey(id) ? "3" : written >= limit ? "1" : "0");
            a.put("getTime", got.get(id));
            out.add(a);
        }
        return out;
    }

    /**
     * Records a box the write service scored on the day it is scored: a newly scored box is one more word
     * written that day; a box scored again (the whole page submitted) keeps its count and takes the new score.
     */
    static void recordWriting(Store st, int userId, int tableId, int wordId, int componentsId, String word,
                              JsonObject score, List<Object> strokes, boolean fresh) {
        Store.User u = userById(st, String.valueOf(userId), null);
        if (u == null) return;
        synchronized (u) {
            Writing w = null;
            for (Writing x : writings(st, u, null)) {
                if (x.tableId == tableId && x.wordId == wordId && x.componentsId == componentsId) w = x;
            }
            if (fresh || w == null) {
                w = new Writing();
                w.userId = u.id;
                w.tableId = tableId;
                w.wordId = wordId;
                w.componentsId = componentsId;
                w.word = word;
                w.day = AccountModule.today();
                w.time = System.currentTimeMillis();
                synchronized (st.records) { st.records("writings").add(w); }
                u.writingByDay.merge(w.day, 1, Integer::sum);
            }
            w.score = score;
            w.strokes = strokes;
        }
    }

    /** A finished practice earns the config's credit per word (config.word.submit.credit). */
    static void creditPractice(Store st, int userId) {
        Store.User u = userById(st, String.valueOf(userId), null);
        if (u != null) u.credit += Integer.parseInt(st.config.getOrDefault("config.word.submit.credit", "0"));
    }

    /** The user's scored boxes, of one day or (day null) all. */
    static List<Writing> writings(Store st, Store.User u, String day) {
        List<Writing> out = new ArrayList<>();
        synchronized (st.records) {
            for (Object o : st.records("writings")) {
                Writing w = (Writing) o;
                if (w.userId == u.id && (day == null || day.equals(w.day))) out.add(w);
            }
        }
        return out;
    }

    private static double average(List<Writing> ws, ToDoubleFunction<Writing> f) {
        return Math.round(ws.stream().mapToDouble(f).average().orElse(0) * 10) / 10.0;
    }

    /** How much of the model the strokes cover, how well the stroke count matches, and the whole score. */
    private static List<Object> graph(List<Writing> day) {
        List<Object> graph = new ArrayList<>();
        graph.add(dimension("1", "结构", average(day, w -> w.score.get("regScore").getAsDouble())));
        graph.add(dimension("2", "笔画", average(day, w -> {
            int diff = w.score.get("strokeCountDiff").getAsInt(), model = w.score.get("strokeUserCount").getAsInt() - diff;
            return 100 * Math.max(0, 1 - Math.abs(diff) / (double) Math.max(1, model));
        })));
        graph.add(dimension("3", "综合", average(day, w -> w.score.get("score").getAsDouble())));
        return graph;
    }

    private static Map<String, Object> dimension(String type, String name, double score) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("type", type);
        g.put("typeName", name);
        g.put("score", (int) score);
        g.put("totalScore", 100);
        return g;
    }

    /** One row per word written that day: when it was started, how many boxes, average, best and worst score. */
    private static List<Object> details(List<Writing> day) {
        Map<String, List<Writing>> byWord = new LinkedHashMap<>();
        for (Writing w : day) byWord.computeIfAbsent(w.word, k -> new ArrayList<>()).add(w);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Writing>> e : byWord.entrySet()) {
            List<Writing> ws = e.getValue();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", e.getKey().isEmpty() ? "一字一练" : e.getKey());
            d.put("startWritingTime", new SimpleDateFormat("HH:mm").format(new Date(ws.get(0).time)));
            d.put("writingNum", ws.size());
            d.put("writingDuration", ws.size() * 30);
            d.put("avgScore", average(ws, w -> w.score.get("score").getAsDouble()));
            d.put("maxScore", ws.stream().mapToInt(w -> w.score.get("score").getAsInt()).max().orElse(0));
            d.put("minScore", ws.stream().mapToInt(w -> w.score.get("score").getAsInt()).min().orElse(0));
            out.add(d);
        }
        return out;
    }

    /** The day's three best-scored boxes, with their score and strokes (gzip + Base64, as the app reads them). */
    private static List<Object> goodWords(List<Writing> day) {
        List<Writing> best = new ArrayList<>(day);
        best.sort(Comparator.comparingInt((Writing w) -> w.score.get("score").getAsInt()).reversed());
        List<Object> out = new ArrayList<>();
        for (Writing w : best.subList(0, Math.min(3, best.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("componentsId", w.componentsId);
            item.put("word", w.word);
            item.put("wordId", w.wordId);
            item.put("wordUrl", "");
            item.put("modelEssayType", w.score.get("modelEssayType").getAsString());
            item.put("customerId", w.userId);
            item.put("scoreResJson", gzip(w.score.toString()));
            item.put("wordHandWritings", gzip(new Gson().toJson(w.strokes)));
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("tableId", w.tableId);
            g.put("customerWordDataRes", item);
            out.add(g);
        }
        return out;
    }

    /** Words written that day per model-essay type (楷书, ...). */
    private static List<Object> wordNums(List<Writing> day) {
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (Writing w : day) byType.merge(w.score.get("modelEssayType").getAsString(), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : byType.entrySet()) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("writingType", e.getKey());
            n.put("writingTypeName", WriteServiceModule.ESSAY_TYPES.getOrDefault(e.getKey(), e.getKey()));
            n.put("writingNum", e.getValue());
            out.add(n);
        }
        return out;
    }

    private static String gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static Store.User userById(Store st, String id, Store.User fallback) {
        if (id == null || id.isEmpty() || id.equals("-1")) return fallback;
        for (Store.User u : st.usersByMobile.values()) if (String.valueOf(u.id).equals(id)) return u;
        return fallback;
    }

    private static int intQ(StubServer.Call c, String name, int def) {
        try {
            return Integer.parseInt(c.q(name));
        } catch (Exception e) {
            return def;
        }
    }
}
