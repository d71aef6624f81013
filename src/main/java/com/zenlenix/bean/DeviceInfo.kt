/*
 * An immutable Serializable record of five serial codes and a device name, all non-null and
 * defaulting to empty strings.
 */
package com.zenlenix.bean

import java.io.Serializable

data class DeviceInfo(
        val serial_code1: String="",
        val serial_code2: String="",
        val serial_code3: String="",
        val serial_code4: String="",
        val serial_code5: String="",
        val device_name: String=""
) : Serializable
