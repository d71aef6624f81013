/*
 * Immutable dictation entry: text, its pinyin, and whether writing is required.
 */
package app.ui

data class MockDictation(val text: String = "", val pinyin: String = "", val needWrite: Boolean = false)
