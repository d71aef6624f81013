package com.core.utils

/** Input checks by pattern. */
object RegexUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    fun isMobile(mobile: String): Boolean = Regex("^1\\d{10}$").matches(mobile)
}
