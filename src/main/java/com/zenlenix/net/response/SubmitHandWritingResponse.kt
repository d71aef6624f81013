/*
 * Carries a handwriting submission result: a score, a table id, optional question details, and
 * nullable lists of per-component scores and answers tagged by componentsId and answerId.
 */
package com.zenlenix.net.response

import java.util.ArrayList

class SubmitHandWritingResponse {
    //本次分数
    var score = 0
    var examScoreQuestionResp: ExamScoreQuestion? = null
    var examScoreExtRespList: ArrayList<ExamScoreExtResp>? = null
    var examScoreAnswerRespList: ArrayList<ExamScoreAnswerResp>? = null
    var tableId = 0

    /**
     * Inner classes keep a reference to their enclosing response and need one to be created.
     */
    inner class ExamScoreQuestion {
        var questionId = 0
        var explainText: String = ""
        var questionScore = 0
    }

    inner class ExamScoreAnswerResp {
        var answerId = 0
        var componentsId = 0
        var answerJson: String = ""
    }

    inner class ExamScoreExtResp {
        var componentsId = 0
        var answerId = 0
        var score = 0
        var ocr = ""
    }
}
