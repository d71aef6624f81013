/*
 * Serializable holder for an advertising image string, a URL string and a boolean flag.
 */
package com.zenlenix.bean;

import java.io.Serializable;

public class ConfigAdvertiseBean implements Serializable {
    public String advertisingImage;
    public boolean advertisingFlag;
    public String advertisingUrl;
}
