/*
 * Serializable test record whose nullable quizList holds Quiz entries; ids default to -1.
 */
package com.zenlenix.net.response

import java.io.Serializable

class SystemTestResponse:Serializable {
    var maxScore = 0
    var quizList: List<Quiz>? = null
    var id = -1
    var type = -1
    var quizTermId = -1
    var name = ""
    var tableId = -1
}
