/*
 * Request body with a week number and a subject string only.
 */
package com.zenlenix.net.request;

public class FinishWeekRequest {
    public int week;
    public String subject;
}
