/*
 * Holds video content, an image string and a video id that defaults to 1.
 */
package com.zenlenix.study.bean

class StudyVideoBean {

    var videoContent: String = ""

    var image: String = ""

    var videoId: Int = 1

}
