/*
 * Serializable report summary: title, start time, writing duration and count, plus average,
 * highest and lowest scores.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ReportInfoItem(
    val avgScore: Float? = 0f,  //平均分
    val startWritingTime: String? = "",
    val title: String? = "",
    val writingDuration: Int? = 0,
    val writingNum: Int? = 0,
    val maxScore: Float? = 0f,
    val minScore: Float? = 0f
) : Serializable
