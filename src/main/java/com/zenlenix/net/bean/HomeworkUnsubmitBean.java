package com.zenlenix.net.bean;

/**
 * One item of the unsubmitted homework list reply; no caller reads its fields.
 */
public class HomeworkUnsubmitBean {
}
