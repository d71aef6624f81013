package com.zenlenix.net.response

// 版型统计模型
data class ReportWordNumItem(
    val writingNum: Int? = 0,
    val writingType: String? = "",
    val writingTypeName: String? = ""
)
