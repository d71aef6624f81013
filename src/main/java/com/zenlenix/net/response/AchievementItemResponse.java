/*
 * Holds one achievement's progress and claim state; the two methods derive from status and the two
 * counts whether it is claimed or claimable.
 */
package com.zenlenix.net.response;

import java.io.Serializable;

/**
 * One achievement of the child. status "3" means claimed (getTime is then the claim time in ms);
 * it can be claimed once finishCount reaches limitCount.
 */
public class AchievementItemResponse implements Serializable {
    public int customerAchievementId;
    public String name;
    public String typeName;
    public String cover;
    public String unLockCover;
    public int finishCount;
    public int limitCount;
    public String status;
    /**
     * A boxed Long, so it stays null until the reply supplies a time.
     */
    public Long getTime;

    /**
     * Only the exact string "3" counts; a null or any other status reads as not claimed.
     */
    public boolean isFinished() {
        return "3".equals(status);
    }

    /**
     * For example, finishCount 5 and limitCount 5 with status "1" gives true; the same counts with
     * status "3" give false.
     */
    public boolean canGet() {
        return !isFinished() && finishCount >= limitCount;
    }
}
