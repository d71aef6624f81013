package com.zenlenix.net.bean;

/**
 * One item of the circle list reply; no caller reads its fields.
 */
public class CircleBean {
}
