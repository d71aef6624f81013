/*
 * Plain Serializable holder for one lesson's configuration: a lesson id and title plus an ordered
 * list of Content items, each naming a subject and content id and pointing to one Detail record.
 */
package com.zenlenix.bean;

import java.io.Serializable;
import java.util.List;

public class WriteCourseConfig implements Serializable {
    public int lessonId;
    public String title;
    public List<Content> list;

    /**
     * Nested classes are Serializable too, because serializing the outer object also serializes
     * every Content in the list and its Detail.
     */
    public static class Content implements Serializable {
        public String subject;
        public int contentId;
        public Detail detail;
    }

    public static class Detail implements Serializable {
        public int id;
        public String code;
        public String audio;
        public String formName;
        public String title;
        public String text;
        public int pageNum;
        public int templateId;
        public int tableId;
        public String name;
    }
}
