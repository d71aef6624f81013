/*
 * Mutable quiz holder; defaults are empty strings, -1, and a null word list.
 */
package com.zenlenix.net.response

class Quiz {
    var name = ""
    var id = -1
    var audio = ""
    var type = -1
    var quizWordList: List<QuizWord>? = null
}
