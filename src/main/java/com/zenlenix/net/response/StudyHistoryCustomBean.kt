/*
 * Holds one study-history record as a mutable data class; every property has a default, so it can
 * be built with no arguments.
 */
package com.zenlenix.net.response

data class StudyHistoryCustomBean(
    var courseId: Int = 0,
    var courseName: String = "",
    var levelName: String = "",
    var levelId: Int = 0,
    var level: Int = 0,
    var contentId: Int = 0,
    var lessonId: Int = 0,
    var contentName: String = "",
    var subject: String = "",
    var isFirst: Boolean = false,
    var image: String = "",
    var isStudyFinish: String = "0",
    var name: String = "",
    var scenes: String = ""
)
