package com.melnora.app.request;

/**
 * Plain bean holding a component id, an array of recognition strings and a word image string,
 * reached only through its getters and setters.
 */
public class RecognitionVo {
    private Integer componentsId;
    private String[] recognition;
    private String wordImage;

    public Integer getComponentsId() {
        return componentsId;
    }
    public String[] getRecognition() {
        return recognition;
    }
    public String getWordImage() {
        return wordImage;
    }

    public void setComponentsId(Integer componentsId) {
        this.componentsId = componentsId;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getRecognition.
     */
    public void setRecognition(String[] recognition) {
        this.recognition = recognition;
    }

    public void setWordImage(String wordImage) {
        this.wordImage = wordImage;
    }
}
