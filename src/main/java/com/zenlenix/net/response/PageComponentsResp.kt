/*
 * Immutable, Serializable response record for one page component: its content, page and table ids,
 * type string, four Int coordinate fields and timestamp strings.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class PageComponentsResp(
    val componentsContentId: Int,
    val componentsType: String,
    val componentsX0: Int,
    val componentsX1: Int,
    val componentsY0: Int,
    val componentsY1: Int,
    val dateCreated: String,
    val id: Int,
    val lastUpdated: String,
    val pageId: Int,
    val tableId: Int
) : Serializable
