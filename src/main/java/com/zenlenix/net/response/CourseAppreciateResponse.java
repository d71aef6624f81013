package com.zenlenix.net.response;

/**
 * The course appreciate reply; no caller reads its fields.
 */
public class CourseAppreciateResponse {
}
