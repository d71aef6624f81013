/*
 * Two strings locating the video, not checked here.
 */
package com.zenlenix.net.bean.study.content;

/**
 * Detail of a video content (type 1101).
 */
public class VideoBean {
    public String videoId;
    public String video;
}
