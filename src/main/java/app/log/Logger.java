/*
 * Static logging facade over android.util.Log. Every public method, whatever its name, reaches
 * write. write checks the shared enabled switch, turns a Throwable into its stack trace, and
 * prefixes the user if one is set. It then prints with the given tag or, when that is null, the
 * default tag. The no-argument methods log their caller's location through caller(), and all state
 * lives in static fields shared by every thread.
 */
package app.log;

import android.os.Looper;
import android.util.Log;

/**
 * The app's log facade: every call goes to android.util.Log under one tag
 * (getSettings().setTag(..)); getSettings().setEnabled(false) silences it.
 */
public final class Logger {

    /** Tag and on/off switch, set once at start-up (MyApplication). */
    public static final class Settings {
        /**
         * write uses this tag whenever a call passes a null tag.
         */
        private String tag = "Logger";
        private boolean enabled = true;

        public Settings setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Settings setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    private static final Logger INSTANCE = new Logger();
    private static final Settings SETTINGS = new Settings();
    /**
     * Empty means no prefix; setUser(null) resets it to empty.
     */
    private static String user = "";

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static void setTag(String tag) {
        SETTINGS.setTag(tag);
    }

    /** Names the signed-in user in each later line. */
    public static void setUser(Object user) {
        Logger.user = user == null ? "" : String.valueOf(user);
    }

    private static void write(int priority, String tag, Object msg) {
        if (!SETTINGS.enabled) {
            return;
        }
        // A Throwable passed as the message prints its full stack trace rather than only its
        // toString.
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        if (!user.isEmpty()) {
            // Example: after setUser(42), "saved" is logged as "[42] saved".
            text = "[" + user + "] " + text;
        }
        Log.println(priority, tag == null ? SETTINGS.tag : tag, text);
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Index 0 is caller() itself and index 1 is the public method such as trace(), so index 2
        // is the code that called it; a shorter stack falls back to its last frame.
        StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    /**
     * Short names and their longer twins share a level: d, debug, log and print go to DEBUG; i and
     * info to INFO; w and warn to WARN; e and error to ERROR.
     */
    public static void d(Object msg) { write(Log.DEBUG, null, msg); }
    public static void d(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void d(Object msg, Object... more) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        // Example: d("score", 3, true) logs "score 3 true".
        for (Object o : more) sb.append(' ').append(o);
        write(Log.DEBUG, null, sb);
    }
    public static void debug(Object msg) { write(Log.DEBUG, null, msg); }
    public static void debug(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void debug(Object msg, Object... more) { d(msg, more); }
    public static void e(Object msg) { write(Log.ERROR, null, msg); }
    public static void e(String tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void error(Object msg) { write(Log.ERROR, null, msg); }
    public static void i(Object msg) { write(Log.INFO, null, msg); }
    public static void i(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void info(Object msg) { write(Log.INFO, null, msg); }
    public static void info(String tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void w(Object msg) { write(Log.WARN, null, msg); }
    public static void warn(Object msg) { write(Log.WARN, null, msg); }
    public static void warn(String tag, Object msg) { write(Log.WARN, tag, msg); }
    public static void logWarning(Object msg) { write(Log.WARN, null, msg); }
    public static void log(Object msg) { write(Log.DEBUG, null, msg); }
    public static void log(String tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void print(Object msg) { write(Log.DEBUG, null, msg); }
    public static void printObject(Object obj) { write(Log.DEBUG, null, obj); }
    public static void logObject(Object obj) { write(Log.DEBUG, null, obj); }
    public static void logValue(Object value) { write(Log.DEBUG, null, value); }
    public static void logScoreList(Object list) { write(Log.DEBUG, null, list); }
    public static void dump(Object obj) { write(Log.DEBUG, null, obj); }
    public static void logEvent(Object event) { write(Log.INFO, null, event); }

    /** Logs where it is called from. */
    public static void log() { write(Log.DEBUG, null, caller()); }
    public static void trace() { write(Log.DEBUG, null, caller()); }
    public static void mark() { write(Log.DEBUG, null, caller()); }
    public static void finish() { write(Log.DEBUG, null, caller()); }
    /**
     * Logs the same caller line as log(), but at INFO level.
     */
    public static void logPage() { write(Log.INFO, null, caller()); }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Only writes a warning; the method returns normally whatever thread it is called on.
            write(Log.WARN, null, "not on the main thread: " + caller());
        }
    }

    /** android.util.Log writes at once: nothing is buffered to flush, clear or release. */
    public static void flush() { }
    public static void clear() { }
    public static void release() { }
}
