/*
 * Plain request body holding customer id, type and day ints, nothing more.
 */
package com.zenlenix.net.request;

public class AchievementFirstRequest {
    public int customerId;
    public int type;
    public int day;
}
