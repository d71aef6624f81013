/*
 * Holds three counts (getCount, finishCount and totalCount), each public and also reachable
 * through a plain getter and setter.
 */
package com.zenlenix.net.response;

public class AchievementCountResponse {
    public int getCount;
    public int finishCount;
    public int totalCount;

    public int getFinishCount() {
        return finishCount;
    }

    /**
     * Getter for the field literally named getCount, which gives the doubled prefix.
     */
    public int getGetCount() {
        return getCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
