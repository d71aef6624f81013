/*
 * Exam record id and updated duration, both defaulting to 0.
 */
package com.zenlenix.net.request;

import java.io.Serializable;

public class UpdateExamRequest implements Serializable {
    public int id = 0;
    public int examDuration = 0;
}
