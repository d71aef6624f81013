package com.zenlenix.net.response;

/**
 * The lesson view-status reply; no caller reads its fields.
 */
public class LessonViewStatusResponse {
}
