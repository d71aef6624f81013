/*
 * Data for one entry in the work list, with two helpers that read its string flags.
 */
package com.zenlenix.net.bean;

/**
 * 我的作品的item，包括打分上报和查看分数
 */
public class MyWorksItem {

    public Long firstWriteTime;

    public String image;
    public String name;
    public String type; // 0:表示白纸格等
    public int id;
    public int pageId;
    public int pageNum;
    public int scoreAlgoVersion;  // 书写打分算法版本，0=无，1=第一版， 2=第二版
    public Long lastWriteTime;
    public String isNeedDoScore;
    /**
     * Calling equals on the literal means a null flag yields false instead of throwing.
     */
    public boolean isNeedScore(){
        return "1".equals(this.isNeedDoScore);
    }
    /**
     * Only "0" marks the white-paper grid type; null or any other code yields false.
     */
    public boolean isWhiteWriteType(){
        return "0".equals(type);
    }
}
