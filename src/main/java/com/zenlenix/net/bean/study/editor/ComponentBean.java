/*
 * Editor component carrying action, grouping, style, animations and typed props.
 */
package com.zenlenix.net.bean.study.editor;

import java.util.List;

/**
 * T is passed to PropsBean, where it types the options list.
 */
public class ComponentBean<T> {
    public long id;
    public String actionData;
    public String actionType;
    public String group;
    public String type;
    public String name;
    public Boolean hidden;
    public StyleBean styles;
    public List<AnimationBean> animations;
    public PropsBean<T> props;

    /**
     * Null counts as visible.
     */
    public boolean isHidden() {
        return hidden == null ? false : hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }
}
