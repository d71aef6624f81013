/*
 * Request body with one difficulty string, null until it is assigned.
 */
package com.zenlenix.net.request;

public class WriteDifficultyRequest {
    public String difficulty;
}
