/*
 * A serializable section holding a title, counters that all start at -1, and courses grouped under
 * string keys.
 */
package app.systemtest

import com.zenlenix.net.response.SystemCourseListResponse.Course
import java.io.Serializable

class CourseSection : Serializable {
    var title: String = ""
    var sortIndex = -1 // 排序
    var rowCount = -1 //行数
    var columnCount = -1//列数
    var selectedCount = -1
    var courseMap: HashMap<String, ArrayList<Course>>? = null
}
