/*
 * Seven free-text strings describing one course level; none is parsed or checked here, and any may
 * be null.
 */
package com.zenlenix.net.bean;

/**
 * Descriptive data of a course level.
 */
public class CourseMetaData {
    public String level;
    public String courseDescription;
    public String guideline;
    public String learningTarget;
    public String learningContent;
    public String suitableBaby;
    public String learningResult;
}
