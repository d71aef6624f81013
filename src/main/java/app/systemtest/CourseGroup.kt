/*
 * A serializable, titled group of courses; its index starts at -1 and its course list starts as
 * null.
 */
package app.systemtest

import com.zenlenix.net.response.SystemCourseListResponse.Course
import java.io.Serializable

class CourseGroup : Serializable {
    var title: String = ""
    var groupIndex = -1
    var courses: ArrayList<Course>? = null
}
