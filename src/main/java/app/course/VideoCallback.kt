/*
 * Course-step callbacks where only onLevelSelected must be implemented; the others are no-ops, and
 * findVideoById returns null.
 */
package app.course

import com.zenlenix.net.bean.ContentVideo

interface VideoCallback {
    fun findVideoById(videoId: String): ContentVideo? {
        return null
    }

    fun onStudyStart() {}
    fun onNextStep() {}
    fun onLevelSelected(position: Int)
    fun onSkip() {}
    fun onRefresh2() {}
}
