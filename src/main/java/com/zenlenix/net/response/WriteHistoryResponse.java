/*
 * Writing record with content, lesson and table ids, plus score, handwriting and identifyResult
 * strings.
 */
package com.zenlenix.net.response;

public class WriteHistoryResponse {
    public int contentId;
    public String writingScore;
    public String handWriting;
    public String identifyResult;
    public int lessonId;
    public int tableId;
}
