/*
 * Holds one exam page as a Serializable value: its identifiers, page number, image, sort order and
 * status, plus the buttons, inputs and whole questions on that page.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ExamPageWholeResp(
    val codePageId: Int,
    val codePageNum: Int,
    val codePageOwner: Int,
    val dateCreated: String,
    val examId: Int,
    val examPageButtonRespList: List<ExamPageButtonResp>,
    val examPageInputRespList: List<ExamPageInputResp>,
    val examPageQuestionWholeRespList: List<ExamPageQuestionWholeResp>,
    val id: Int,
    val lastUpdated: String,
    val pageImage: String,
    val pageNum: Int,
    val sort: Int,
    val status: String
) : Serializable
