/*
 * Carries handwriting items plus image, page, type and user; IDs default to -1.
 */
package com.zenlenix.net.request

data class DoScore2RequestHandWriting constructor(
    val handWritings: List<DoScore2RequestHandWritingItem> = emptyList(),
    val image: String = "",
    val pageId: Int = -1,
    val type: String = "",
    val userId: Int = -1,
)
