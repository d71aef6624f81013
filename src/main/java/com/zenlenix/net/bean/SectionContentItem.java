/*
 * Wraps one ContentBean; contentRes may be null when the item carries none.
 */
package com.zenlenix.net.bean;

import com.zenlenix.net.bean.study.content.ContentBean;

/**
 * One item of a lesson's content list (gateway/contents/list).
 */
public class SectionContentItem {
    public ContentBean contentRes;
}
