/*
 * Each getter reads its AppConstants.SoundScenes code on every call; @JvmStatic exposes them to
 * Java as WriteConfig.Sound.getErrorSound() and getWriteSound().
 */
package ext.pen.app

import app.base.AppConstants

/** Sound scenes the writing screens play through WriteSoundUtil. */
object WriteConfig {
    object Sound {
        /** Written on another practice. */
        @JvmStatic
        fun getErrorSound(): Int = AppConstants.SoundScenes.wrongContent

        /** The pen touched a box. */
        @JvmStatic
        fun getWriteSound(): Int = AppConstants.SoundScenes.writeStart1
    }
}
