/*
 * Describes one page component attached to a model essay. It holds the component's id and type, a
 * content path, and the form, page and table it sits in. Its position is a rectangle given by
 * corners (x0, y0) and (x1, y1). Plain public fields are filled by whoever builds or deserializes
 * it, and toString reports them for logging.
 */
package com.dalrivan.basewrite.request;

import java.io.Serializable;

public class ModelEssayComponents implements Serializable {
    /**
     * 组件id
     */
    public int componentsId;
    /**
     * 类型
     */
    public int componentsType;
    /**
     * 内容
     */
    public String contentPath;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 表格id
     */
    public int formId;
    /**
     * 页码id
     */
    public int pageId;
    /**
     * 表id
     */
    public int tableId;
    /**
     * 坐标
     */
    public int x0;
    /**
     * 坐标
     */
    public int y0;
    /**
     * 坐标
     */
    public int x1;
    /**
     * 坐标
     */
    public int y1;

    /**
     * Prints all eleven fields, wrapping the two string fields in single quotes.
     */
    @Override
    public String toString() {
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
