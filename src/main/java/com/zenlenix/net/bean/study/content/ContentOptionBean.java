/*
 * One answer option with media, sort order and selection and correctness flags.
 */
package com.zenlenix.net.bean.study.content;

public class ContentOptionBean {
    public String id;
    public String image;
    public String text;
    public String audio;
    public String avatar;
    public int sort;
    /**
     * Starts as false on construction, while isRight starts null.
     */
    public Boolean isSelected = false;
    public Boolean isRight;

    /**
     * Null counts as a wrong answer.
     */
    public boolean isRight(){
        return isRight == null ? false:isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }
}
