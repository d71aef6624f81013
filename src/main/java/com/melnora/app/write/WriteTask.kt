package com.melnora.app.write

/**
 * type is 1 video, 2 write or 3 review, so a default task is a video. A score of -1 means no
 * score.
 */
data class WriteTask(val videoId: String = "",
                     val id: Int = -1,
                     val type: Int = 1,
                     val text: String = "",
                     val score:Float = -1f,
                     val isFinished: Boolean = false,
                     val reviewNum: Int = 0,
                     val wordId: Int = 0,
                     val directionId: Int = 0) {
    fun isVideo(): Boolean {
        return type == 1;
    }

    fun isWrite(): Boolean {
        return type == 2
    }

    fun isReview(): Boolean {
        return type == 3
    }
}
