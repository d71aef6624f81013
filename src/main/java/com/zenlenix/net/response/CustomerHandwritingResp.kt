/*
 * Holds one handwritten answer record: its handwriting, image and ocr strings, score and status,
 * keyed by exam, page and question ids.
 */
package com.zenlenix.net.response

import java.io.Serializable

/**
 * Implements Serializable, so every property type here must stay serializable too.
 */
data class CustomerHandwritingResp(
    val answerId: Int,
    val checkType: String,
    val componentsId: Int,
    val customerExamId: Int,
    val customerId: Int,
    val customerScoreId: Int,
    val dateCreated: String,
    val examCourseId: Int,
    val examId: Int,
    val examPageId: Int,
    val examQuestionId: Int,
    val handwriting: String,
    val id: Int,
    val image: String,
    val lastUpdated: String,
    val ocr: String,
    val score: Int,
    val status: String,
    val tableId: Int
) : Serializable
