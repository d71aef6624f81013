/*
 * Prompt audio, rightAudio, image and text strings, plus a list of answer options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a voice-word content.
 */
public class VoiceWordBean {
    public String audio;
    public String rightAudio;
    public String image;
    public String text;
    public List<ContentOptionBean> options;
}
