/*
 * Subject entry with an image, a style string and an int sort key.
 */
package com.zenlenix.net.response;

public class LiveSubjectResponse {
    public String subject;
    public String image;
    public String style;
    public int sort;
}
