/*
 * Holds an image string and an audio string for one music item.
 */
package com.zenlenix.study.bean

class StudyMusicBean {

    var image: String = ""

    var audio: String = ""

}
