// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): adapts nothing; the resources keep their density.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Would rescale the resources' density to the design size; leaves it unchanged here. */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
