package com.zenlenix.net.bean;

/**
 * Table of contents of a course.
 */
public class CourseKnowledgeBean {
}
