/*
 * One ranking row: a customer's name, head image, start and end times, and rightNum count.
 */
package com.zenlenix.net.response

data class IdiomRankItem(
    val customerHeadimg: String? = "",
    val customerId: Int? = -1,
    val customerName: String? = "",
    val startTime: String? = "",
    val endTime: String? = "",
    val rightNum: Int = 0,
)
