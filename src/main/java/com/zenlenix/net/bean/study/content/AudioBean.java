/*
 * Two media strings, kept as given and not checked here.
 */
package com.zenlenix.net.bean.study.content;

/**
 * Detail of an audio content (type 1102).
 */
public class AudioBean {
    public String audio;
    public String image;
}
