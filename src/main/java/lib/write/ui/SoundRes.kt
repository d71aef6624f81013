/*
 * Each Voice function returns its scene code from AppConstants.SoundScenes on every call; without
 * @JvmStatic, Java reaches them through SoundRes.Voice.INSTANCE.
 */
package lib.write.ui

import app.base.AppConstants

/**
 * Scene codes (AppConstants.SoundScenes) the day-write screens pass to WriteSoundUtil.play. The
 * wrong-course prompt has no sample and gives 0, which plays nothing.
 */
object SoundRes {
    object Voice {
        fun wrongBook() = AppConstants.SoundScenes.wrongBook
        fun wrongPage() = AppConstants.SoundScenes.wrongPage
        fun incomplete() = AppConstants.SoundScenes.writeUnfinish
        fun wrongCourse() = 0
        fun noComponent() = AppConstants.SoundScenes.writeNotIntArea
    }
}
