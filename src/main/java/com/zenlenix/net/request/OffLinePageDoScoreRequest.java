/*
 * Identifies one written word on a customer page by component id, word, page id and table id.
 */
package com.zenlenix.net.request;

public class OffLinePageDoScoreRequest {
    public int componentId;
    public String word;
    public int customerPageId;
    public int tableId;
}
