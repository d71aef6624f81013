// Stand-in for the private "yuri" XLog facade (com.yuri.xlog, no public artifact): writes to android.util.Log,
// tagged with the calling class and method. The minified name com.yuri.xlog.f in the tree is this class.
package com.yuri.xlog;

import android.util.Log;

public final class XLog {
    private XLog() {
    }

    /** Logs the calling method's name (an "I was here" mark). */
    public static void d() {
        Caller.log(Log.DEBUG, "");
    }

    /** Logs msg, formatted with String.format when args are given. */
    public static void d(String msg, Object... args) {
        Caller.log(Log.DEBUG, Caller.format(msg, args));
    }

    public static void i() {
        Caller.log(Log.INFO, "");
    }

    public static void i(String msg, Object... args) {
        Caller.log(Log.INFO, Caller.format(msg, args));
    }

    public static void e() {
        Caller.log(Log.ERROR, "");
    }

    public static void e(String msg, Object... args) {
        Caller.log(Log.ERROR, Caller.format(msg, args));
    }

    /** Logs an object's string form at debug level. */
    public static void xobject(Object object) {
        Caller.log(Log.DEBUG, String.valueOf(object));
    }
}
