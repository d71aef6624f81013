/*
 * One exam entry holding phase, id, subject and score.
 */
package com.zenlenix.net.response;

public class ExamListResponse {
    public int phase;
    public int id;
    public String subject;
    public int score;
}
