package com.zenlenix.net.bean;

/**
 * The homework detail reply, and one item of the homework list; no caller reads its fields.
 */
public class HomeworkItemBean {
}
