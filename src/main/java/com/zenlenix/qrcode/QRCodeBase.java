/*
 * Holds a QR code payload: a type string that the TYPE_ constants give values for, the customerId,
 * nickname and mobile fields, and a data value of type T.
 */
package com.zenlenix.qrcode;

public class QRCodeBase<T> {
    public static final String TYPE_HOMEWORK_VIEW = "homeworkView";
    public static final String TYPE_HOMEWORK_ADD = "homeworkAdd";
    public static final String TYPE_POSTER = "poster";
    public static final String TYPE_EXERCISE = "questionDetail";
    public static final String TYPE_AI_EVALUATING = "evaluating";

    public int customerId;
    public String type;
    public String nickname;
    public String mobile;
    /**
     * What this holds depends on type.
     */
    public T data;
}
