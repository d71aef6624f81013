/*
 * A Serializable id-and-text pair; id defaults to -1 and text to an empty string.
 */
package com.zenlenix.bean

import java.io.Serializable

data class SimpleListData(
        val id: Int = -1,
        val text: String = ""
) : Serializable
