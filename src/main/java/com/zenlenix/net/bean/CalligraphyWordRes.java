/*
 * Serializable record of one word's study state, with a flag helper for completion.
 */
package com.zenlenix.net.bean;

import java.io.Serializable;

public class CalligraphyWordRes implements Serializable {

    public int id;
    public String word;
    public int wordId;
    public int reviewNum;
    public int studyPlanDay;
    public String isStudy;//已完成
    public Float score;//评分

    /**
     * True only when isStudy equals "1"; null, "0" or any other text counts as not finished.
     */
    public boolean isFinish(){
        return "1".equals(isStudy);
    }
}
