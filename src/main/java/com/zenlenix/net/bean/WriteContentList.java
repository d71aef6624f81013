/*
 * Serializable wrapper for a lesson's section items with an id, lesson, level and cover title.
 */
package com.zenlenix.net.bean;

import java.io.Serializable;
import java.util.List;

public class WriteContentList implements Serializable {

    public int id;
    public int lessonId;
    public int level;
    /**
     * Stays null until set; callers of getList() get null, not an empty list, when nothing was
     * assigned.
     */
    public List<SectionContentItem> list;
    public String coverTitle;

    /**
     * lessonId and level have no accessors and are read through the public fields.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SectionContentItem> getList() {
        return list;
    }

    public void setList(List<SectionContentItem> list) {
        this.list = list;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public void setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
    }
}
