/*
 * Wrapper for one CourseIndexTypeResponse, held in a public field and also exposed through a
 * getter and setter.
 */
package com.zenlenix.net.response;

public class CourseIndexResponse {

    public CourseIndexTypeResponse courseIndexTypeRes;

    public CourseIndexTypeResponse getCourseIndexTypeRes() {
        return courseIndexTypeRes;
    }

    public void setCourseIndexTypeRes(CourseIndexTypeResponse courseIndexTypeRes) {
        this.courseIndexTypeRes = courseIndexTypeRes;
    }
}
