/*
 * Serializable score entry of one type, for a report graph.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ReportGraphItem(
    val score: Int? = 0,
    val totalScore: Int? = 100,  //满分100
    val type: String? = "",
    val typeName: String? = ""
) : Serializable
