/*
 * New and review Calligraphy word lists plus the ids of skipped words.
 */
package com.zenlenix.net.response;

import java.util.List;

public class CalligraphyTaskDayResponse {
    public List<Calligraphy> newWordList;
    public List<Calligraphy> reviewWordList;
    public List<Integer> skipWordIds; // 跳过的字
}
