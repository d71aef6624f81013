/*
 * Mutable holder for one scoring result: integer ids default to zero, and the nested word and
 * score results default to null.
 */
package com.zenlenix.net.response

import com.zenlenix.net.bean.MyWorksDetail
import com.zenlenix.net.bean.Socket

data class DoScore2Response(
    var componentId: Int = 0,
    var customerPageId: Int = 0,
    var id: Int = 0,
    var tableId: Int = 0,
    var wordId: Int = 0,
    var wordRes: MyWorksDetail.WordItem? = null,
    var wordScoreRes: Socket? = null
)
