/*
 * Carries a failure's type, code and message, and code -100 alone marks the network as
 * unavailable.
 */
package com.melnora.app.viewmodel;

public class FailInfo {
    public int type;
    public int code;
    public String errMsg;

    public FailInfo(int type, int code, String errMsg) {
        this.type = type;
        this.code = code;
        this.errMsg = errMsg;
    }

    /**
     * Exact complement of isNetworkNotAvailable, so every instance falls into exactly one of the
     * two cases.
     */
    public boolean isServerError() {
        return code != -100;
    }

    public boolean isNetworkNotAvailable() {
        return code == -100;
    }

    @Override
    public String toString() {
        return "FailInfo{" +
                "type=" + type +
                ", code=" + code +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
