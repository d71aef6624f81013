/*
 * The type parameter lets one class carry every editor type's components. version is a long, and
 * events and components may be null.
 */
package com.zenlenix.net.bean.study.editor;

import com.zenlenix.net.bean.study.BackgroundBean;

import java.util.List;

/**
 * Detail of an editor content (types 2201-2209); T is the type of the components' prop options.
 */
public class EditorBean<T> {
    public long version;
    public BackgroundBean background;
    public List<EventBean> events;
    public List<ComponentBean<T>> components;
}
