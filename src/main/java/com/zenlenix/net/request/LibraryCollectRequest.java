/*
 * Request body holding only a libraryId int, zero until assigned.
 */
package com.zenlenix.net.request;

public class LibraryCollectRequest {
    public int libraryId;
}
