/*
 * Announcement settings held as nullable strings that default to empty; a Serializable data class
 * with value equality.
 */
package com.zenlenix.bean

import java.io.Serializable

data class ConfigAnnouncement(
        val startTime: String? = "",
        val endTime: String? = "",
        val image: String? = "",
        val url: String? = "",
        val frequency: String? = ""
) : Serializable
