/*
 * Holds one insurance option: a month count, a price and a title.
 */
package com.zenlenix.net.response

data class InsuranceConfigs (
    val month: Int,
    val price: Int,
    val title: String
    )
