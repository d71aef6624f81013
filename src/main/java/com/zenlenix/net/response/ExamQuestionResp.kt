/*
 * Carries one exam question as an immutable Serializable value: its number, text, image, type,
 * check type, subject, and its explanation text and video.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class ExamQuestionResp(
    val checkType: String,
    val dateCreated: String,
    val explainText: String,
    val explainVideo: String,
    val id: Int,
    val lastUpdated: String,
    val questionImage: String,
    val questionKnowledge: String,
    val questionNo: String,
    val questionText: String,
    val questionType: String,
    val status: String,
    val subject: String
) : Serializable
