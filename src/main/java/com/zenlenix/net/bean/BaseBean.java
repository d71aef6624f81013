package com.zenlenix.net.bean;

/**
 * Common base of the course beans.
 */
public class BaseBean {
}
