/*
 * Holds one handwriting history record; IDs default to -1 and strings to empty, but gmtCreate has
 * no default and must be passed.
 */
package com.zenlenix.net.bean

data class WriteHistoryBean(
    val hwId: Int = -1,
    val userId: Int = -1,
    // 组件ID
    val componentsId: Int = -1,
    val pageId: Int = -1,
    //表格ID
    val tableId: Int = -1,
    //手写url
    val handWriting: String = "",
    //创建时间
    val createTime: String = "",
    val identifyResult: String = "",
    val writingScore: String = "",
    val gmtCreate: Long,
    val lessonId: Int = -1,
    val contentId: Int = -1
)
