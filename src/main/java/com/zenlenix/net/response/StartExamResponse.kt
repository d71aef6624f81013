/*
 * Mutable Serializable holder of exam start values, filled field by field after no-argument
 * construction.
 */
package com.zenlenix.net.response

import java.io.Serializable

class StartExamResponse : Serializable {
    var customerId: Int = 0
    var dateCreated: String = ""
    var endTime: String = ""
    var examCourseId: Int = 0
    /**
     * Unlike the other fields, this one is nullable.
     */
    var examDuration: Int? = 0
    var examId: Int = 0
    var id: Int = 0
    var lastUpdated: String = ""
    var score: Double = 0.0
    var startTime: String = ""
    var status: String = ""
}
