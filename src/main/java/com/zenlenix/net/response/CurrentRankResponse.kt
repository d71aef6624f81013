/*
 * Pairs a ranking term with the user's own entry and the full ranked list.
 */
package com.zenlenix.net.response

import com.zenlenix.net.bean.RankBean

data class CurrentRankResponse(
    val term: String,
    val myRankInfo: RankBean,
    val rankInfoList: List<RankBean>
)
