/*
 * Serializable mutable holder for a course and its exams; every field has a default, so instances
 * can be built without constructor arguments.
 */
package com.zenlenix.net.response

import java.io.Serializable

class ExamCourseListResponse : Serializable {
    var dateCreated: Long = 0
    /**
     * Stays null until set, so a missing list is distinct from an empty one.
     */
    var examBasicRespList: ArrayList<ExamCourse>? = null
    var id: Int = 0
    var lastUpdated: Long = 0
    var type: String? = ""
    var subject: String = ""
    var grade = ""
    var bookName: String? = ""
    var bookCover: String? = ""
    var description: String? = ""
    var status: String? = ""
    var sort: Int = -1


    class ExamCourse : Serializable {
        var dateCreated: Long = 0
        var difficulty: Int = 0
        var lastUpdated: Long = 0
        var score: Int = 0
        var sort: Int = 0
        var timeLimit: Int = 0
        /**
         * Both ids here default to -1, unlike the counters above, which default to 0.
         */
        var id: Int = -1
        var examCourseId: Int = -1
        var examNo: String? = ""
        var examName: String? = ""
        var status: String? = ""
        var maxScore: Int? = 0

    }
}
