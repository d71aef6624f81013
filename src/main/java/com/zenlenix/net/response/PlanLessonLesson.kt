/*
 * Carries one lesson's ids, name, image, level, star count and unlock flag.
 */
package com.zenlenix.net.response

data class PlanLessonLesson(
    val cardId: Int,
    val courseId: Int,
    val isStudyFinish: String,// 0未完成 1已完成
    val lessonId: Int,
    val lessonImage: String = "",
    val lessonName: String = "",
    val levelId: Int,
    val level: Int,   // 对应的 Level
    val star: Int = 0,
    val isUnlock: Boolean = false
){
    /**
     * Only the exact string "1" counts as finished; any other value, including empty, gives false.
     */
    fun isFinish() = isStudyFinish == "1"
}
