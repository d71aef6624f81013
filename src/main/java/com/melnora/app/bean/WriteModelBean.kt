/*
 * Serializable pair of a type and a name, both defaulting to empty strings.
 */
package com.melnora.app.bean

import java.io.Serializable

data class WriteModelBean(
    val type: String = "",
    val name: String = ""
): Serializable
