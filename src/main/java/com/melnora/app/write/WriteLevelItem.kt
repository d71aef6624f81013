/*
 * An id with an optional name and image, both defaulting empty.
 */
package com.melnora.app.write

data class WriteLevelItem(val id: Int = 0, val name: String? = "", val image: String? = "")
