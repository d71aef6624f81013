/*
 * Mutable quiz-to-word link; ids default to -1 and wordRes to null.
 */
package com.zenlenix.net.response

class QuizWord {
    var id = -1
    var quizId = -1
    var wordId = -1
    var phoneticize = ""
    var type = -1
    var wordRes: WordRes? = null
}
