/*
 * Immutable record of one idiom word's ids, text and handwriting; no field has a default, so every
 * value must be passed.
 */
package com.zenlenix.net.request

data class IdiomWordResult(
    val idiomExerciseId: Int,
    val idiomWordId: Int,
    val word: String,//成语词
    val wordHandwriting: String,//成语词手写
    val wordHandwritingImage: String,//成语词图片
    val wordId: Int//成语词id
)
