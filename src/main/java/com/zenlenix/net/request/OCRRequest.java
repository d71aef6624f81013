/*
 * Request body holding one image URL, supplied to its only constructor.
 */
package com.zenlenix.net.request;

public class OCRRequest {
    public String imageUrl;

    public OCRRequest(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
