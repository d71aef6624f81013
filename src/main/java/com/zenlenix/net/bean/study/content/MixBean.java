/*
 * Audio, image and text strings, kept as given and unchecked.
 */
package com.zenlenix.net.bean.study.content;

/**
 * Detail of a mixed content (type 1103).
 */
public class MixBean {
    public String audio;
    public String image;
    public String text;
}
