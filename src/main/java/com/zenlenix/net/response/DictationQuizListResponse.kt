/*
 * Mutable dictation quiz holder whose quizExerciseList stays null until assigned.
 */
package com.zenlenix.net.response

class DictationQuizListResponse {

    class QuizItem {
        var id: Int = -1
        var name: String? = ""

        var quizTermId: Int? = -1
        /**
         * Defaults to null, unlike the -1 id defaults.
         */
        var maxScore: Int? = null
    }

    var id = 0
    var name: String? = ""
    var quizExerciseList: List<QuizItem>? = null
}
