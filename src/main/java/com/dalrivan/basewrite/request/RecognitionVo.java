/*
 * Pairs a component id with its recognition strings for ReqScore's recognitionVoList; componentsId
 * is a boxed Integer and may be null.
 */
package com.dalrivan.basewrite.request;

public class RecognitionVo {
    public Integer componentsId;
    public String[] recognition;

    public Integer getComponentsId() {
        return componentsId;
    }

    public String[] getRecognition() {
        return recognition;
    }

    public void setComponentsId(Integer componentsId) {
        this.componentsId = componentsId;
    }

    public void setRecognition(String[] recognition) {
        this.recognition = recognition;
    }
}
