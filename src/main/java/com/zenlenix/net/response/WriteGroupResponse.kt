/*
 * Serializable group record whose nullable fields all have non-null defaults.
 */
package com.zenlenix.net.response

import java.io.Serializable

data class WriteGroupResponse(val customerId: Int? = -1,val groupName: String? = "",val id: Int? = -1,val memberNum: Int? = 0): Serializable
