/*
 * Request body holding a course id, a day and a string video id.
 */
package com.zenlenix.net.request;

public class WriteTaskVideoSubmitRequest {
    public int courseId;
    public int day;
    public String videoId;
}
