/*
 * A single static helper that hides the soft keyboard.
 */
package com.zenlenix.utils;

import android.view.View;

import app.device.KeyboardUtils;

/**
 * Soft keyboard helpers of the com.zenlenix dialogs.
 */
public final class IMEUtil {

    private IMEUtil() {
    }

    /**
     * Hides the keyboard through the given view by delegating to KeyboardUtils.
     */
    public static void hideSoftKeyboard(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
