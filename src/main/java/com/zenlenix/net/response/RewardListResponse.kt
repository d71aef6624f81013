/*
 * Wraps a list of RewardBean items in one object.
 */
package com.zenlenix.net.response

import com.zenlenix.net.bean.RewardBean

data class RewardListResponse (
    val list: List<RewardBean>
)
