/*
 * Describes one credit log entry, with balances before and after, and renders its signed change
 * from the flow flag.
 */
package com.zenlenix.net.response

data class CreditLogResponse(
    val afterCount: Int,
    val beforeCount: Int,
    val count: Int,
    val creditId: Int,
    val dateCreated: Long,
    val description: String,
    val type: String,
    val typeId: Int,
    val typeName: String,
    val flag:String//流向标签 0-支出 1-收入
) {
    fun getCostStr(): String {
        // Only flag "0" yields a minus; any other flag shows a plus, so count 5 with flag "0"
        // gives "-5".
        return "${if(flag=="0") "-" else "+"}${count}"
    }
}
