package com.zenlenix.bean

import com.zenlenix.net.response.Calligraphy
import java.io.Serializable

/**
 * 白描列表的bean
 * @param label 是labelVOS的label
 * @param wordList 汉字数组
 * @param levelId 点击目的位置的id
 * @param courseId 点击跳转后需要的courseId
 */

data class WhiteWriteListItemBean(
    val label: String? = "",
    var wordList: MutableList<Calligraphy> = mutableListOf(),
    val levelId: Int? = -1,
    val courseId: Int? = -1
):Serializable
