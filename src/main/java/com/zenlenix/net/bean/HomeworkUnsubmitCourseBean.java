package com.zenlenix.net.bean;

/**
 * One item of the unsubmitted homework course list reply; no caller reads its fields.
 */
public class HomeworkUnsubmitCourseBean {
}
