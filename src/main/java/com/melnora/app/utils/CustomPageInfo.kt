/*
 * Holds a page's writable component count, its write type and an optional word list.
 */
package com.melnora.app.utils

data class CustomPageInfo(
        val canWriteComponentSize: Int,
        val writeType: Int,
        val wordList: List<String> = emptyList()
) {
}
