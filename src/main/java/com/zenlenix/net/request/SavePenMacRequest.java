/*
 * Single-field body holding the bleMac string; nothing here checks its format.
 */
package com.zenlenix.net.request;

public class SavePenMacRequest {

    public String bleMac; //11:22:33:33:66:77

}
