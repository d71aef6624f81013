/*
 * A single handler instance is created eagerly and shared by all callers. For an uncaught
 * throwable on any thread, it only writes the thread's name and the exception text to the app
 * logger.
 */
package app.ui;

import app.log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e("uncaughtException!!!!!: " + t.getName() + " error: " + e.toString());
    }
}
