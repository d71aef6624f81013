/*
 * Serializable pairing of a table id with one ReportGoodWordItem; both nullable, defaulting to -1
 * and null.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ReportGoodWord(
    val tableId: Int? = -1,
    val customerWordDataRes: ReportGoodWordItem? = null
) : Serializable
