package com.zenlenix.net.bean;

/**
 * A course on the course index.
 */
public class CourseIndexBean {
}
