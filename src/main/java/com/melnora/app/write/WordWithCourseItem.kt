/*
 * Groups a level id and course name with its calligraphy entries.
 */
package com.melnora.app.write

import com.zenlenix.net.response.Calligraphy

data class WordWithCourseItem(
    val levelId: Int,
    val courseName: String,
    val list: List<Calligraphy>
)
