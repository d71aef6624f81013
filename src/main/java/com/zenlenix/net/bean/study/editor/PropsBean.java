/*
 * Component properties covering source, correctness, targets, color, text, duration, avatar, typed
 * options and number and operator lists.
 */
package com.zenlenix.net.bean.study.editor;

import java.util.List;

/**
 * T is the element type of options, fixed by the ComponentBean that holds these props.
 */
public class PropsBean<T> {
    public int id;
    public String src;
    public Boolean isRight;
    public String target; // 目标
    public List<String> targets;
    public String color;
    public String text;  // 文本
    /**
     * Boxed and has no getter, so readers must check for null before unboxing.
     */
    public Integer duration;  // 时长
    public String avatar; //头像
    public List<T> options; // 选项
    public List<String> numbers;
    public List<String> operators;
    /**
     * Stays null when absent, like the other lists here.
     */
    public List<Integer> emptyIndexList;

    /**
     * Null counts as not right.
     */
    public boolean isRight() {
        return isRight == null ? false : isRight;
    }

    /**
     * Each list prints through its own toString, so options show their element type's toString.
     */
    @Override
    public String toString() {
        return "PropsBean{" +
                "id=" + id +
                ", src='" + src + '\'' +
                ", isRight=" + isRight +
                ", target='" + target + '\'' +
                ", targets=" + targets +
                ", color='" + color + '\'' +
                ", text='" + text + '\'' +
                ", duration=" + duration +
                ", avatar='" + avatar + '\'' +
                ", options=" + options +
                ", numbers=" + numbers +
                ", operators=" + operators +
                ", emptyIndexList=" + emptyIndexList +
                '}';
    }
}
