/*
 * Both fields are strings, so type goes out as text, not as a number.
 */
package com.zenlenix.net.request;

/**
 * Body of the SMS code request of LoginHttpModel (same endpoint as SmsCodeRequest1, without countryCode).
 */
public class SmsCodeRequest {
    public String mobile;
    public String type;
}
