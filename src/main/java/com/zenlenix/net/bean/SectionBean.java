package com.zenlenix.net.bean;

/**
 * A section of a lesson as the course endpoints return it.
 */
public class SectionBean {
}
