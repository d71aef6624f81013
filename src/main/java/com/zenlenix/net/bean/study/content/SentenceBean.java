/*
 * list is an untyped Object, so any JSON shape it holds survives a read-and-write pass unchanged.
 */
package com.zenlenix.net.bean.study.content;

/**
 * One sentence of a sentence content (types 1106, 1107); list is stored back as JSON.
 */
public class SentenceBean {
    public String image;
    public String cn;
    public Object list;
}
