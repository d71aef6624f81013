/*
 * Serializable pen status: name, mac, and battery and memory levels, both defaulting to 100.
 */
package com.melnora.app.request

import java.io.Serializable

data class PenStateData(
    val name: String = "",
    val mac: String = "",
    val battery: Int = 100,
    val memory: Int = 100
) : Serializable
