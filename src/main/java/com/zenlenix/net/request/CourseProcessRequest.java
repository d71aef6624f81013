package com.zenlenix.net.request;

/**
 * Body of the course progress update; callers fill it, CourseHttpModel sends it as given.
 */
public class CourseProcessRequest {
}
