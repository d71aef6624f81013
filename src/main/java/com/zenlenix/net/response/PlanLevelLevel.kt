/*
 * Describes one level with its ids, name, first lesson and two string flags.
 */
package com.zenlenix.net.response

data class PlanLevelLevel(
    val firstLessonImage: String,
    val firstLessonName: String,
    var isCurrentLevel: String,   //是否是当前等级0否 1是
    val isStudyFinish: String,    //是否完成 0否 1是
    val level: Int,   // 第几等级
    val levelId: Int,
    val levelName: String
){
    /**
     * True only for "1"; isCurrentLevel is a var and can be reassigned.
     */
    fun isCurrent() = isCurrentLevel == "1"

    fun isFinish() = isStudyFinish == "1"
}
