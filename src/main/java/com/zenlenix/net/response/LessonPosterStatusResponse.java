package com.zenlenix.net.response;

/**
 * The lesson poster view-status reply; no caller reads its fields.
 */
public class LessonPosterStatusResponse {
}
