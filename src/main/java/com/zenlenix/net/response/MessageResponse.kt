/*
 * Pairs a message type with its payload, both kept as plain strings.
 */
package com.zenlenix.net.response

data class MessageResponse(
    val type: String,//消息类型
    val payload: String,//消息内容
)
