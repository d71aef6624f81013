package com.zenlenix.net.bean;

/**
 * One item of the purchased course list reply; no caller reads its fields.
 */
public class CoursePurchaseBean {
}
