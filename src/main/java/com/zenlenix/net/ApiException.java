/*
 * An unchecked exception carrying the server code, message and a tag; the two-argument constructor
 * leaves code at 0.
 */
package com.zenlenix.net;

/**
 * A failed request: the server's code and message, and a tag naming the step that failed
 * (the upload managers use it to tell a cancel from a network or server failure).
 */
public class ApiException extends RuntimeException {
    public int code;
    public int tag;

    public ApiException(int code, String message, int tag) {
        super(message);
        this.code = code;
        this.tag = tag;
    }

    public ApiException(String message, int tag) {
        super(message);
        this.tag = tag;
    }
}
