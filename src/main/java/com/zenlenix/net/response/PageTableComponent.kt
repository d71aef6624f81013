/*
 * Serializable table and page id pair; each nullable, defaulting to -1 when omitted.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class PageTableComponent(
    val tableId: Int? = -1,
    val pageId:Int? = -1
) : Serializable
