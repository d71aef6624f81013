/*
 * Serializable avatar and name of a group member, both nullable and defaulting to empty.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class WriteGroupMemberInfo(
    val headimg: String? = "", // 头像
    val name: String? = "", // 名称
) : Serializable
