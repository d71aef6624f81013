/*
 * Editor event linking an action to an animation and a target id.
 */
package com.zenlenix.net.bean.study.editor;

public class EventBean {
    public Boolean deletable; // 是否应该被删除
    /**
     * Typed as Object, so callers must cast based on actionType.
     */
    public Object actionData;
    public String actionType;
    public String name;
    public long animationId;
    public long target;

    /**
     * Null counts as not deletable; only an explicit true returns true.
     */
    public boolean canDelete() {
        return deletable == null ? false : deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }
}
