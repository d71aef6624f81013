/*
 * A page of results that Gson fills by field name; fields stay 0 or null when the body omits them.
 */
package com.zenlenix.net;

import java.util.List;

/** One page of a paged list from the gateway. */
public class ListResponse<T> {
    public List<T> list;
    public int currentPage;
    public int pageSize;
    public int pages;
    public int total;
}
