/*
 * An immutable event: both fields are final and set once by the constructor, carrying the error
 * code and the returned code.
 */
package com.zenlenix.event;

/**
 * Result of a WeChat sign-in, posted on the EventBus by the WeChat callback activity.
 */
public class WxLoginEvent {
    public final int errCode;
    public final String code;

    public WxLoginEvent(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }
}
