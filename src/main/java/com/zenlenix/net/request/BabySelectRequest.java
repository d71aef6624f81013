/*
 * Two ids, sent as the request body; both are 0 when not set.
 */
package com.zenlenix.net.request;

/**
 * Body of the baby select request.
 */
public class BabySelectRequest {
    public int babyId;
    public int customerId;
}
