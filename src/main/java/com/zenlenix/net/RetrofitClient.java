/*
 * A singleton API client built on ApiRetrofit that adds an interceptor stamping each request with
 * auth and device headers. getRequestHeader picks a token when it is called. It tries mToken
 * first, then the application token, then the stored user row. With no token it falls back to the
 * parent's interceptor.
 */
package com.zenlenix.net;

import android.text.TextUtils;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.User;
import com.zenlenix.db.dao.UserDao;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitClient extends ApiRetrofit {
    /**
     * Read by the no-argument constructor and getInstance, so it must be set before the first
     * instance is built.
     */
    public static String BASE_URL = "";

    private static RetrofitClient mInstance;

    public RetrofitClient() {
        this(BASE_URL);
    }

    public static RetrofitClient getInstance() {
        return getInstance(BASE_URL);
    }

    /**
     * Dropping the instance makes the next getInstance build a new client with the current
     * BASE_URL.
     */
    public static void release() {
        mInstance = null;
    }

    @Override
    public boolean debug() {
        return false;
    }

    @Override
    public Interceptor getRequestHeader() {
        String token;
        if (!TextUtils.isEmpty(mToken)) {
            token = mToken;
        } else {
            token = BaseApplication.Companion.getToken();
            if (TextUtils.isEmpty(token)) {
                UserDao dao = DbManager.getInstance().getDataBase().userDao();
                // A failed database read is printed and leaves token at the application value.
                try {
                    User user = dao.load();
                    if (user != null) {
                        token = user.token;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only a null token selects the parent's interceptor; an empty string still gets the
        // custom headers.
        if (token == null) {
            return super.getRequestHeader();
        }
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                long currentTimeMillis = System.currentTimeMillis();
                BaseApplication.Companion instance = BaseApplication.Companion;
                // A fresh signature is created per request and sent as the sign header together
                // with the millisecond timestamp.
                String sign = "" + instance.createSignature();
                builder.header("timestamp", "" + currentTimeMillis);
                // The token header is read from the application holder on every request, not from
                // the token chosen above, which only decides whether this interceptor is used.
                builder.header("token", instance.getToken());
                builder.header("terminal", "android");
                builder.header("product", "supernova");
                builder.header("tokenType", instance.getAppType());
                builder.header("deviceNo", instance.getDeviceNo());
                builder.header("deviceInfo", instance.getDeviceInfo());
                builder.header("version", instance.getSystemVersion());
                builder.header("sign", sign);
                // Rebuilds the request with its original method and body so that only the headers
                // change.
                return chain.proceed(builder.method(request.method(), request.body()).build());
            }
        };
    }

    public RetrofitClient(String baseUrl) {
        super(baseUrl);
    }

    public RetrofitClient(String baseUrl, String coursesBaseUrl) {
        super(baseUrl, coursesBaseUrl);
    }

    /**
     * Once an instance exists, the baseUrl argument is ignored until release is called.
     */
    public static RetrofitClient getInstance(String baseUrl) {
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                // The second check inside the lock makes concurrent first calls build only one
                // instance.
                if (mInstance == null) {
                    mInstance = new RetrofitClient(baseUrl);
                }
            }
        }
        return mInstance;
    }
}
