/*
 * One numbered day of lesson cards, with its day status flags carried as strings.
 */
package com.zenlenix.net.bean

import com.zenlenix.net.response.PlanLessonCard

data class PlanLessonDay(
    val cardList:List<PlanLessonCard>,
    val day:Int,
    val isHasNextDay:String,
    val isNewestDay:String,
    val isStudyFinish:String,
    val lastCourseNames:List<String>,
    val isAllCourseStudyFinish:String
){
    /**
     * Only the exact string "1" counts as finished; "0", "true" or anything else gives false.
     */
    val isFinish get() = isStudyFinish == "1"
    /**
     * Same "1" rule, applied to isNewestDay.
     */
    val isNewest get() = isNewestDay == "1"
}
