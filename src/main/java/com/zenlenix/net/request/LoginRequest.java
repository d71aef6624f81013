/*
 * Same login fields as LoginBasicRequest, without the country code.
 */
package com.zenlenix.net.request;

public class LoginRequest {
    public String mobile;
    public String smsCode;
    public String type;
    public String deviceInfo;
}
