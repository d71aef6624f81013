/*
 * Records started courses in SpUtil string storage with one key per course id, such as
 * write_course_learned_42; the lazy instance is created on first use.
 */
package modules.main.app.write

import android.content.Context
import app.device.SpUtil

/** Which red courses (books) the user has started: started ones skip the cover page. */
class CourseAccess private constructor() {

    /**
     * Only the stored value 1 counts; a missing key reads as empty, so the result is false.
     */
    fun isLearned(context: Context, courseId: String): Boolean = SpUtil.getString(context, KEY_PREFIX + courseId, "") == "1"

    fun record(context: Context, courseId: String) {
        SpUtil.putString(context, KEY_PREFIX + courseId, "1")
    }

    companion object {
        private const val KEY_PREFIX = "write_course_learned_"

        val instance: CourseAccess by lazy { CourseAccess() }
    }
}
