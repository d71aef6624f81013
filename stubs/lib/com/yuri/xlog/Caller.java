// Part of the stand-in for the private "yuri" logging library (com.yuri.xlog): finds the calling class and
// method for the tag and writes the line to android.util.Log.
package com.yuri.xlog;

import android.util.Log;

final class Caller {
    private Caller() {
    }

    static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    static void log(int priority, String msg) {
        String tag = "XLog";
        String where = "";
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (!cls.startsWith("com.yuri.xlog.")) {
                tag = cls.substring(cls.lastIndexOf('.') + 1);
                where = element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ") ";
                break;
            }
        }
        Log.println(priority, tag, where + msg);
    }
}
