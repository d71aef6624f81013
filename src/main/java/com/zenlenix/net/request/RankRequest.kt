/*
 * Request body with four mutable string fields for a rank query.
 */
package com.zenlenix.net.request

data class RankRequest(
    var areaType: String,
    var courseType: String,
    var customerId: String,
    var rankType: String
)
