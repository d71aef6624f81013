/*
 * Carries one model essay as getModelEssay returns it: the original strokes, the owning component
 * and the user's strokes, with each referenced type also implementing Serializable.
 */
package com.dalrivan.basewrite.request;

import java.io.Serializable;
import java.util.List;

public class ModelEssay implements Serializable {

    /**
     * 原始笔画
     */
    public List<ModelEssayStoke> hwList;

    public ModelEssayComponents components;

    /**
     * 用户笔画
     */
    public List<ModelEssayStoke> userHwList;

    @Override
    public String toString() {
        return "ModelEssay{" +
                "hwList=" + hwList +
                ", components=" + components +
                ", userHwList=" + userHwList +
                '}';
    }
}
