/*
 * One shared image plus the ordered speaker lines; list may be null.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * Detail of a conversation-practice content (type 2106).
 */
public class ConversationPracticeBean {
    public String image;
    public List<ContentUserBean> list;
}
