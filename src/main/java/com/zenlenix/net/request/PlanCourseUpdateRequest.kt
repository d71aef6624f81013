/*
 * Request body pairing a course id with a string isSelect flag.
 */
package com.zenlenix.net.request

data class PlanCourseUpdateRequest(
        val courseId: Int,
        val isSelect: String
)
