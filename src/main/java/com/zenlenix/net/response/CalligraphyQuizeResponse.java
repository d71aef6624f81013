/*
 * Response with a boxed Boolean right, which can be null, and an int score.
 */
package com.zenlenix.net.response;

public class CalligraphyQuizeResponse {
    public Boolean right;
    public int score;
}
