/*
 * Each getter reads its AppConstants.SoundScenes code at access time instead of storing it.
 */
package app.ui

import app.base.AppConstants

/** Sound scenes (AppConstants.SoundScenes) the writing screens play through WriteSoundUtil. */
object SoundEffects {
    /** Written in the wrong workbook. */
    object Item {
        val sound: Int get() = AppConstants.SoundScenes.wrongBook
    }

    object SoundGroup {
        /**
         * Returns the Sounds object itself, so SoundGroup.sounds.wrongSound() is
         * Sounds.wrongSound().
         */
        val sounds: Sounds get() = Sounds
    }

    object Sounds {
        /** Ink on a sheet of another practice. */
        fun wrongSound(): Int = AppConstants.SoundScenes.wrongPage

        /** Every box of the practice written. */
        fun finishSound(): Int = AppConstants.SoundScenes.writeLibraryFinished
    }
}
