/*
 * Holds one offline or downloaded page entry and builds the title shown for it.
 */
package app.offline

import java.io.Serializable

/**
 * 离线的每一项
 */
data class OffLinePageItem(
    val name: String = "",
    val date: Long = 1,
    var id: Int = -1,//作品id
    val fileName: String = "",//文件名
    var isOffLine: Boolean = false,//是否是离线文件,区分作品
    val pageNum: Int = -1,//页面
    var pageId: Int = -1,
    val type: String = ""//作品类型
    , var isNew: Boolean = false,
    var isFreeWrite: Boolean =false ) : Serializable {

    fun displayTitle(): String {
        // Plain-type ("0") and free-write entries show the name alone; others append the page
        // number, e.g. name "Math" and pageNum 3 give "Math 第3页".
        return if (!isPlainType() && !isFreeWrite) name + " " + "第" + pageNum + "页" else name
    }

    fun isPlainType(): Boolean {
        return "0" == type
    }

}
