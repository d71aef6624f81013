/*
 * Serializable writing counts, each nullable and defaulting to 0.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class WordDataStatistics(
    var todayWritingNum: Int? = 0,
    var writingNum: Int? = 0,
    var totalWritingDay: Int? = 0
) :Serializable
