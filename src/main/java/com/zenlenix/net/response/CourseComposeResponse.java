/*
 * Gson model bundling a course, its product, the latest section card and two untyped parts. Each
 * @SerializedName repeats its field's own name, so the JSON key stays fixed even if the Java field
 * is renamed. Fields typed Object get whatever Gson builds for that JSON value, such as a map,
 * list, string, double or boolean, so callers must check or cast them before use.
 */
package com.zenlenix.net.response;

import com.google.gson.annotations.SerializedName;

public class CourseComposeResponse {

    @SerializedName("course")
    public CourseBean course;
    @SerializedName("courseAppreciate")
    public Object courseAppreciate;
    @SerializedName("courseProduct")
    public CourseProductBean courseProduct;
    @SerializedName("courseStatistics")
    public Object courseStatistics;
    @SerializedName("latestSectionCard")
    public LatestSectionCardBean latestSectionCard;

    public static class CourseBean {

        public int contentNum;
        public Object courseTypeResList;
        public String courseTypes;
        public long dateCreated;
        public int id;
        public String image;
        public String introduction;
        /**
         * Typed Object, so whatever JSON shape arrives here is kept without interpretation.
         */
        public Object isSetTerm;
        public long lastUpdated;
        public int lessonNum;
        public Object lessonResList;
        public String name;
        public int sectionNum;
        public String status;
        public String teacherName;
    }

    /**
     * Product terms: prices, times, subtitle, teacher and share fields are typed Object and accept
     * any JSON shape; only ids, day counts, timestamps and string flags are typed.
     */
    public static class CourseProductBean {

        @SerializedName("beginTime")
        public Object beginTime;
        /**
         * Primitive ints keep 0 when the key is missing or null, so a missing value looks the same
         * as a real zero.
         */
        @SerializedName("courseId")
        public int courseId;
        @SerializedName("dateCreated")
        public long dateCreated;
        @SerializedName("description")
        public Object description;
        @SerializedName("endTime")
        public Object endTime;
        @SerializedName("homeworkReplyUsefulDay")
        public int homeworkReplyUsefulDay;
        @SerializedName("id")
        public int id;
        /**
         * These flags are strings, not booleans, so callers must compare their text.
         */
        @SerializedName("isHasAppreciate")
        public String isHasAppreciate;
        @SerializedName("isHasHomeworkReply")
        public String isHasHomeworkReply;
        @SerializedName("lastUpdated")
        public long lastUpdated;
        @SerializedName("lessonNumInWeek")
        public Object lessonNumInWeek;
        @SerializedName("originalPrice")
        public Object originalPrice;
        @SerializedName("price")
        public Object price;
        @SerializedName("shareInvitePeopelNum")
        public Object shareInvitePeopelNum;
        @SerializedName("shareUnlockSectionNum")
        public Object shareUnlockSectionNum;
        @SerializedName("status")
        public String status;
        @SerializedName("subTitle")
        public Object subTitle;
        @SerializedName("teacherHead")
        public Object teacherHead;
        @SerializedName("teacherName")
        public Object teacherName;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;
        @SerializedName("usefulDay")
        public int usefulDay;
    }

    /**
     * Card pointing at one section: ids linking baby, course, product, lesson and section, plus
     * names and an image for display.
     */
    public static class LatestSectionCardBean {

        @SerializedName("babyId")
        public int babyId;
        @SerializedName("contentNum")
        public int contentNum;
        @SerializedName("courseId")
        public int courseId;
        @SerializedName("courseProductId")
        public int courseProductId;
        @SerializedName("dateCreated")
        public long dateCreated;
        @SerializedName("id")
        public int id;
        @SerializedName("lastUpdated")
        public long lastUpdated;
        @SerializedName("lessonId")
        public int lessonId;
        @SerializedName("lessonName")
        public String lessonName;
        @SerializedName("sectionId")
        public int sectionId;
        @SerializedName("sectionImage")
        public String sectionImage;
        @SerializedName("sectionName")
        public String sectionName;
    }
}
