/*
 * Models one exam page, with its identifiers, timestamps, image reference, status and a nullable
 * list of questions. Each Question links to its question content, an optional table region and a
 * list of component rectangles. Every nested class implements Serializable, so the whole tree can
 * be serialized together. All fields are mutable with defaults, so objects can be built empty and
 * filled in afterwards.
 */
package com.zenlenix.net.response

import java.io.Serializable

class ExamPageListResponse : Serializable {

    var codePageId: Int = 0
    var codePageNum: Int = 0
    var codePageOwner: Int = 0
    var dateCreated: Long = 0
    var examId: Int = 0
    /**
     * Stays null until it is assigned, so callers must handle a missing question list as well as
     * an empty one.
     */
    var examPageQuestionWholeRespList: ArrayList<Question>? = null
    var id: Int = 0
    var lastUpdated: Long = 0
    var pageNum: Int = 0
    var pageImage: String? = ""
    var status: String? = ""
    var sort = -1

    class Question : Serializable {
        /**
         * The numeric fields here start at -1, while most page-level ints start at 0.
         */
        var id: Int = -1
        var examId = -1
        var examPageId = -1
        var examQuestionId = -1
        var questionScore = -1
        var scoreResult = "" //判题结果
        var score = -1 // 判题计算的得分
        var sort = -1 //题目编号
        var status: String = "0" //状态

        var dateCreated: Long = 0
        var examQuestionResp: ExamQuestionResp? = null
        var lastUpdated: Long = 0

        var pageComponentsRespList: ArrayList<Components>? = null
        var pageTableResp: PageTableResp? = null
    }

    class ExamQuestionResp : Serializable {
        var dateCreated: Long = 0
        var id: Int = 0
        var lastUpdated: Long = 0
        var subject: String = "" //科目

        var questionNo: String = "" //题号

        var questionType: String = ""
        var questionText: String = "" //题目文本
        var questionImage: String = "" //题目文件url地址
        var questionKnowledge: String = ""
        var explainVideo: String = ""
        var explainText: String = ""
        var checkType: String = ""
        var status: String = ""
    }

    class PageTableResp : Serializable {
        var dateCreated: Long = 0
        var id: Int = 0
        var lastUpdated: Long = 0

        var contentId: Int = 0
        var pageId: Int = 0
        /**
         * Width and height are stored on their own and are not derived from the corner coordinates
         * below.
         */
        var tableHeight: Int = 0
        var tableWidth: Int = 0
        var tableType: String = ""
        var tableX0: Int = 0
        var tableX1: Int = 0
        var tableY0: Int = 0
        var tableY1: Int = 0
        /**
         * Kept as a single raw string; this class does not parse it.
         */
        var scoreReqParams: String = ""
    }

    class Components : Serializable {
        var id: Int = 0
        var dateCreated: Long = 0
        var lastUpdated: Long = 0

        var componentsContentId: Int = 0
        var componentsType: String = ""

        /**
         * These are the component's corner coordinates, in the same naming scheme as the table's
         * X0/X1/Y0/Y1.
         */
        var componentsX0: Int = 0
        var componentsX1: Int = 0
        var componentsY0: Int = 0
        var componentsY1: Int = 0
        var pageId: Int = 0
        var tableId: Int = 0
    }
}
