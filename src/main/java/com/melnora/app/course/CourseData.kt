/*
 * Course record with main, teach and guide videos, each with an id and image; absent fields
 * default to empty strings or -1.
 */
package com.melnora.app.course

data class CourseData(
    val video: String? = "",
    val videoId: String? = "",
    val image: String? = "",
    val title: String? = "",
    val levelId: Int? = -1,
    val teachVideo: String? = "",
    val teachVideoId: String? = "",
    val teachImage: String? = "",
    val guideVideo: String? = "",
    val guideVideoId: String? = "",
    val guideImage: String? = ""
)
