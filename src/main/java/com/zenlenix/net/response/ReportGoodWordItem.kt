/*
 * Serializable value object for one word entry in a report.
 */
package com.zenlenix.net.response

import java.io.Serializable

/**
 * Ids default to -1 and text to an empty string; only tableId and customerId are mutable.
 */
data class ReportGoodWordItem(
    val componentsId: Int? = -1,
    val word: String? = "",
    val wordId: Int? = -1,
    val wordUrl: String? = "",
    val modelEssayType: String? = "",
    var tableId: Int? = -1,
    var customerId: Int? = -1,
    val scoreResJson: String? = "",
    val pageTableComponentsRes: PageTableComponent? = null,
    val wordHandWritings: String? = ""
) : Serializable
