/*
 * Request body with address, credit count, prize and customer ids.
 */
package com.zenlenix.net.request

data class ConvertRewardRequest(
    val addressId: Int,
    val creditCount: Int,
    val prizeId: Int,
    val customerId: Int
)
