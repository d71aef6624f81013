/*
 * An immutable value: all three fields are final and set once by the constructor, and message may
 * be null.
 */
package com.melnora.app.viewmodel;

/**
 * An error or message a view model posts to its screen: a type, a code and the text.
 */
public class ErrorEvent {
    public final int type;
    public final int code;
    public final String message;

    public ErrorEvent(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
