/*
 * Exam start parameters; defaults are ids 0, an empty startTime and type "1" as a string.
 */
package com.zenlenix.net.request;

import java.io.Serializable;

public class StartExamRequest implements Serializable {
    public int examCourseId = 0;
    public int examId = 0;
    public String startTime = "";
    public String type = "1";
}
