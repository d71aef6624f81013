package com.zenlenix.net.response

/**
 * Description: 单个课程任务卡
 */
data class PlanLessonCard(
    val cardId: Int,//任务卡ID
    val courseId: Int,//课程ID
    var courseName: String = "",//课程名
    val isLastCard: String,//是否为最后一张任务卡
    val isUnlock: String,//是否解锁
    val level: Int,//课程等级
    val levelId: Int,//课程等级ID
    val levelName: String = "",//课程等级名称
    val courseSubject: String = "",
    val lessonList: List<PlanLessonLesson>//任务卡中课
)
