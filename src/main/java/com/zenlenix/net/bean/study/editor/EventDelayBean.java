/*
 * duration is a float, so fractional delays are kept.
 */
package com.zenlenix.net.bean.study.editor;

/**
 * actionData of a "delay" editor event.
 */
public class EventDelayBean {
    public float duration;
}
