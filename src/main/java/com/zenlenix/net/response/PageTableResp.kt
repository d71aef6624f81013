/*
 * Immutable, Serializable record of one page table: content and page ids, type string, width and
 * height, four coordinate fields and timestamp strings.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class PageTableResp(
    val contentId: Int,
    val dateCreated: String,
    val id: Int,
    val lastUpdated: String,
    val pageId: Int,
    val tableHeight: Int,
    val tableType: String,
    val tableWidth: Int,
    val tableX0: Int,
    val tableX1: Int,
    val tableY0: Int,
    val tableY1: Int
) : Serializable
