/*
 * Passage text with its audio and rightAudio strings and a list of answer options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a reading-comprehension content (type 2109).
 */
public class ReadingComprehensionBean {
    public String audio;
    public String rightAudio;
    public String text;
    public List<ContentOptionBean> options;
}
