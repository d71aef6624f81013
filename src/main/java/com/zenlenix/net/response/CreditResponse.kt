/*
 * Holds a customer's credit counts and timestamps as plain values; every field has a default: zero
 * counts, -1 ids, empty dates, and status "0".
 */
package com.zenlenix.net.response

data class CreditResponse(
        val alreadyCount: Int = 0,
        val availableCount: Int = 0,
        val customerId: Int = -1,
        val dateCreated: String = "",
        val frozenCount: Int = 0,
        val id: Int = -1,
        val lastUpdated: String = "",
        val status: String = "0",
        val totalCount: Int = 0,
        val unavailableCount: Int = 0
)
