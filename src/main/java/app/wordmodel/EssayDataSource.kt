package app.wordmodel

import com.zenlenix.bean.ModelEssayItem

/**
 * essays is mutable, so callers can change it without going through addEssay.
 */
interface EssayDataSource {
    val title: String

    fun addEssay(essay: ModelEssayItem)
    val essays: MutableList<ModelEssayItem>
}
