/*
 * Each function reads its value at call time. Only wrongPageSound maps to a real scene; the other
 * four return the literal 0.
 */
package com.dalrivan.basewrite.sound

import app.base.AppConstants

/**
 * Scene codes (AppConstants.SoundScenes) the write screens pass to WriteSoundUtil.play. Prompts
 * the app has no sample for (posture, guide, wrong course, confirm key) give 0, which plays nothing.
 */
object SoundIds {
    fun wrongPageSound() = AppConstants.SoundScenes.wrongPage
    fun wrongCourseSound() = 0
    fun postureSound() = 0
    fun guideSound() = 0
    fun confirmKeySound() = 0
}
