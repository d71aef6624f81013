/*
 * Two plain strings; either may be null when the reply omits it.
 */
package com.zenlenix.net.bean;

/**
 * WeChat account bound to a customer, as the customer response carries it.
 */
public class WechatBean {
    public String nickname;
    public String headimg;
}
