/*
 * Week plan made of a list of days, each with its PlanLesson entries, plus a credit flag string
 * that creditReceived interprets.
 */
package com.zenlenix.net.response;

import java.util.List;

public class PlanWeekLessonResponse {
    public List<PlanWeekLesson> dayList;
    public String isObtainCredit;

    /**
     * Returns a boxed Boolean that is never null: true only when isObtainCredit is exactly "1", so
     * null, "0" or other text give false.
     */
    public Boolean creditReceived(){
        return "1".equals(isObtainCredit);
    }

    public static class PlanLesson{
        public int cardId;
        public int courseId;
        public String courseName;
        public int day;
        public int id;
        public String isStudyFinish;
        public int lessonId;
        public String lessonImage;
        public String lessonName;
        public int level;
        public int levelId;
        public String levelName;
        public int planId;
        public int star; // 星级
        public String status;
        public int week;
    }
    public static class PlanWeekLesson{
        public int day;
        public String dayDescription;
        public int index;
        public List<PlanLesson> planLessonList;
        public int week;
    }
}
