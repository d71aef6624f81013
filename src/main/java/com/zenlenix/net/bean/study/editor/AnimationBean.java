package com.zenlenix.net.bean.study.editor;

/**
 * The boxed fields stay null when absent. The int getters return 0 for a null field, like the
 * other beans.
 */
public class AnimationBean {
    public long id;
    public Integer duration;
    public String name;
    public Integer iterationCount;
    public String type;
    public String displayName;

    public int getDuration() {
        return duration == null ? 0 : duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getIterationCount() {
        return iterationCount == null ? 0 : iterationCount;
    }

    public void setIterationCount(Integer iterationCount) {
        this.iterationCount = iterationCount;
    }
}
