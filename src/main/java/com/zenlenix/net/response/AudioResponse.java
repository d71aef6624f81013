/*
 * One audio entry with its names and media strings; any field may be absent.
 */
package com.zenlenix.net.response;

/**
 * One course audio as the server lists it.
 */
public class AudioResponse {
    public int id;
    public String audio;
    public String image;
    public String lessonName;
    public String levelName;
    public String name;
}
