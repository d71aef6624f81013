/*
 * Serializable pair of a name and a type, both defaulting to empty strings.
 */
package com.melnora.app.bean

import java.io.Serializable

data class ModelTypeItem(
    val name: String = "",
    val type: String = ""
): Serializable
