/*
 * An RxJava mapping step that passes a response through only when its code marks success and its
 * data is non-null. Otherwise it throws ApiException carrying the code, the message and this
 * instance's tag, which defaults to 0.
 */
package com.zenlenix.net;

import app.log.Logger;

import io.reactivex.functions.Function;

public class ApiResponseFunc<T extends HttpResponse> implements Function<T, T> {

    private int tag = 0;

    public ApiResponseFunc() {
    }

    public ApiResponseFunc(int tag) {
        this.tag = tag;
    }

    @Override
    public T apply(T httpResult) throws Exception {
        if (!httpResult.isSuccess()) {
            Logger.logWarning("code:" + httpResult.code + ",msg:" + httpResult.errmsg);
            throw new ApiException(httpResult.code, httpResult.errmsg, tag);
        }
        if (httpResult.data == null) {
            // -200 marks a successful call that returned no data.
            throw new ApiException(-200, "暂无数据", tag);
        }
        return httpResult;
    }

}
