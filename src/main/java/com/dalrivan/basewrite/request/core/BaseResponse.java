/*
 * Both callbacks receive the request itself, so one listener can serve several requests.
 */
package com.dalrivan.basewrite.request.core;

/**
 * Listener of one write-service request, called on the main thread.
 */
public interface BaseResponse<Data> {
    void onResponse(BaseRequest<?, ?> request, Data data);

    void onResponseError(BaseRequest<?, ?> request);
}
