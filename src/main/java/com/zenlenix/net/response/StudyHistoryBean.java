package com.zenlenix.net.response;

/**
 * One course of a study-history day.
 */
public class StudyHistoryBean {
}
