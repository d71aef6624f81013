package com.dalrivan.basewrite.dialog

import java.io.Serializable

/**
 * 得分数据
 */
data class WriteScoreData(
    val score: Int = 0,
    val countTotal: Int = 0,
    val countDiff: Int = 0,
    val countOrder: Int = 0
) :
    Serializable
