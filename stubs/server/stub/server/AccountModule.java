/*
 * Stand-in gateway endpoints for start-up, sign-in, the child's profile and the home screen:
 * server time, config, SMS codes it issues and checks, login, profile, app version, statistics, guide video.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountModule implements StubServer.Module {

    /**
     * Draws every SMS code. A new code is drawn on each request, so codes for the same mobile are
     * not reused.
     */
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        defaultConfig(st.config);

        s.on("GET", "/gateway/tools/time/now", c -> System.currentTimeMillis());
        s.on("GET", "/gateway/config/list", c -> st.config);

        s.on("POST", "/gateway/sms/code", c -> {
            JsonObject b = c.json();
            String mobile = str(b, "mobile");
            if (mobile.isEmpty()) throw new StubServer.Fail(10001, "手机号不能为空");
            // %06d pads with leading zeros, so every code has exactly six digits; a draw of 4271
            // becomes "004271".
            String code = String.format("%06d", random.nextInt(1_000_000));
            // A second request for the same mobile replaces the earlier code, so only the latest
            // code issued is accepted at login.
            st.smsCodes.put(mobile, code);
            // The code goes only to the server console, where a tester reads it; nothing here
            // sends an SMS.
            System.out.println("[stub] SMS code for " + mobile + ": " + code);
            return true;
        });

        s.on("POST", "/gateway/login/mobile/basic", c -> {
            JsonObject b = c.json();
            String mobile = str(b, "mobile");
            String code = str(b, "smsCode");
            String issued = st.smsCodes.get(mobile);
            // A mobile that never asked for a code has no issued code and fails here too. A wrong
            // code leaves the issued one in place for another try.
            if (issued == null || !issued.equals(code)) throw new StubServer.Fail(10002, "验证码错误");
            // A code works once: it is removed after a successful login, so signing in again needs
            // a new code.
            st.smsCodes.remove(mobile);
            Store.User u = st.signIn(mobile, str(b, "countryCode"));
            return customer(u);
        });

        s.on("GET", "/gateway/customer/info", c -> customer(c.user()));

        s.on("POST", "/gateway/customer/update", c -> {
            Store.User u = c.user();
            JsonObject b = c.json();
            // Only fields present in the body change. A field sent as JSON null becomes "" through
            // str, not null.
            if (b.has("name")) u.name = str(b, "name");
            if (b.has("gender")) u.gender = str(b, "gender");
            if (b.has("grade")) u.grade = str(b, "grade");
            if (b.has("headimg")) u.headimg = str(b, "headimg");
            if (b.has("province")) u.province = str(b, "province");
            // birthday is taken only when it is non-empty and not the text "null"; otherwise the
            // old value stays. A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            if (b.has("birthday") && !str(b, "birthday").isEmpty() && !str(b, "birthday").equals("null")) u.birthday = Long.parseLong(str(b, "birthday"));
            return customer(u);
        });

        s.on("GET", "/gateway/app/latest", c -> {
            String platform = c.q("platform");
            // Without a platform query the key is "app"; with platform=pen and product=P it is
            // "firmware:pen:P". No entry under the key means the client already has the latest
            // version, and that is reported as a failure.
            Object latest = st.latestApp.get(platform == null ? "app" : "firmware:" + platform + ":" + c.q("product"));
            if (latest == null) throw new StubServer.Fail(20001, "已是最新版本");
            return latest;
        });

        s.on("GET", "/gateway/wordData/statistics", c -> {
            Store.User u = c.user();
            Map<String, Object> m = new LinkedHashMap<>();
            // todayWritingNum is only today's entry, or 0 if there is none. writingNum sums every
            // day, and totalWritingDay counts the days with an entry. For two days with 2 and 3
            // pieces of writing, these give 5 and 2.
            m.put("todayWritingNum", u.writingByDay.getOrDefault(today(), 0));
            m.put("writingNum", u.writingByDay.values().stream().mapToInt(Integer::intValue).sum());
            m.put("totalWritingDay", u.writingByDay.size());
            return m;
        });

        s.on("GET", "/gateway/complete/xsbd", c -> c.user().newHandVideoDone);
        // The assignment is an expression with the value true, so the response is true, and the
        // flag stays set for later reads by the route above.
        s.on("GET", "/gateway/complete/xsbd/complete", c -> c.user().newHandVideoDone = true);
    }

    static String today() {
        // Uses the JVM's default time zone. The result matches a writingByDay key only if that map
        // is keyed in the same yyyy-MM-dd form.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String str(JsonObject o, String k) {
        // A missing key and JSON null both give "", so callers test isEmpty and not null.
        // getAsString also turns a JSON number into text, so 13 gives "13".
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static Map<String, Object> customer(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        // id and customerId both carry u.id. The token is included, so the login response is where
        // the client gets it.
        m.put("customerId", u.id);
        m.put("customerNo", u.customerNo);
        m.put("mobile", u.mobile);
        m.put("name", u.name);
        m.put("gender", u.gender);
        m.put("grade", u.grade);
        m.put("birthday", u.birthday);
        m.put("headimg", u.headimg);
        m.put("province", u.province);
        m.put("dateCreated", u.dateCreated);
        m.put("availableCredit", u.credit);
        m.put("token", u.token);
        return m;
    }

    private static void defaultConfig(Map<String, String> c) {
        // All values are strings, including the JSON arrays, so the client receives them as text
        // and parses them itself.
        c.put("config.mobile.country", "[{\"name\":\"中国\",\"code\":\"+86\"}]");
        c.put("config.pen.show.video", "");
        c.put("config.protocol.version", "1");
        c.put("config.word.submit.credit", "1");
        c.put("config.word.submit.credit.flag", "true");
        c.put("config.writing.tableid.white.paper", "1");
        c.put("config.writing.codep.white.paper", "1");
        c.put("config.writing.coden.white.paper", "1");
        c.put("config.writing.codeo.white.paper", "85");
        c.put("config.writing.codes.white.paper", "0");
        c.put("config.pencil.auth.limit.number", "2");
        c.put("config.melnora.index", "["
                + card("0", "写字课") + "," + card("1", "一字一练") + "," + card("2", "练字课程") + ","
                + card("3", "幼小衔接") + "," + card("5", "系统课程") + "," + card("A", "听写") + "]");
    }

    private static String card(String type, String name) {
        // Built by concatenation. description repeats the name, and word is always empty.
        return "{\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"word\":\"\",\"description\":\"" + name + "\"}";
    }
}
