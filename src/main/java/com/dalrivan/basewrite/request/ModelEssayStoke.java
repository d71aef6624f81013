/*
 * Holds one handwriting stroke record of a model essay, keyed by component, page, table and user
 * ids, with the stroke data kept as a string; ModelEssay keeps both original and user strokes as
 * lists of this type.
 */
package com.dalrivan.basewrite.request;

import java.io.Serializable;

public class ModelEssayStoke implements Serializable {

    public int componentsId;
    public String createTime;
    public String handwriting;
    public int hwId;
    public int modelEssay;
    public int pageId;
    public int tableId;
    public int userId;

    public ModelEssayStoke() {
    }

    /**
     * Sets only the component id and stroke string; every other int stays 0 and createTime stays
     * null.
     */
    public ModelEssayStoke(int componentsId, String handwriting) {
        this.componentsId = componentsId;
        this.handwriting = handwriting;
    }

    @Override
    public String toString() {
        return "ModelEssayStoke{" +
                "componentsId=" + componentsId +
                ", createTime='" + createTime + '\'' +
                ", handwriting='" + handwriting + '\'' +
                ", hwId=" + hwId +
                ", modelEssay=" + modelEssay +
                ", pageId=" + pageId +
                ", tableId=" + tableId +
                ", userId=" + userId +
                '}';
    }
}
