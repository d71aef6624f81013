package com.zenlenix.net.response;

/**
 * The section view-status reply; no caller reads its fields.
 */
public class SectionViewStatusResponse {
}
