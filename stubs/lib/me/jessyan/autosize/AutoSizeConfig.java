// Stand-in for AndroidAutoSize's configuration (me.jessyan:autosize, not served): reports the screen size from the display metrics.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Current screen width in pixels (follows rotation). */
    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Current screen height in pixels (follows rotation). */
    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
