/*
 * Keeps one value per course in shared preferences, keyed by the course id.
 */
package common.app.main.course

import android.content.Context
import app.device.SpUtil

/** The day of each red course the user last opened; 0 when none is stored. */
object WriteProgressHelper {

    /**
     * With courseId 12 the key is "write_course_last_day_12"; the default 0 is returned when
     * nothing has been saved yet.
     */
    fun getLastDay(context: Context, courseId: Int): Int = SpUtil.getInt(context, "write_course_last_day_$courseId", 0)

    fun saveLastDay(context: Context, courseId: Int, day: Int) {
        // Overwrites the stored day for that course alone; other courses keep their own keys.
        SpUtil.putInt(context, "write_course_last_day_$courseId", day)
    }
}
