// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): adapts nothing; the system density stays as it is.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    /** Would rescale the activity's density to the design size; leaves it unchanged here. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
