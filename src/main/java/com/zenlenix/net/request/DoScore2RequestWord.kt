/*
 * Holds one word's ids, image, position offsets and version flags as an immutable value.
 */
package com.zenlenix.net.request

/**
 * Every property has a default: ids are -1, offsets are 0 and most strings are empty, so callers
 * pass only the fields they set.
 */
data class DoScore2RequestWord(
    val componentId: Int = -1,
    val customerPageId: Int = -1,
    val doScoreVersion: String = "2.1.0",
    val ignoreDataNotExistError: String = "1",
    val macAddress: String = "",
    val offsetX: Float = 0.0f,
    val offsetY: Float = 0.0f,
    val tableId: Int = -1,
    val word: String = "",
    val wordId: Int = -1,
    val wordImage: String = "",
    val modelEssayType: String = ""
)
