/*
 * Audio, image, text and pinyin strings, kept as given.
 */
package com.zenlenix.net.bean.study.content;

/**
 * Detail of a sentence-reading content.
 */
public class SentenceReadingBean {
    public String audio;
    public String image;
    public String text;
    public String pinyin;
}
