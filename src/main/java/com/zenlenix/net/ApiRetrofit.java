/*
 * Each instance builds its own OkHttp client and Retrofit, with a 15-second connect timeout, a
 * 30-second read timeout, Gson conversion and the RxJava 2 adapter. Every request passes through
 * the interceptor from getRequestHeader. create turns a service interface into a Retrofit proxy.
 */
package com.zenlenix.net;

import com.zenlenix.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The gateway's Retrofit: Gson bodies, RxJava 2 and suspend calls, and the header interceptor that
 * the subclass gives (RetrofitClient adds the signed-in user's token).
 */
public class ApiRetrofit {

    protected String mToken;

    private final Retrofit mRetrofit;

    public ApiRetrofit(String baseUrl) {
        this(baseUrl, baseUrl);
    }

    public ApiRetrofit(String baseUrl, String coursesBaseUrl) {
        // getRequestHeader is called during this constructor, before any subclass fields are
        // initialised. An override must therefore read those fields only inside the returned
        // interceptor, which runs for each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getRequestHeader())
                .build();
        // Retrofit rejects a baseUrl that does not end in "/"; relative paths such as
        // gateway/homework/list resolve against it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Delegates to the RetrofitClient subclass, which decides which instance comes back.
     */
    public static ApiRetrofit getInstance(String baseUrl) {
        return RetrofitClient.getInstance(baseUrl);
    }

    public boolean debug() {
        return false;
    }

    /** Headers of a request sent without a token. */
    public Interceptor getRequestHeader() {
        // header() replaces any earlier value of the same name; timestamp is taken anew for every
        // request, in milliseconds.
        return chain -> {
            Request request = chain.request();
            BaseApplication.Companion app = BaseApplication.Companion;
            Request.Builder builder = request.newBuilder()
                    .header("timestamp", "" + System.currentTimeMillis())
                    .header("terminal", "android")
                    .header("product", "supernova")
                    .header("tokenType", app.getAppType())
                    .header("version", app.getSystemVersion())
                    .header("sign", "" + app.createSignature());
            return chain.proceed(builder.build());
        };
    }

    /**
     * Returns a proxy whose calls go through this instance's client and base URL.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
