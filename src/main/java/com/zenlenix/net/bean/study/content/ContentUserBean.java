/*
 * Plain holder for one line; sort is an int, and the other fields are strings that may be null.
 */
package com.zenlenix.net.bean.study.content;

/**
 * One speaker line of a conversation content.
 */
public class ContentUserBean {
    public String userType;
    public String userName;
    public String avatar;
    public String audio;
    public String image;
    public String text;
    public int sort;
}
