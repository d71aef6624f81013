/*
 * Request body carrying an activation code and device information string.
 */
package com.zenlenix.net.request

data class ActiveDeviceRequest(
    val activateCode: String,
    val deviceInfo: String
)
