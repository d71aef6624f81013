/*
 * Option with an image source, a color and a correctness flag.
 */
package com.zenlenix.net.bean.study.editor;

public class PropsOptionBean {
    public String src;
    public String color;
    public Boolean isRight;

    /**
     * Null counts as not right.
     */
    public boolean isRight(){
        return isRight == null ? false:isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }
}
