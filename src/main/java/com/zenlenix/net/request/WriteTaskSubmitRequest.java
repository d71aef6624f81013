/*
 * Request body: course, day and word ids plus a float average score.
 */
package com.zenlenix.net.request;

public class WriteTaskSubmitRequest {
    public int courseId;
    public int day;
    public int wordId;
    public float avgScore;
}
