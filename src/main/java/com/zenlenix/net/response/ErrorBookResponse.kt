package com.zenlenix.net.response

import com.zenlenix.net.bean.LessonBean
import java.io.Serializable

/**
 * Serializable so it can go into a Bundle or Intent extra; relatedLessonList may be null,
 * mistakenContentId may not.
 */
data class ErrorBookResponse(
    val lessonId: Int,//课程ID
    val gmtModify: Long,//最后修改时间
    val levelName: String = "",//级别名称
    val lessonName: String = "",//课程名称
    val lessonImg: String = "",//课程封面图
    val misCount: Int = 0,//错词数量
    val accuracy: Float,//单元正确率
    val mistakenContentId: List<Int>,//错词内容ID列表
    val relatedLessonList: List<LessonBean>?//相关课程列表
) : Serializable
