/*
 * Describes a course with its levels and a string selection flag.
 */
package com.zenlenix.net.response

data class PlanLevelResponse(
    val courseId: Int,
    val courseName: String,
    var isSelect: String,     //是否是已选课程  0否 1是
    val levelList: List<PlanLevelLevel>
){
    /**
     * Only "1" counts as selected; isSelect is mutable.
     */
    fun isSelected() = isSelect == "1"
}
