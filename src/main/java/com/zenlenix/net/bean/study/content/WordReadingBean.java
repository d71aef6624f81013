package com.zenlenix.net.bean.study.content;

/**
 * Detail of a word-reading content.
 */
public class WordReadingBean {
    public String audio;
    public String image;
    public String text;
    public String pinyin;
}
