package com.zenlenix.net.response

import java.io.Serializable

// 报告详情
data class ReportInfoResponse(
    // 日期
    val date: String? = "",
    val dateCreated: Long? = 0L,
    // 写作综合信息
    val synthesisScore: Float? = 0f,
    val writingDuration: Int? = 0,
    val writingNum: Int? = 0,
    // 写作建议
    val writingReportDetailResList: List<ReportInfoItem>? = emptyList(),
    val writingReportGoodWordResList: List<ReportGoodWord>? = emptyList(),
    // 写作提升过程
    val writingReportGraphResList: List<ReportGraphItem>? = emptyList(),
    // 版型统计
    val writingReportWordNumResList: List<ReportWordNumItem>? = emptyList(),
) : Serializable
