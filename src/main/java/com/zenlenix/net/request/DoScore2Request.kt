/*
 * Bundles a page's word list and optional missing handwriting; doCommit false evaluates, true
 * submits.
 */
package com.zenlenix.net.request

data class DoScore2Request constructor(
    val customerPageId: Int = -1,
    // false 评测 true提交
    val doCommit: Boolean = false,
    val missingHandwriting: DoScore2RequestHandWriting? = null,
    val wordList: List<DoScore2RequestWord> = emptyList()
)
