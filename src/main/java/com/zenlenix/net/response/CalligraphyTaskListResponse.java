/*
 * Course summary with id, day and word counts, display text, image and words. It implements
 * Serializable, so Java serialization also needs every CalligraphyWordRes in the list to be
 * serializable.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.CalligraphyWordRes;

import java.io.Serializable;
import java.util.List;

public class CalligraphyTaskListResponse implements Serializable {
    public int id;
    public int studyDay;
    public int wordNum;
    public int completeStudyDay;
    public String name;
    public String description;
    public String image;
    public List<CalligraphyWordRes> calligraphyWordResList;
}
