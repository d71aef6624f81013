package app.wordmodel

import com.zenlenix.bean.ModelEssayItem

/**
 * essays is read-only here; the host changes its list itself, and addEssay reports the picked one.
 */
interface EssayDataSource {
    val title: String

    fun addEssay(essay: ModelEssayItem)
    val essays: List<ModelEssayItem>
}
