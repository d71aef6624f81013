package com.zenlenix.net.bean;

/**
 * One item of the free course list reply; no caller reads its fields.
 */
public class CourseFreeBean {
}
