/*
 * Groups a level id and course name with a mutable list of Calligraphy entries; getListValue
 * returns that same list reference, so a caller's edits change the item's contents.
 */
package app.wordmodel

import com.zenlenix.net.response.Calligraphy

data class WordWithCourseItem(private val levelId: Int,
                              private val courseName: String,
                              private val list: MutableList<Calligraphy>) {

    fun getLevelIdValue(): Int {
        return levelId
    }

    fun getCourseNameValue(): String {
        return courseName
    }

    fun getListValue(): MutableList<Calligraphy> {
        return list
    }
}
