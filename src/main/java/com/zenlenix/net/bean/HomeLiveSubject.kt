/*
 * Pairs a style string with a list of LiveSubjectResponse entries in one immutable value.
 */
package com.zenlenix.net.bean

import com.zenlenix.net.response.LiveSubjectResponse

data class HomeLiveSubject(val style:String, val list:List<LiveSubjectResponse>)
