/*
 * Mutable Serializable holder for one finished exam's ids, duration, score, status and time
 * strings, defaulting to zero or empty text.
 */
package com.zenlenix.net.response

import java.io.Serializable

class FinishExamResp : Serializable{

    var customerId = 0
    var examCourseId = 0
    var examDuration = 0
    var examId = 0
    var id = 0
    var score = 0
    var dateCreated: String = ""
    var endTime: String = ""
    var lastUpdated: String = ""
    var startTime: String = ""
    var status: String = ""
}
