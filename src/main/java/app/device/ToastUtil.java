/*
 * Shows short or long toasts from any thread. Every public form ends in post, which drops null or
 * empty text, switches to the application context, and calls Toast.makeText on the main looper. It
 * runs directly when already on the main thread and through a shared Handler otherwise. The global
 * forms take their context from BaseApplication's instance.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenlenix.BaseApplication;

/**
 * Short toasts. The "global" forms use the application context and may be called from any
 * thread: the toast is posted to the main thread.
 */
public final class ToastUtil {

    /**
     * Bound to the main looper once, at class load; posting to it is how background callers reach
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    private static void post(final Context context, final CharSequence msg, final int duration) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        // Uses the passed context only when getApplicationContext returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(app, msg, duration).show();
        // Running inline on the main thread shows the toast at once instead of queuing it behind
        // other posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showGlobal(CharSequence msg) {
        post(BaseApplication.Companion.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    /** Long toast when durationMs exceeds the short toast's 2 s. */
    public static void showGlobalWithDuration(CharSequence msg, int durationMs) {
        post(BaseApplication.Companion.getInstance(), msg, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void toastGlobal(CharSequence msg) {
        showGlobal(msg);
    }

    public static void showToast(CharSequence msg) {
        showGlobal(msg);
    }

    public static void showShort(CharSequence msg) {
        showGlobal(msg);
    }

    public static void show(CharSequence msg) {
        showGlobal(msg);
    }

    public static void show(CharSequence msg, int durationMs) {
        showGlobalWithDuration(msg, durationMs);
    }

    public static void show(Context context, CharSequence msg) {
        post(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showInContext(Context context, CharSequence msg) {
        post(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence msg) {
        post(context, msg, Toast.LENGTH_SHORT);
    }
}
