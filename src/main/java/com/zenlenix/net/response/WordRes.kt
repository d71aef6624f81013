/*
 * Holder for one word's details; unlike Course it is not Serializable, and its strings are
 * non-null and default to empty.
 */
package com.zenlenix.net.response

class WordRes {
    var id = -1
    var word = ""
    var type = ""
    var image = ""
    var phoneticize = ""
    var spell = ""
    var spellCode = ""
    var spellName = ""
    var stroke = 0
    var structure = ""
    var teachVideoId = ""
    var structureCode = ""
    var keyStrokes = ""
    /** 配平 */
    var pieNaBalance = ""
}
