/*
 * Request body naming a lesson id, a library id and a scenes string.
 */
package com.zenlenix.net.request;

public class StudyLessonLogRequest {
    public int lessonId;
    public int libraryId;
    public String scenes;
}
