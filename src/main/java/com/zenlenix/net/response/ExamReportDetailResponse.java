/*
 * Exam report: id, phase, score, subject, comment, start and end times and a count, plus lists of
 * failed items, spoken items with audio, and ability scores with their evaluations.
 */
package com.zenlenix.net.response;

import java.util.List;

public class ExamReportDetailResponse {

    public int id;
    public int phase;
    public int score;
    public String subject;
    public String comment;
    /**
     * Boxed Longs, so these times can be null, unlike the int fields, which default to 0.
     */
    public Long examEndTime;
    public Long examStartTime;
    public int count;
    public List<FailItem> examFailItemResList;
    public List<SpokenItem> examSpokenItemResList;
    public List<Ability> examAbilityAnalyzeList;

    public static class Ability {
        public String evaluate;
        public String name;
        public int score;
    }

    public static class SpokenItem {
        public int contentId;
        public String customerAudio;
        public String exampleAudio;
        public int index;
        public String knowledgeContext;
        public String knowledgeName;
        public String name;
        public int score;
    }

    /**
     * Unlike SpokenItem, FailItem carries no score and no audio URLs.
     */
    public static class FailItem {
        public int id;
        public int contentId;
        public int index;
        public String knowledgeName;
        public String name;
        public String knowledgeContext;
    }
}
