/*
 * Hands out one lazily created OkHttpClient; double-checked locking keeps concurrent first calls
 * from creating two. BaseRequest derives each request's builder from it.
 */
package com.dalrivan.basewrite.request.core;

import okhttp3.OkHttpClient;

public class RequestProvider {

    public static OkHttpClient instance;

    public static OkHttpClient get() {
        if (instance == null) {
            synchronized (RequestProvider.class) {
                if (instance == null) {
                    instance = new OkHttpClient();
                }
            }
        }
        return instance;
    }

}
