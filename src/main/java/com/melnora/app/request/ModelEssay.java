/*
 * Serializable bundle of one component and two lists of stroke records, hwList and userHwList.
 */
package com.melnora.app.request;

import java.io.Serializable;
import java.util.List;

public class ModelEssay implements  Serializable{
    public ModelEssayComponents components;
    public List<ModelEssayStoke> hwList;
    public List<ModelEssayStoke> userHwList;
}
