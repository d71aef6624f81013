package com.zenlenix.net.bean;

/**
 * One item of the product course list reply; no caller reads its fields.
 */
public class ProductCourseBean {
}
