/*
 * Typed holder for one content item, read the same way from the detail and list replies. The
 * fields are filled directly from the reply, and the nullable wrappers (duration and hasGuide)
 * stay null when the reply omits them.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

/**
 * A content as gateway/contents/detail and gateway/contents/list return it; detail is the JSON of
 * the type-specific part (WordBlankBean, EditorBean, ...), read by the model of that type.
 */
public class ContentBean {
    public long id;
    public String code;
    public String type;
    public String picture;
    public String name;
    public Integer duration;
    public String detail;
    public String status;
    public String groupType;
    public String editorType;
    public String friendlyType;
    public String guideType;
    public Boolean hasGuide;
    public String subject;
    public List<KnowledgeBean> knowledgeList;

    /**
     * Maps a null hasGuide to false, so callers get a plain boolean without a null check; a true
     * or false value passes through unchanged.
     */
    public boolean hasGuide() {
        return hasGuide == null ? false : hasGuide;
    }
}
