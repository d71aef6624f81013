/*
 * Saves each downloaded section content item to a storage model chosen by its type string, passing
 * the item's id and detail, or the whole resource for the 22xx codes. saveData walks the list in
 * order and checks a shared stop flag before each item. setBreak raises that flag so a running
 * save stops at the next item. saveData clears the flag on entry, so a setBreak made before the
 * call starts has no effect. Exceptions and out-of-memory errors are logged or printed, end the
 * loop and are not rethrown.
 */
package com.zenlenix.net.model

import com.zenlenix.db.study.model.AudioDbModel
import com.zenlenix.db.study.model.ContentDbModel
import com.zenlenix.db.study.model.ConversationDbModel
import com.zenlenix.db.study.model.MixDbModel
import com.zenlenix.db.study.model.PictureVoiceDbModel
import com.zenlenix.db.study.model.PictureWordDbModel
import com.zenlenix.db.study.model.ReadingComprehensionDbModel
import com.zenlenix.db.study.model.SentenceBlankDbModel
import com.zenlenix.db.study.model.SentenceDbModel
import com.zenlenix.db.study.model.SentenceReadingDbModel
import com.zenlenix.db.study.model.VideoDbModel
import com.zenlenix.db.study.model.VoicePictureDbModel
import com.zenlenix.db.study.model.VoiceWordDbModel
import com.zenlenix.db.study.model.WordBlankDbModel
import com.zenlenix.db.study.model.WordDbModel
import com.zenlenix.db.study.model.WordReadingDbModel
import com.zenlenix.net.bean.SectionContentItem
import app.log.Logger

object QuestionUtil {

    @JvmField
    var shouldBreak = false

    fun saveData(contentItem: List<SectionContentItem>?) {
        // Cleared first so a stop raised during an earlier run does not cancel this one.
        shouldBreak = false
        // A null list saves nothing, but the flag has still been reset.
        contentItem ?: return
        try {
            contentItem.forEach {
                if (shouldBreak) {
                    Logger.log("停止写入")
                    // Returns from saveData itself, not just the lambda, so later items are
                    // skipped and earlier saves stay.
                    return
                }
                val ca = it.contentRes
                // A type matching no branch is skipped silently and the loop goes on.
                when (ca.type) {
                    "1101" ->{
                        VideoDbModel.save(ca.id, ca.detail)
                    }
                    "1102" -> {
                        AudioDbModel.save(ca.id, ca.detail)
                    }
                    "1103" -> {
                        MixDbModel.save(ca.id, ca.detail)
                    }
                    "1105" -> {
                        WordDbModel.save(ca.id, ca.detail)
                    }
                    "1106", "1107" -> {
                        SentenceDbModel.save(ca.id, ca.detail)
                    }
                    "2101" -> {
                        PictureVoiceDbModel.save(ca.id, ca.detail)
                    }
                    "2102" -> WordBlankDbModel.save(ca.id, ca.detail)
                    "2103" -> {
                        SentenceBlankDbModel.save(ca.id, ca.detail)
                    }
                    "2104" -> VoicePictureDbModel.save(ca.id, ca.detail)
                    "2105" -> WordReadingDbModel.save(ca.id, ca.detail)
                    "2106" -> ConversationDbModel.save(ca.id, ca.detail)
                    "2107" -> SentenceReadingDbModel.save(ca.id, ca.detail)
                    "2108" -> VoiceWordDbModel.save(ca.id, ca.detail)
                    "2109" -> ReadingComprehensionDbModel.save(ca.id, ca.detail)
                    "2110" -> PictureWordDbModel.save(ca.id, ca.detail)
                    "2111" -> WordReadingDbModel.save(ca.id, ca.detail)
                    "2112" -> SentenceReadingDbModel.save(ca.id, ca.detail)
                    "2113" -> VoiceWordDbModel.save(ca.id, ca.detail)
                    "2114" -> SentenceReadingDbModel.save(ca.id, ca.detail)
                    "2115" -> PictureWordDbModel.save(ca.id, ca.detail)
                    "2116" -> VoicePictureDbModel.save(ca.id, ca.detail)
                    "2207" -> ContentDbModel.saveColouring(ca)
                    "2201", "2202", "2203", "2204", "2205", "2206", "2208", "2209" -> {
                        ContentDbModel.saveEditor(ca)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("db error")
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }

    }

    /**
     * Has an effect only while saveData is looping, since saveData resets the flag when it starts.
     */
    fun setBreak() {
        shouldBreak = true

    }
}
