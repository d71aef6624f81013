/*
 * Holds recognition request fields: default view height 1527 and width 1085, language zh_CN, and
 * string fields for pen data, key, address and script type. PenData pairs one x and one y value as
 * strings.
 */
package com.zenlenix.net.request;

public class GetOnlineMyScriptRecognizeRequest {

    public int viewSizeHeight = 1527;
    public int viewSizeWidth = 1085;
    public String languages = "zh_CN";
    public String penData;
    public String applicationKey;
    public String macAddress;
    public String scriptType;

    public static class PenData {
        public String x;
        public String y;

        public PenData(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }

}
