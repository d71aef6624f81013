/*
 * Three ids naming the child, the customer and the praised post.
 */
package com.zenlenix.net.request;

/**
 * Body of the circle praise request.
 */
public class CirclePraiseRequest {
    public int babyId;
    public int customerId;
    public int postId;
}
