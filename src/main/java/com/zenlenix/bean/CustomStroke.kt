/*
 * A Serializable stroke record; its numeric fields default to -1 when unset, and stroke defaults
 * to empty.
 */
package com.zenlenix.bean

import java.io.Serializable

data class CustomStroke(
    val timestamp: Long = -1, //时间戳
    val paperComponent: Int = -1,
    val stroke: String = "",
    val tableId: Int = -1,
    val pageId: Int = -1,
    val wordId: Int = -1
) : Serializable
