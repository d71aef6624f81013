/*
 * Plain holder with public mutable fields for several ids, a publish flag stored as a String, and
 * free text, without validation.
 */
package com.melnora.app.upload;

public class UploadCommonInfo {
    /**
     * 课程的产品ID
     */
    public int courseProductId;

    /**
     * 用户id
     */
    public int customerId;

    /**
     * 宝贝id
     */
    public int babyId;

    /**
     * 课程的模块id
     */
    public int sectionId;

    /**
     * 是否发布
     */
    public String isPublish;

    /**
     * 文本
     */
    public String text;
}
