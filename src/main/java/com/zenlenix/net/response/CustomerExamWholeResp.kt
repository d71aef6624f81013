package com.zenlenix.net.response

import java.io.Serializable

/*---------------------------------------------------------------------
 -
 -
 -考试任务：
 ---------------------------------------------------------------------*/
data class CustomerExamWholeResp(
        val customerId: Int,
        val customerScoreWholeRespList: List<CustomerScoreWholeResp>,
        val dateCreated: String,
        val endTime: String,
        val examCourseId: Int,
        val examDuration: Int,
        val examId: Int,
        val examPageWholeRespList: List<ExamPageWholeResp>,
        val id: Int,
        val lastUpdated: String,
        val score: Int,
        val startTime: String,
        val status: String
) : Serializable
