/*
 * Reads and writes one boolean preference under a fixed key through SpUtil; the caller's default
 * is returned when nothing is stored.
 */
package app.storage

import android.content.Context
import app.device.SpUtil

object OriginalSettings {
    private const val KEY_IS_ORIGINAL = "is_original"
    fun getIsOriginal(ctx: Context, def: Boolean): Boolean {
        return SpUtil.get(ctx, KEY_IS_ORIGINAL, def)
    }

    fun setIsOriginal(ctx: Context, isOriginal: Boolean) {
        SpUtil.put(ctx, KEY_IS_ORIGINAL, isOriginal)
    }
}
