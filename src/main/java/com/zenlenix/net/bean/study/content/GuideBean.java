/*
 * Two plain strings naming the guide video; neither is checked here.
 */
package com.zenlenix.net.bean.study.content;

/**
 * Guide video of a content.
 */
public class GuideBean {
    public String videoId;
    public String video;
}
