/*
 * Base for course screens: the four course callbacks do nothing unless overridden, and
 * findContentVideo returns null.
 */
package com.melnora.app.course

import com.zenlenix.net.bean.ContentVideo
import com.dalrivan.basewrite.CustomWriteLandActivity

abstract class BaseCourseActivity : CustomWriteLandActivity() {

    open fun onCourseTabChanged(newTab: Int) {

    }

    open fun onCourseStarted() {

    }

    open fun onCoursePaused() {

    }

    open fun onCourseCompleted() {

    }

    open fun findContentVideo(videoId: String): ContentVideo? {
        return null
    }
}
