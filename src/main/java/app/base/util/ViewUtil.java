/*
 * Sets a view to GONE, so it is hidden and takes no layout space.
 */
package app.base.util;

import android.view.View;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
