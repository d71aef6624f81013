package com.zenlenix.net.response

import java.io.Serializable

// 版型统计模型
data class ReportWordNumItem(
    val writingNum: Int? = 0,
    val writingType: String? = "",
    val writingTypeName: String? = ""
) : Serializable
