package com.melnora.app.request;

import java.io.Serializable;

/**
 * Serializable stroke record tying one handwriting string to its component, table, page, user and
 * hwId, plus a creation time.
 */
public class ModelEssayStoke implements Serializable {
    public int componentsId;
    public String createTime;
    public String handwriting;
    public int hwId;
    public int modelEssay;
    public int pageId;
    public int tableId;
    public int userId;

    /**
     * Leaves every int at 0 and every string null, so fields are filled in after construction.
     */
    public ModelEssayStoke(){}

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

    /**
     * Sets only componentsId and handwriting; hwId, pageId, tableId, userId and modelEssay stay 0,
     * and createTime stays null.
     */
    public ModelEssayStoke(int componentsId, String handwriting) {
        this.componentsId = componentsId;
        this.handwriting = handwriting;
    }
}
