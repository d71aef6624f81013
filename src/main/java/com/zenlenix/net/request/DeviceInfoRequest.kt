/*
 * Request body holding only a device information string.
 */
package com.zenlenix.net.request

data class DeviceInfoRequest(
    val deviceInfo: String
)
