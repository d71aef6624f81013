package com.image.select.utils

import android.content.Context
import app.device.SpUtil as SharedPreferencesUtil

object AppUtils {

    private var IS_ORIGINAL = "is_original"

    fun setOriginal(context: Context, isChecked: Boolean) {
        SharedPreferencesUtil.put(context, IS_ORIGINAL, isChecked)
    }

    /**
     * Returns def when nothing is stored. The cast assumes the stored value is a Boolean, as
     * setOriginal writes it.
     */
    fun isOriginal(context: Context, def: Boolean): Boolean {
        return SharedPreferencesUtil.get(context, IS_ORIGINAL, def) as Boolean
    }
}
