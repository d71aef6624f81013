/*
 * The blanks are found by index: each value in checkedArr points into textSplit, and options lists
 * the candidate words.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a sentence-blank content (type 2103); checkedArr holds the textSplit indexes that are blanks.
 */
public class SentenceBlankBean {
    public String audio;
    public String image;
    public String text;
    public List<String> textSplit;
    public List<Integer> checkedArr;
    public List<String> options;
}
