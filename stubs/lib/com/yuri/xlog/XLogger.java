// Stand-in for the private "yuri" XLogger (com.yuri.xlog, no public artifact): writes to android.util.Log,
// tagged with the calling class and method.
package com.yuri.xlog;

import android.util.Log;

public final class XLogger {
    private XLogger() {
    }

    public static void e() {
        Caller.log(Log.ERROR, "");
    }

    public static void e(String msg) {
        Caller.log(Log.ERROR, msg);
    }

    public static void i(String msg) {
        Caller.log(Log.INFO, msg);
    }
}
