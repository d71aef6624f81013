/*
 * A plain holder read by Holder.showEmpty; emptyText stays null until assigned.
 */
package com.zenlenix.gloading;

/**
 * Extra data for a Gloading holder: the text its empty state shows.
 */
public class GloadingExtra {
    public String emptyText;
}
