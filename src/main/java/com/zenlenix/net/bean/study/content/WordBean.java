/*
 * Image, text and audio strings for one word, unchecked.
 */
package com.zenlenix.net.bean.study.content;

/**
 * One word of a word content (type 1105).
 */
public class WordBean {
    public String image;
    public String text;
    public String audio;
}
