package com.zenlenix.net.bean;

/**
 * The lesson poster reply; no caller reads its fields.
 */
public class LessonPosterBean {
}
