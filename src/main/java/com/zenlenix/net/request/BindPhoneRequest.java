/*
 * The customer id, the phone number and the SMS code that confirms it.
 */
package com.zenlenix.net.request;

/**
 * Body of the bind-phone request.
 */
public class BindPhoneRequest {
    public int customerId;
    public String mobile;
    public String smsCode;
}
