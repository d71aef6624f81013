/*
 * Tests drive the app through these static helpers in a set order: the HTTP server starts with the
 * class, a user is seeded on both server and app before a screen launches, and every wait or tap
 * advances the main looper, so posted work and network results have landed before assertions run.
 * Page points become pen grid units through one conversion, and a view-tree scan reports labels
 * that still show bare resource words.
 */
package com.melnora.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.BaseApplication;
import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.net.response.LoginBasicResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stub.server.Store;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its start does, against the stand-in servers (stubs/server) that listen on the port
 * the build's test settings point the app at (pom.xml: stub.port).
 */
public final class AppRun {

    /**
     * Starts during class initialisation, so the first use of AppRun opens the port; a failure
     * there reaches the test as ExceptionInInitializerError wrapping the IllegalStateException
     * below.
     */
    public static final StubServer SERVER = startServer();

    private AppRun() {
    }

    private static StubServer startServer() {
        try {
            // Integer.getInteger reads the system property stub.port and falls back to 18765 when
            // it is absent or not a number.
            return StubServer.start(Integer.getInteger("stub.port", 18765));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server", e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity through create/start/resume/visible. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        // The returned controller lets a test drive later lifecycle steps, such as pause or
        // destroy, on the same activity.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls) {
        // The default intent only names the class and carries no extras.
        return launch(cls, new Intent(app(), cls));
    }

    /**
     * Lets the main looper's clock and the network threads run until the condition holds; fails after
     * the given wall time.
     */
    public static void waitUntil(String what, BooleanSupplier condition, Duration timeout) {
        // The deadline uses monotonic nanoTime, so changes to the wall clock do not stretch or cut
        // it.
        long end = System.nanoTime() + timeout.toNanos();
        // The condition is tested before any idling, so one that already holds returns after only
        // the final idle.
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            // Moves the main looper's clock on by 100 ms per round and runs messages due in that
            // window, while the real sleep below gives background threads time to post their
            // results.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait returns quietly, skipping the
                // final idle, so the caller's condition may still be false.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs whatever the last round posted for now, so work queued by the code that made the
        // condition true has happened before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Twenty seconds of wall time by default.
        waitUntil(what, condition, Duration.ofSeconds(20));
    }

    /**
     * A user that signed in earlier: known to the stand-in gateway and saved in the app's database the
     * way the login screen saves it. A null name is a user who has not set up the child's profile.
     */
    public static Store.User signedIn(String mobile, String name) {
        // The server issues the id, customer number and token; the same values are copied into the
        // login response so the app and the server agree on the user.
        Store.User u = SERVER.store.signIn(mobile, "86");
        u.name = name;
        LoginBasicResponse r = new LoginBasicResponse();
        r.id = u.id;
        r.customerNo = u.customerNo;
        r.mobile = mobile;
        r.name = name;
        r.token = u.token;
        UserDbModel.saveBasicData(r);
        BaseApplication.Companion.setToken(u.token);
        return u;
    }

    /** A tap, after the app's repeated-tap guard (500 ms of wall time) has passed. */
    public static void tap(View view) {
        try {
            // 550 ms clears the 500 ms guard with a 50 ms margin; since the guard counts wall
            // time, advancing the looper clock alone would not pass it.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // performClick returns false when no click listener is set, which would otherwise let a
        // tap silently do nothing.
        if (!view.performClick()) throw new AssertionError("no click handler on " + view);
        // Runs the work the click posted before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown fragment (dialog) of the given class, once it is added with its view. */
    public static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        Object[] found = new Object[1];
        waitUntil(cls.getSimpleName() + " to show", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Requiring a view skips fragments that are added but whose view is not created
                // yet.
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return cls.cast(found[0]);
    }

    /**
     * A point of a printed page as the SPP pen reads it, the one form every test gives the stand-in pen a
     * stroke in: page units (1.524 mm, y from the top) to the pen's grid units (2.032 mm, y from the foot
     * of the book's page: 212.4 mm for books 0-1, 263 mm for 8-10, 216 mm for the others).
     */
    public static double[] grid(int pageRaw, double x, double y) {
        // pageRaw holds the book above the low byte: 7 * 256 + 1 = 1793 gives book 7 and so a 216
        // mm page. A page point (10, 13) becomes x = 10 * 1.524 / 2.032 = 7.5 and y = (216 -
        // 19.812) / 2.032 ≈ 96.55.
        int book = pageRaw / 256;
        // Books above 10 fall into the 212.4 mm case along with 0 and 1; e.g. book 9 gives 263 and
        // book 5 gives 216.
        double height = book <= 1 || book > 10 ? 212.4 : book >= 8 ? 263 : 216;
        // 1.524 / 2.032 is exactly 0.75, so x only scales; y is turned into millimetres from the
        // top and subtracted from the page height to count up from the foot.
        return new double[]{x * 1.524 / 2.032, (height - y * 1.524) / 2.032};
    }

    /**
     * Links a switched-on G2 pen, as the child did on an earlier screen: that screen's pen listener took the
     * SPP platform ("2"), which the app keeps for the rest of the process.
     */
    public static void link(StandInPen pen) {
        BaseApplication.Companion.setPlatform("2");
        // Only the address is passed, so the manager reaches the switched-on pen through that
        // address.
        BleManager.getInstance().connect(pen.getMac());
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        // The assignment inside the lambda both stores and tests the intent;
        // getNextStartedActivity removes it from Robolectric's queue, so each started intent is
        // returned at most once.
        waitUntil("an activity to start", () -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * The shown texts of a view tree that are still a label resource's English id words (strings.xml: lbl_*,
     * "bihua label"), as "view id=text"; a screen whose labels say what they stand for gives none.
     */
    public static List<String> placeholders(View root) {
        // Collects the texts of lbl_ strings that are bare lowercase words; a visible text equal
        // to one of them counts as a placeholder.
        Set<String> words = new HashSet<>();
        // Reflection over the generated R.string class reads each field's resource id; static
        // fields are read with a null instance.
        for (Field f : R.string.class.getFields()) {
            if (!f.getName().startsWith("lbl_")) continue;
            try {
                String text = app().getString(f.getInt(null));
                // The whole text must be a lowercase letter followed by lowercase letters, digits
                // or spaces: "next step" matches, "Next step" and "next-step" do not.
                if (text.matches("[a-z][a-z0-9 ]*")) words.add(text);
            } catch (IllegalAccessException e) {
                // R fields are public, so the access check passes; any such error is rethrown
                // unchecked to fail the test.
                throw new IllegalStateException(e);
            }
        }
        List<String> seen = new ArrayList<>();
        collectPlaceholders(root, words, seen);
        return seen;
    }

    private static void collectPlaceholders(View view, Set<String> words, List<String> seen) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so invisible or
        // gone texts are not reported.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && words.contains(((TextView) view).getText().toString())) {
            // A view with no id is reported as "?"; getResourceEntryName gives the bare id name,
            // such as tv_next.
            String id = view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
            seen.add(id + "=" + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the list follows the order of the tree.
            for (int i = 0; i < group.getChildCount(); i++) collectPlaceholders(group.getChildAt(i), words, seen);
        }
    }
}
