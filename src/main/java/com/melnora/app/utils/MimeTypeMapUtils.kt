/*
 * Returns null when the URL has no recognisable extension or when the extension has no registered
 * MIME type.
 */
package com.melnora.app.utils

import android.webkit.MimeTypeMap

/** MIME type of a URL from its file extension (used by the web fragments for cached scripts). */
object MimeTypeMapUtils {
    @JvmStatic
    fun getMimeTypeFromUrl(url: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
}
