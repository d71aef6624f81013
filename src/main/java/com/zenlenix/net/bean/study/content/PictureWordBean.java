/*
 * Prompt audio, image and text, rightAudio, and a list of answer options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a picture-word content.
 */
public class PictureWordBean {
    public String audio;
    public String image;
    public String rightAudio;
    public String text;
    public List<ContentOptionBean> options;
}
