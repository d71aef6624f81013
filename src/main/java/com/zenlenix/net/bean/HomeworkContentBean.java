/*
 * Homework item whose type is one of four string codes, with a duration getter that rescales small
 * values.
 */
package com.zenlenix.net.bean;

import app.log.Logger;

public class HomeworkContentBean {
    public static final String TEXT = "1";
    public static final String VIDEO = "2";
    public static final String AUDIO = "3";
    public static final String IMAGE = "4";

    public int id;
    public String homeworkType;
    public String homeworkContent;
    public int duration;
    public String cover; //和视频，音频有关

    /**
     * Mutates the field: a duration under 1000 is multiplied by 1000 and kept, so 5 becomes 5000
     * and later calls return 5000 unchanged; 0 stays 0.
     */
    public int getDuration(){
        Logger.debug("getDuration....." + this.duration);
        if(this.duration < 1000)
            this.duration *= 1000;
        return this.duration;
    }
}
