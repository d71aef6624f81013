/*
 * Exam submission body: subject, overall score, start and end timestamps, and a list of per-item
 * records, each able to carry customer and example audio.
 */
package com.zenlenix.net.request;

import java.util.List;

public class SubmitExamRequest {
    public String subject;
    public int score;
    /**
     * Boxed Longs, so these timestamps stay null rather than 0 until assigned.
     */
    public Long examStartTimestamp;
    public Long examEndTimestamp;

    public List<RecordList> examItemRecordAddReqList;

    // 口语题目的音频
    public static class ItemInfoVo {
        public String customerAudio;
        public String exampleAudio;
    }

    // 题目
    public static class RecordList {
        public int examItemId;
        public String itemType;
        public int contentId;
        public String contentType;
        public int score;
        public ItemInfoVo examItemInfoVo;   // 口语题目的音频
    }
}
