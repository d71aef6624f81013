package com.melnora.app.request;

import java.io.Serializable;

/**
 * Serializable record of one component: its ids within form, page and table, a content path, a
 * creation time, and a box given by two corners, (x0, y0) and (x1, y1).
 */
public class ModelEssayComponents implements Serializable {
    public int componentsId;
    public int componentsType;
    public String contentPath; //内容
    public String createTime;
    public int formId;
    public int pageId;
    public int tableId;

    public int x0; //坐标
    public int y0;
    public int x1;
    public int y1;

    @Override
    public String toString() {
        // Prints every field with strings quoted; a null string prints as null.
        return "ModelEssayComponets{" +
                "componentsId=" + componentsId +
                ", componentsType=" + componentsType +
                ", contentPath='" + contentPath + '\'' +
                ", createTime='" + createTime + '\'' +
                ", formId=" + formId +
                ", pageId=" + pageId +
                ", tableId=" + tableId +
                ", x0=" + x0 +
                ", y0=" + y0 +
                ", x1=" + x1 +
                ", y1=" + y1 +
                '}';
    }
}
