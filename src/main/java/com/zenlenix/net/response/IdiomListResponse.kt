/*
 * Idiom entry with its word list; only idiomId and isRight can be reassigned after construction.
 */
package com.zenlenix.net.response

data class IdiomListResponse(
    val id: Int = -1,
    var idiomId: Int = -1,
    val idiomWordResList: List<IdiomWordRes>? = listOf(),
    val level: Int? = -1,
    val name: String? = "",
    var isRight: Boolean? = false,
)
