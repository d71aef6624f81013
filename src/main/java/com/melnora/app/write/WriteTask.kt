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
    /**
     * The form WriteTaskActivity builds its rows in: guideVideo is videoId, writeName text,
     * accuracy score and isFinish isFinished; index is the write area (0 new word, 1 review).
     */
    constructor(guideVideo: String = "", id: Int = -1, index: Int = 0, type: Int, writeName: String, accuracy: Float = -1f,
                wordId: Int = 0, isFinish: Boolean, isTryToUse: Boolean = false) :
            this(videoId = guideVideo, id = id, type = type, text = writeName, score = accuracy, isFinished = isFinish, wordId = wordId) {
        this.index = index
        this.isTryToUse = isTryToUse
    }

    var index: Int = 0

    var isTryToUse: Boolean = false

    val isFinish: Boolean
        get() = isFinished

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
