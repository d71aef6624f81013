package com.zenlenix.net.response

import java.io.Serializable

/**
 * 奖励
 */
data class RewardResponse(
        val id:Int,
        val name:String,
        val status:String,
        val convertLimit:String,//兑换时间限制
        val cover:String,//icon
        val creditCount:Int,//需要的积分
        val description:String
): Serializable
