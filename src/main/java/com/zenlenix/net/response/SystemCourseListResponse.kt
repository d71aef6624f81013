/*
 * Serializable holder for one course list: the outer record carries the list's own fields plus a
 * nullable wordList of Course entries. Each Course sorts itself by its type code into a pinyin,
 * empty or normal component.
 */
package com.zenlenix.net.response

import java.io.Serializable

class SystemCourseListResponse : Serializable {
    var id = 0
    var wordList: List<Course>? = null
    var name: String? = ""
    var shortName: String? = ""
    var image: String? = ""
    var description: String? = ""
    var type: String? = ""
    var sort = -1
    class Course :Serializable{
        var modelEssayList: Any? = null
        /**
         * Numeric fields start at -1 and strings at an empty string until assigned, yet every
         * string stays nullable.
         */
        var id = -1
        var courseId = -1
        var day: String? = ""
        var tableId = -1
        var sort = -1
        var label: String? = ""
        var grouping: String? = ""
        var wordId = -1
        var word: String? = ""
        var type: String? = ""
        var image: String? = ""
        var phoneticize: String? = ""
        var stroke = -1
        var spell: String? = ""
        var spellCode: String? = ""
        var spellName: String? = ""
        var structure: String? = ""
        var teachVideoId: String? = ""
        var modelEssayId = -1
        var modelEssayType: String? = ""
        var modelImage: String? = ""
        var guideVideoId: String? = ""
        var isVideoStudy: String? = ""
        var isStudy: String? = ""
        var score = -1
        fun isNormalComponent(): Boolean {
            // Normal means neither case below holds: "A1" is normal, "B1" is not, and a null type
            // counts as normal.
            return !(isPinyinComponent() || isEmptyComponent())
        }
        fun isPinyinComponent(): Boolean {
            return type == "A2" ||type == "B1" || type == "B2"
        }
        fun isEmptyComponent(): Boolean {
            // Only the exact code "D1" is empty; the comparison is case-sensitive and null gives
            // false.
            return type == "D1"
        }
    }
}
