package com.zenlenix.net.response;

/**
 * The section feedback reply; no caller reads its fields.
 */
public class SectionFeedBackResponse {
}
