package com.zenlenix.net.response;

/**
 * The homework statistics reply; no caller reads its fields.
 */
public class HomeworkStatisticsResponse {
}
