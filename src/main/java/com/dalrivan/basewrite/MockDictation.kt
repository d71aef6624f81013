/*
 * Holds one dictation entry: its text, its pinyin and whether it must be written, each defaulting
 * to empty or false.
 */
package com.dalrivan.basewrite

data class MockDictation(
    val text: String = "",
    val pinyin: String = "",
    val needWrite: Boolean = false
)
