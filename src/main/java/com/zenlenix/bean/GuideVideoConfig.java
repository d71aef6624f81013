/*
 * Serializable holder of nine public String fields; it has no methods, so every value is set and
 * read directly.
 */
package com.zenlenix.bean;

import java.io.Serializable;

public class GuideVideoConfig implements Serializable {
    public String bhbfbtb;
    public String bhwqbtb;
    public String wbzs;
    public String pfjs;
    public String bjpy;
    public String xsbd;
    public String kqznb;
    public String bjnl;
    public String azbx;
}
