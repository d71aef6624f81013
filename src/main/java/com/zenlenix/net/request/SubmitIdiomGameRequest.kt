/*
 * Bundles an idiom's ids with its list of per-word results; only that list must be supplied, while
 * the other fields have defaults.
 */
package com.zenlenix.net.request

data class SubmitIdiomGameRequest(
    val bleMac: String = "",
    val idiom: String = "",//完整成语
    val idiomExerciseId: Int = -1,//成语练习id
    val idiomResultNo: String = "",//成语结果号
    val idiomWordResultAddReqList: List<IdiomWordResult>,
)
