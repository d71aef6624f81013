/*
 * A mutable Serializable essay entry whose nullable var fields default to empty strings, except
 * modelEssayId, which defaults to -1.
 */
package com.zenlenix.bean

import java.io.Serializable

data class ModelEssayItem(
        var guideVideoId:String?="",
        var modelEssayId:Int? = -1,
        var modelEssayName:String?="",
        var modelEssayType:String? ="",
        var modelImage: String? = ""
) : Serializable
