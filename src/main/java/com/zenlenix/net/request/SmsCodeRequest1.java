/*
 * Mobile number, country code and type for an SMS code request.
 */
package com.zenlenix.net.request;

public class SmsCodeRequest1 {
    public String mobile;
    public String countryCode;
    public String type;
}
