/*
 * Serializable scoring result for one written character: total, recognition and model scores,
 * per-stroke offset and length lists, and stroke count and order differences. getStateStr,
 * isWordRight, isCountLess and isCountMore derive verdicts from those fields, checking them in a
 * fixed priority.
 */
package com.dalrivan.basewrite.request;

import java.io.Serializable;
import java.util.List;

public class Socket implements Serializable {

    public int code;

    public int tableId;

    public int componentsId;

    public int wordId;

    public float totalScore;

    public Socket() {
    }

    /**
     * Checks run in priority order: no score, then recognition score of zero, then any
     * stroke-count difference, then wrong stroke order. Only when none applies is the number
     * shown.
     */
    public String getStateStr() {
        if(noScore !=null && noScore ){
            return "暂无评分";
        }
        if (regScore == 0) {
            return "写错字了";
        }
        if (strokeCountDiff != 0) {
            return "笔数错了";
        }
        if (strokeOrderDiff) {
            return "笔顺错了";
        }

        // Falls back to the score as text; for example, 85.5f becomes 85.5.
        return totalScore + "";
    }

    public Boolean noScore = false;

    public List<Float> strokeOffset;
    public List<Boolean> strokeOffsetResult;
    public List<Float> strokeLengthDiff;
    public List<Boolean> strokeLengthDiffResult;
    public float regScore;
    public Boolean strokeOrderDiff;
    /**
     * Sign gives direction: negative means fewer strokes than expected, positive means more, as
     * isCountLess and isCountMore test.
     */
    public int strokeCountDiff;

    public float  strokeLengthPunish;
    public float  strokeOffsetPunish;

    public int id;
    public String serialNumber;
    public String spellCode;
    public String spellName;
    public String difficulty;

    public String regWord;
    public float modelScore;
    public boolean isRight;

    public int num;

    public Boolean isCountLess() {
        return strokeCountDiff < 0;
    }

    public Boolean isCountMore() {
        return strokeCountDiff > 0;
    }

    public boolean isWordRight() {
        // The same three conditions getStateStr checks, minus the no-score case, so a word can be
        // right while its state text still reads as unscored.
        return regScore > 0 && strokeCountDiff == 0 && !strokeOrderDiff;
    }

    public int strokeUserCount;

    @Override
    public String toString() {
        // Prints only componentsId and totalScore, labelled score.
        return "Socket{" +
                "componentsId=" + componentsId +
                ", score=" + totalScore +
                '}';
    }

    public Socket(int componentsId, float score) {
        this.componentsId = componentsId;
        this.totalScore = score;
    }

}
