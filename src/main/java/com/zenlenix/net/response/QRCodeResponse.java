/*
 * Holds a URL string and a long expireSeconds value.
 */
package com.zenlenix.net.response;

public class QRCodeResponse {

    public String url;
    public long expireSeconds;
}
