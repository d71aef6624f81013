/*
 * Holds one page of exam write history records with paging counters and a next-page token.
 */
package com.zenlenix.net.response

import java.io.Serializable

class ExamWriteHistoryResponse : Serializable {

    var currentPage = 0
    var list: List<History>? = null
    var nextToken = ""
    var pageSize = 0
    var pages = 0
    var total = 0

    /**
     * Inner class: each History keeps a reference to its enclosing response, which Java
     * serialization writes along with it.
     */
    inner class History : Serializable {
        var customerId = 0
        var examCourseId = 0
        var examDuration = 0
        var examId = 0
        var id = 0
        var score = 0
        var dateCreated = ""
        var endTime = ""
        var lastUpdated = ""
        var type = ""
        var startTime = ""
        var status = ""
    }
}
