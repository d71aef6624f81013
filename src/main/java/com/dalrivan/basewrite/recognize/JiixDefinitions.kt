/*
 * Plain holders for the parsed export: words starts empty and candidates null, so a word may come
 * without candidates.
 */
package com.dalrivan.basewrite.recognize

/** The part of an iink JIIX text export that is read: its words and their candidates. */
class JiixDefinitions {
    class Result {
        var words: List<Word> = ArrayList()
    }

    class Word {
        var candidates: List<String>? = null
    }
}
