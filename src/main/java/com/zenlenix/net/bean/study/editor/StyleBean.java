/*
 * All five values are ints, so fractional positions, sizes or angles are not kept.
 */
package com.zenlenix.net.bean.study.editor;

/**
 * Position and size of an editor component.
 */
public class StyleBean {
    public int top;
    public int left;
    public int width;
    public int height;
    public int rotate;
}
