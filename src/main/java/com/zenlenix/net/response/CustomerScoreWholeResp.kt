/*
 * Pairs one question's score, scoreResult and status with the handwriting records it covers.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class CustomerScoreWholeResp(
    val checkType: String,
    val customerExamId: Int,
    val customerHandwritingRespList: List<CustomerHandwritingResp>,
    val customerId: Int,
    val dateCreated: String,
    val examCourseId: Int,
    val examId: Int,
    val examPageId: Int,
    val examQuestionId: Int,
    val id: Int,
    val lastUpdated: String,
    val score: Int,
    val scoreResult: String,
    val status: String,
    val tableId: Int
) : Serializable
