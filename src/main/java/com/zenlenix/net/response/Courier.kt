/*
 * Formats delivery details for display: a tracking line from company and number, and a
 * delivery-state label from the status field inherited from AddressBean, logging each status read.
 */
package com.zenlenix.net.response

import com.zenlenix.net.bean.AddressBean

import app.log.Logger

class Courier(val expressCompany: String, val expressNo: String, val deliverTime: String) : AddressBean() {

    fun getCourierStr(): String {
        // Using isNullOrEmpty means an empty tracking number shows the placeholder text rather
        // than a bare company name.
        return if (expressNo.isNullOrEmpty()) {
            "暂无快递信息"
        } else {
            "$expressCompany $expressNo"
        }
    }

    fun getStatusStr(): String {
        Logger.log("收获状态 $status")
        // Codes "0", "1" and "3" get their own labels; every other value, such as "2", falls
        // through to the last label.
        return if (status == "0") {
            "待确认"
        } else if (status == "1") {
            "待发货"
        } else if (status == "3") {
            "已发货"
        } else {
            "已收货"
        }
    }
}
