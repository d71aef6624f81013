/*
 * Holds a customer id and a customer achievement id; as ints both start at 0.
 */
package com.zenlenix.net.request;

public class GetAchievementRequest {

    public int customerId;
    public int customerAchievementId;

}
