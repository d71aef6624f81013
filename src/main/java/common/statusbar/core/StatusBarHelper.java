/*
 * Sets the status-bar colour and the light or dark icon bit on an activity's window. Every colour
 * path goes through paint, which clears the translucent flag and turns on system-bar background
 * drawing before it sets the colour. Icon mode goes through setLight, which flips only the
 * light-status-bar bit and keeps the other visibility flags. The boolean setColor and
 * setTransparent also add the layout-fullscreen and layout-stable bits. The remaining public
 * methods forward to these paths under other names.
 */
package common.statusbar.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar colour and icon mode through the platform Window API (API 23+ for dark icons).
 * "Transparent" lays the content out under the status bar; screens then pad it themselves.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * Depends only on the SDK level: true on API 23 (M) and above, where the light-status-bar flag
     * exists; the context is never read.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static void setLight(Window window, boolean light) {
        View decor = window.getDecorView();
        // Reads the current flags first, so turning the light bit on or off leaves the fullscreen
        // and other bits as they were.
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    private static void paint(Window window, int color) {
        // With the translucent status flag set, the system draws its own scrim and ignores the
        // colour set below, so the flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** statusBarAlpha (0..255) darkens the colour with a black overlay of that opacity. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Clamps the alpha to 0..255 and keeps that share of each channel: alpha 51 gives keep
        // 0.8, so red 200 becomes 160.
        float keep = 1f - Math.max(0, Math.min(statusBarAlpha, 255)) / 255f;
        // At alpha 0 or below the colour passes unchanged, its own alpha included; otherwise
        // Color.rgb rebuilds it fully opaque.
        paint(activity.getWindow(), statusBarAlpha <= 0 ? color
                : Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    public static void setColor(Activity activity, int color) {
        paint(activity.getWindow(), color);
    }

    /** Colours the bar, with dark icons when light; the content is laid out under the bar. */
    public static void setColor(Activity activity, int color, boolean light) {
        Window window = activity.getWindow();
        paint(window, color);
        View decor = window.getDecorView();
        // Unlike the alpha variant, this one also lets the layout extend under the bar before the
        // icon mode is set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLight(window, light);
    }

    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        setColor(activity, color, light);
    }

    public static void setStatusBar(Activity activity, int color, boolean light) {
        setColor(activity, color, light);
    }

    public static void setLightMode(Activity activity) {
        setLight(activity.getWindow(), true);
    }

    public static void setDarkMode(Activity activity) {
        setLight(activity.getWindow(), false);
    }

    public static void setLightMode(Activity activity, boolean light, boolean transparent) {
        if (transparent) {
            setTransparent(activity.getWindow(), light);
        } else {
            setLight(activity.getWindow(), light);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        setLight(activity.getWindow(), true);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        setLight(window, light);
    }

    /** A see-through bar over the content, with dark icons when light. */
    public static void setTransparent(Window window, boolean light) {
        paint(window, Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLight(window, light);
    }

    public static void setTransparent(Activity activity) {
        setTransparent(activity.getWindow(), false);
    }

    /** The app's immersive style: a see-through bar with dark icons. */
    public static void applyStatusBar(Activity activity) {
        setTransparent(activity.getWindow(), true);
    }
}
