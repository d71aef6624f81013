/*
 * context is the point's text as a raw string.
 */
package com.zenlenix.net.bean.study.content;

/**
 * A knowledge point of a content.
 */
public class KnowledgeBean {
    public String context;
}
