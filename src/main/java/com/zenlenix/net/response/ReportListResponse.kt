/*
 * Serializable record of one report entry; all fields are nullable with defaults, and id defaults
 * to -1.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ReportListResponse(
    val id: Int? = -1,
    val date: String? = "",
    val synthesisScore: Float? = 0f,
    val writingDuration: Int? = 0,
    val writingNum: Int? = 0,
    val dateCreated: Long? = 0L,
    val isToday: Boolean? = false
) : Serializable
