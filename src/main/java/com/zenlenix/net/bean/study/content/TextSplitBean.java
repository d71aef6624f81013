/*
 * One piece of split text with an id and an empty flag.
 */
package com.zenlenix.net.bean.study.content;

public class TextSplitBean {

    public String text;
    public int id;
    public Boolean isEmpty;

    public String innerText;

    /**
     * innerText starts as "" so it can be appended to without a null check.
     */
    public TextSplitBean(){
        innerText = "";
    }

    /**
     * Null counts as not empty.
     */
    public boolean isEmpty() {
        return isEmpty == null ? false : isEmpty;
    }

    public void setEmpty(Boolean empty) {
        isEmpty = empty;
    }
}
