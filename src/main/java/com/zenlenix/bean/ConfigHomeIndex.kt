/*
 * A plain Serializable holder of four nullable strings; since it is not a data class, equality is
 * by reference.
 */
package com.zenlenix.bean

import java.io.Serializable

class ConfigHomeIndex(
        val type: String? = "",
        val name: String? = "",
        val word: String? = "",
        val description: String? = ""
) : Serializable
