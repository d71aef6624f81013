/*
 * Holds two CourseIndexBean lists, core and mini courses, each public and mirrored by a getter and
 * setter.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.CourseIndexBean;

import java.util.List;

public class CourseIndexTypeResponse {

    public List<CourseIndexBean> coreCourseList;
    public List<CourseIndexBean> miniCourseList;

    /**
     * Returns the stored list itself, not a copy, so caller edits change it; null if never set.
     */
    public List<CourseIndexBean> getCoreCourseList() {
        return coreCourseList;
    }

    public List<CourseIndexBean> getMiniCourseList() {
        return miniCourseList;
    }

    public void setCoreCourseList(List<CourseIndexBean> coreCourseList) {
        this.coreCourseList = coreCourseList;
    }

    public void setMiniCourseList(List<CourseIndexBean> miniCourseList) {
        this.miniCourseList = miniCourseList;
    }
}
