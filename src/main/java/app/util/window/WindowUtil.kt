/*
 * Sets or clears only FLAG_FULLSCREEN on the given window, so each call overrides the last and
 * other flags stay as they were.
 */
package app.util.window

import android.view.Window
import android.view.WindowManager

/**
 * Window style of the full-screen image previews.
 */
object WindowUtil {

    fun applyStyle(window: Window, fullscreen: Boolean) {
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
