/*
 * Holds one hard-pen course segment as a Serializable data class whose fields all have defaults,
 * so it can be built with no arguments. Its predicates read only isStudy, writeType and type:
 * isNormalComponent is true only when neither the pinyin check (writeType 1, or type A2, B1 or B2)
 * nor the empty check (writeType 3 or type D1) holds. isFinishVideo is declared in the body, so
 * equals, hashCode, copy and toString ignore it.
 */
package com.zenlenix.net.response

import java.io.Serializable

/**
 * 描述：硬笔课程段落
 */
data class Calligraphy(
    val id: Int = -1,
    val guideVideo: String? = "",
    val guideVideoId: String? = "",
    val level: Int? = 0,
    val pageNum: Int? = 0,
    val score: Float? = 0F,
    val studyStatus: String? = "",
    var isStudy: String? = "",
    val tableId: Int? = -1,
    val teachVideo: String? = "",
    val teachVideoId: String? = "",
    val word: String? = "",
    val label: String? = "",
    val grouping: String? = "",
    val wordId: Int? = 0,
    var guideImage: String? = "",
    var teachImage: String? = "",
    var writeNum: Int? = 0,
    var levelId: Int? = 0,
    var courseName: String? = "",
    var courseIndex: Int? = 0,
    var phoneticize: String? = "",
    var stroke: Int? = 0,
    var wordImage: String? = "",
    var spell: String? = "",
    var modelEssayType: String? = "",
    var  type: String? = "",
    var  modelImage: String? = "",
    var  spellName: String? = "",
    var  spellCode: String? = "",
    var  courseId: Int? = -1,
    var  structure: String? = "",
    var  writeType: Int? = -1,
    val guideVideoId2: String? = "",
    val guideVideo2: String? = "",
) : Serializable {

    /**
     * Compares isStudy with the string "1"; null, the empty default and any other value give
     * false.
     */
    fun isFinished() = isStudy == "1"

    /**
     * Only "0" counts here, so a segment whose isStudy is null or the empty default is neither
     * finished nor unfinished.
     */
    fun isUnfinished() = isStudy == "0"

    /**
     * 是拼音组件
     */
    fun isPinyinComponent() = writeType == 1 || type == "A2" || type =="B1" || type =="B2"

    /**
     * 空组件或看板控制组件
     */
    fun isEmptyComponent() = writeType == 3 || type =="D1"

    /**
     * 正常组件
     */
    fun isNormalComponent() = !isPinyinComponent() && !isEmptyComponent()

    /** Whether the word's guide video has been watched (the write-task list's video row). */
    var isFinishVideo: Boolean = false

    /**
     * 看板控制组件
     */
    fun isControlComponent() = type == "D1"

}
