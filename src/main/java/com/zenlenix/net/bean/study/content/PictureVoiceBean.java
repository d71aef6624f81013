/*
 * Prompt media and text, a cn string, and a list of answer options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a picture-voice content.
 */
public class PictureVoiceBean {
    public String audio;
    public String image;
    public String text;
    public String cn;
    public List<ContentOptionBean> options;
}
