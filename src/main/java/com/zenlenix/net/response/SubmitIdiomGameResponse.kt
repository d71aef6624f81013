/*
 * Holds one idiom-game answer result; every property is nullable and has a default.
 */
package com.zenlenix.net.response

data class SubmitIdiomGameResponse(
    val id: Int? = -1,//答题id
    val idiom: String? = "",// 成语
    val idiomExerciseId: Int? = -1,//成语练习id
    val isRight: Boolean? = false,//是否答对了:true-是,false-否
    val idiomWordResultResList: List<IdiomWordResultRes>? = emptyList(),// 成语字信息
)
