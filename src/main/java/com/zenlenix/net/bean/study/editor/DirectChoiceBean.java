/*
 * Choice holding an image source and a correctness flag.
 */
package com.zenlenix.net.bean.study.editor;

public class DirectChoiceBean {
    public String src;
    public Boolean isRight;

    /**
     * Null counts as a wrong choice.
     */
    public boolean isRight(){
        return isRight == null ? false:isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }
}
