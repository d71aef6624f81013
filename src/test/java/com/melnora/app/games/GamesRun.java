/*
 * Helpers on top of AppRun for the game screen tests: each test gets a new mobile number and a
 * reset offline folder before sign-in, then links a StandInPen. Strokes are planned in page units
 * inside the write page's boxes and converted to the pen's grid with AppRun.grid; waits go through
 * AppRun.waitUntil, and server reads carry the user's token.
 */
package com.melnora.app.games;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnora.app.AppRun;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.sprsoft.blesdk.model.DotData;
import com.zenlenix.BaseApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.offline.OfflineFileManager;
import stub.server.Store;

/** What the dictation, idiom, offline and works tests share: a signed-in user, the stand-in pen, strokes in a box, gateway reads. */
final class GamesRun {

    /**
     * Shared by all tests in the JVM; incrementAndGet hands out 13700001, 13700002 and so on, so
     * no two sign-ins reuse a mobile.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger(13700000);

    /** The write service's first page (table 501): book 7, page 1, boxes 20 units wide from x = 10, 40, 70 at y 10..30. */
    static final int PAGE_RAW = 7 * 256 + 1;

    private GamesRun() {
    }

    /** A signed-in user on a fresh start: the app keeps its offline pages folder in a static, looked up again in this run's files. */
    static Store.User signIn(String name) {
        try {
            // The field is private, so it is reached with setAccessible; a missing field fails the
            // test at once.
            java.lang.reflect.Field dir = OfflineFileManager.class.getDeclaredField("offlineDir");
            dir.setAccessible(true);
            dir.set(null, "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The name may be null for a user with no child profile, as AppRun.signedIn allows.
        return AppRun.signedIn(String.valueOf(MOBILES.incrementAndGet()), name);
    }

    /** A G2 pen switched on and linked, so the screens see a connected pen. */
    static StandInPen connectPen(String mac) {
        // The name ends with the address's last two characters, so an address ending in 01 gives
        // "SPP-01".
        StandInPen pen = new StandInPen("SPP-" + mac.substring(mac.length() - 2), mac).switchOn();
        AppRun.link(pen);
        return pen;
    }

    /**
     * n horizontal strokes inside box `box` (1-based) of the page, one under the other, in the pen's
     * own units (grid of 2.032 mm; the app turns them into 1.524 mm page units).
     */
    static List<DotData> strokesInBox(StandInPen pen, int box, int n) {
        List<DotData> dots = new ArrayList<>();
        // Box b's left edge is 10 + 30(b - 1), inset by 3, and the stroke is 14 units long,
        // leaving 3 on the right of the 20-unit box; box 2 gives 43 to 57.
        double left = 10 + (box - 1) * 30 + 3, right = left + 14;
        for (int i = 0; i < n; i++) {
            // Strokes start at y 13 and are spaced 14 / n apart, so the last stays below 27 inside
            // the 10..30 box; n = 3 gives 13, 17.67 and 22.33.
            double y = 13 + i * (14.0 / Math.max(1, n));
            // Three points per stroke, left, middle and right, each converted to the pen grid,
            // with 200 passed to the pen unchanged.
            dots.addAll(pen.stroke(PAGE_RAW, 200, grid(left, y), grid((left + right) / 2, y), grid(right, y)));
        }
        return dots;
    }

    private static double[] grid(double x, double y) {
        return AppRun.grid(PAGE_RAW, x, y);
    }

    /** Lets the app's clock, network and threads run for a while. */
    static void idle(long millis) {
        // A wall-clock deadline; waitUntil's own 20 s limit still applies, so an idle longer than
        // 20000 ms fails with a timeout.
        long end = System.currentTimeMillis() + millis;
        AppRun.waitUntil("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** A gateway GET as the signed-in user; returns the envelope's data. */
    static JsonObject get(Store.User u, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.SERVER.gatewayUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("token", u.token);
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws for an error status, so only successful replies are parsed.
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // data is unwrapped only when it is an object; otherwise the whole envelope comes
            // back, so callers must handle both shapes.
            return o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
        }
    }
}
