/*
 * Plain request body carrying two ints, type and duration, with no logic.
 */
package com.zenlenix.net.request;

public class AchievementDurationRequest {
    public int type;
    public int duration;
}
