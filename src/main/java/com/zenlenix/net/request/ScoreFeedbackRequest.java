/*
 * Feedback text with the id and type it applies to; the constructor takes id first, unlike the
 * field order.
 */
package com.zenlenix.net.request;

public class ScoreFeedbackRequest {
    public String feedback;
    public int id;
    public String type;

    public ScoreFeedbackRequest(int id, String feedback, String type) {
        this.feedback = feedback;
        this.id = id;
        this.type = type;
    }
}
