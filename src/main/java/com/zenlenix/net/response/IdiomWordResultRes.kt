/*
 * Read-only per-word result that pairs the expected word with its ocrWord and an isRight flag.
 */
package com.zenlenix.net.response

data class IdiomWordResultRes(
    val ocrWord: String? = "",
    val word: String? = "",
    val isRight: Boolean? = false,
    val idiomWordId: Int? = -1,
    val idiomExerciseResultId: Int? = -1,
    val id: Int? = -1
)
