/*
 * Links one handwriting entry to its word, component and table; unset numbers, including
 * timestamp, stay -1.
 */
package com.zenlenix.net.request

data class DoScore2RequestHandWritingItem constructor(
    // 组件ID
    val componentsId: Int = -1,
    //手写字体
    val handwritingC: String = "",
    val originalComponentsId: Int = -1,
    //表格ID
    val tableId: Int = -1,
    val timestamp: Long = -1L,
    //对应单词
    val word: String = "",
)
