/*
 * Filter for the system test list: label defaults to empty and courseId to -1.
 */
package com.zenlenix.net.request;

public class SystemTestRequest {

    public String label = "";
    public int courseId = -1;

}
