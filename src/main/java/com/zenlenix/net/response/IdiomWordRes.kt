package com.zenlenix.net.response

import java.io.Serializable

/**
 * type defaults to "0", so needWrite() is false unless "1" is given.
 */
data class IdiomWordRes(
    val id: Int = -1,
    val idiomExerciseId: Int = -1,

    val type: String? = "0",
    val word: String? = "",
    val wordId: Int? = -1,
    var isRight: Boolean = false,
    var writeWord: String = ""
) : Serializable {
    // type "1" marks a character the user has to write
    fun needWrite(): Boolean = "1" == type
}
