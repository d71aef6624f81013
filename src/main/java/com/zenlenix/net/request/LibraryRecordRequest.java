package com.zenlenix.net.request;

/**
 * Request body with a single int id field, zero unless set.
 */
public class LibraryRecordRequest {
    public int id;
}
