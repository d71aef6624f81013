/*
 * Prompt audio, rightAudio and text strings, plus a list of answer options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a voice-picture content.
 */
public class VoicePictureBean {
    public String audio;
    public String rightAudio;
    public String text;
    public List<ContentOptionBean> options;
}
