/*
 * Section list for a lesson. Purchase, free-lesson and award fields arrive as strings, and three
 * helpers turn them into booleans.
 */
package com.zenlenix.net.response;

import com.zenlenix.net.bean.SectionBean;

import java.util.List;

public class SectionListResponse {
    public String courseName;
    public String levelName;
    public String lessonName;
    public String isPurchase;
    public String isFreeLesson;
    public int goodsId;
    public String isGetAwardMoney;
    public String awardStatus;
    public String courseProductType;
    public boolean unlock;
    public int money;
    public List<SectionBean> list;

    public boolean isBuy(){
        return "1".equals(isPurchase);
    }

    /**
     * A bought lesson is never free: when isBuy() is true this returns false even if isFreeLesson
     * is "1".
     */
    public boolean isFree(){
        return !isBuy() && "1".equals(isFreeLesson);
    }

    /**
     * Only "2" or "3" give true; "0", "1", null or any other value keep the false default.
     */
    public boolean isGetAward(){
        boolean getAward = false;
        if("0".equals(awardStatus) || "1".equals(awardStatus)){
             getAward = false;
        }else if("2".equals(awardStatus) || "3".equals(awardStatus)){
            getAward = true;
        }
        return getAward;
    }
}
