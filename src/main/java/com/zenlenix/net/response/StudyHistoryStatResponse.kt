/*
 * Holds total study days and total duration, each defaulting to 0 when not given.
 */
package com.zenlenix.net.response

data class StudyHistoryStatResponse(
        val totalDays: Int = 0,
        val totalDuration: Int = 0
)
