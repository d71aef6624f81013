package com.zenlenix.net.response

import java.io.Serializable

//考试题目
data class ExamPageQuestionWholeResp(
    val dateCreated: String,
    val examId: Int,
    val examPageId: Int,
    val examQuestionId: Int,
    val examQuestionResp: ExamQuestionResp,
    val id: Int,
    val lastUpdated: String,
    val pageComponentsRespList: List<PageComponentsResp>,
    val pageTableResp: PageTableResp,
    val questionScore: Int,
    val sort: Int,
    val status: String
) : Serializable {
}
