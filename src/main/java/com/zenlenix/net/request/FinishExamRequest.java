/*
 * Customer exam id and exam duration sent when an exam finishes; both default to 0.
 */
package com.zenlenix.net.request;

import java.io.Serializable;

public class FinishExamRequest implements Serializable {
    public int customerExamId = 0;
    public int examDuration = 0;
}
