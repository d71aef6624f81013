/*
 * Login fields sent with an SMS code: country code, mobile number, the code, a type and device
 * info.
 */
package com.zenlenix.net.request;

public class LoginBasicRequest {
    public String countryCode;
    public String mobile;
    public String smsCode;
    public String type;
    public String deviceInfo;
}
