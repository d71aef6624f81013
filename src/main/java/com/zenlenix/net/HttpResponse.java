/*
 * Generic response envelope: code 0 means success and 30004 means the login has expired.
 */
package com.zenlenix.net;

public class HttpResponse<T> {
    public int code;
    public String errmsg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
    public boolean isLoginExpired() {
        return code == 30004;
    }
}
