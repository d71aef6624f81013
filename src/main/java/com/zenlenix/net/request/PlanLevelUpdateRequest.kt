/*
 * Request body carrying only the level id for a plan.
 */
package com.zenlenix.net.request

data class PlanLevelUpdateRequest(
    val levelId: Int
)
