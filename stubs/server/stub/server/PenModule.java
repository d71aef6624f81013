/*
 * Stand-in endpoints for the pen: registering a pen's MAC on the gateway (pencil/save), the pen
 * firmware release (gateway app/latest for platform gridmark, product 8, served by AccountModule from
 * Store.latestApp) with its file, and the write service's lookup of what is printed on a page by the
 * page address of a dot (page/word), with the beginner guide's page that the pen guide is written on.
 */
package stub.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PenModule implements StubServer.Module {

    /** Store.records name of the printed course pages (PrintedPage). */
    public static final String PRINTED_PAGES = "pen.printedPages";
    /** Store.records name of the pens registered by pencil/save ({userId, mac}). */
    public static final String PENS = "pen.pens";

    /** A printed page of a course: its dot address and the word of each box (boxes as in WriteServiceModule). */
    public static final class PrintedPage {
        /** "1" copybook, "2" pre-primary, "3" system course, "4" white paper, "5" beginner guide. */
        public String courseType;
        public int courseId;
        public String courseName;
        public int codeS, codeO = 85, codeN, codeP;
        public int tableId;
        public final List<String> words = new ArrayList<>();
        public final List<Integer> wordIds = new ArrayList<>();
    }

    @Override
    public void register(StubServer s) {
        // the copybook page the write service prints as table 501 (codeN 7, codeP 1): 十 in each box
        PrintedPage p = new PrintedPage();
        p.courseType = "1";
        p.courseId = 31;
        p.courseName = "红色练字本 第一天";
        p.codeN = 7;
        p.codeP = 1;
        p.tableId = 501;
        for (int i = 0; i < 3; i++) {
            p.words.add("十");
            p.wordIds.add(11);
        }
        s.store.records(PRINTED_PAGES).add(p);
        addGuidePage(s);
        publishFirmware(s, "1.0.1", firmwareImage(1500));

        s.on("POST", "/gateway/pencil/save", c -> {
            Store.User u = c.user();
            String mac = c.q("bleMac");
            if (mac == null || mac.isEmpty()) throw new StubServer.Fail(10001, "bleMac 不能为空");
            u.penMac = mac;
            Map<String, Object> pen = new LinkedHashMap<>();
            pen.put("userId", u.id);
            pen.put("mac", mac);
            synchronized (s.store) {
                s.store.records(PENS).add(pen);
            }
            return null;
        });

        s.on("GET", "/api/v1.1/app/page/word", c -> pageWord(s, c));
    }

    /** The beginner guide's page (codeN 7, codeP 5, table 505): three boxes for 一, written on in the pen guide. */
    static final int GUIDE_TABLE = 505;

    private static void addGuidePage(StubServer s) {
        // no printed word on the write service's page, so the copybook course does not list it
        WriteServiceModule.Page page = StubServer.module(WriteServiceModule.class).addPage(GUIDE_TABLE, 5, 0, "", 3);
        for (WriteServiceModule.Box box : page.boxes) {
            double l = box.x0 / WriteServiceModule.PX_PER_DOT, t = box.y0 / WriteServiceModule.PX_PER_DOT, w = WriteServiceModule.BOX_PX / WriteServiceModule.PX_PER_DOT;
            box.text = "一";
            box.model.add(WriteServiceModule.line(l + w * .15, t + w * .5, l + w * .85, t + w * .5));
        }
        PrintedPage guide = new PrintedPage();
        guide.courseType = "5";
        guide.courseName = "新手体验训练";
        guide.codeN = 7;
        guide.codeP = 5;
        guide.tableId = GUIDE_TABLE;
        for (int i = 0; i < page.boxes.size(); i++) {
            guide.words.add("一");
            guide.wordIds.add(0);
        }
        s.store.records(PRINTED_PAGES).add(guide);
    }

    /** Makes `version` the newest pen firmware, its image served for download. */
    public static void publishFirmware(StubServer s, String version, byte[] image) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("version", version);
        f.put("title", "固件 " + version);
        f.put("description", "修复已知问题");
        f.put("platform", "gridmark");
        f.put("product", "8");
        f.put("downloadUrl", s.file("/files/firmware-" + version + ".bin", image));
        f.put("fileMd5", md5(image));
        s.store.latestApp.put("firmware:gridmark:8", f);
    }

    /** A firmware image of the given size. */
    public static byte[] firmwareImage(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    private Object pageWord(StubServer s, StubServer.Call c) {
        int codeP = Integer.parseInt(c.q("codeP")), codeN = Integer.parseInt(c.q("codeN"));
        int codeO = Integer.parseInt(c.q("codeO")), codeS = Integer.parseInt(c.q("codeS"));
        for (Object o : s.store.records(PRINTED_PAGES)) {
            PrintedPage p = (PrintedPage) o;
            if (p.codeP != codeP || p.codeN != codeN || p.codeO != codeO || p.codeS != codeS) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("courseType", p.courseType);
            Map<String, Object> course = new LinkedHashMap<>();
            course.put("id", p.courseId);
            course.put("name", p.courseName);
            d.put("writingCourseInfoRes", course);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < p.words.size(); i++) {
                Map<String, Object> res = new LinkedHashMap<>();
                Map<String, Object> table = new LinkedHashMap<>();
                int x0 = WriteServiceModule.TOP_PX + i * WriteServiceModule.GAP_PX;
                table.put("tableId", p.tableId);
                table.put("x0", x0);
                table.put("y0", WriteServiceModule.TOP_PX);
                table.put("x1", x0 + WriteServiceModule.BOX_PX);
                table.put("y1", WriteServiceModule.TOP_PX + WriteServiceModule.BOX_PX);
                res.put("pageTableRes", table);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("label", "第" + (i + 1) + "格");
                info.put("grouping", "1");
                res.put("writingCourseWordInfoRes", info);
                Map<String, Object> essay = new LinkedHashMap<>();
                essay.put("guideVideoId", "v" + p.wordIds.get(i));
                essay.put("type", "1");
                essay.put("image", "");
                res.put("modelEssayQueryRes", essay);
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("id", p.wordIds.get(i));
                word.put("word", p.words.get(i));
                word.put("stroke", p.words.get(i).equals("十") ? 2 : 1);
                word.put("type", "2");
                res.put("wordRes", word);
                list.add(res);
            }
            d.put("formPageCourseWordResList", list);
            return d;
        }
        throw new StubServer.Fail(404, "no printed page " + codeS + "." + codeO + "." + codeN + "." + codeP);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
