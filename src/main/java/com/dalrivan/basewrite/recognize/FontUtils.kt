/*
 * A file such as Sans.ttf is keyed Sans. A null listing gives an empty map, and files sharing a
 * stem keep the last one listed.
 */
package com.dalrivan.basewrite.recognize

import android.content.res.AssetManager
import android.graphics.Typeface

/** Loads the typefaces under assets/fonts, keyed by file name without extension. */
object FontUtils {
    fun loadFontsFromAssets(assetManager: AssetManager): Map<String, Typeface> =
        (assetManager.list("fonts") ?: arrayOf()).associate {
            it.substringBeforeLast('.') to Typeface.createFromAsset(assetManager, "fonts/$it")
        }
}
