/*
 * Groups insurance data: an end time, a string purchase flag, the option list, a mobile and a url.
 */
package com.zenlenix.net.response

data class InsuranceResponse (
    val endTime: Long,
    val insuranceConfigs: List<InsuranceConfigs>,
    val isPurchase: String,
    val mobile: String,
    val url: String
)
