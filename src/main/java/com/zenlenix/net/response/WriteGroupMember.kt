/*
 * Serializable group member pairing ids and today's count with display info.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class WriteGroupMember(
    val customerId: Int? = -1,
    val groupId: Int? = -1,
    val todayWritingNum: Int? = 0,// 今日书写数量
    val type: String? = "2", // 1：圈主
    val customerRes: WriteGroupMemberInfo? = null,
) : Serializable {

    /**
     * Only type "1" is the leader; the default "2" and null both give false.
     */
    fun isLeader(): Boolean {
        return type == "1"
    }
}
