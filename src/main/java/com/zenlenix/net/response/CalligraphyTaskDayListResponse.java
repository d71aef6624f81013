/*
 * One day of word tasks, with new and review word lists under two naming schemes, plus the status
 * and progress that the two helpers read.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.CalligraphyWordRes;

import java.util.List;

public class CalligraphyTaskDayListResponse {
    public int day;
    public List<CalligraphyWordRes> newWordList;
    public List<CalligraphyWordRes> reviewWordList;
    public CalligraphyWordRes newCalligraphyWordRes;
    public List<CalligraphyWordRes> reviewCalligraphyWordResList;
    public String status; //"完成状态： 0：未完成  1：已完成",
    public int process;// 进度

    /**
     * Only the exact string "1" counts as finished; null, "0" or any other text returns false.
     */
    public boolean isFinish(){
        return "1".equals(status);
    }

    /**
     * True for any positive process value; 0 or negative gives false.
     */
    public boolean isProcessing(){
        return process > 0;
    }
}
