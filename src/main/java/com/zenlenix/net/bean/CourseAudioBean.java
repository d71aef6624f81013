package com.zenlenix.net.bean;

/**
 * One item of the course appreciate audio list reply; no caller reads its fields.
 */
public class CourseAudioBean {
}
