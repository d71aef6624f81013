/*
 * Both values are kept as raw strings and not parsed here.
 */
package com.zenlenix.net.bean.study;

/**
 * Background of an editor page.
 */
public class BackgroundBean {
    public String color;
    public String image;
}
