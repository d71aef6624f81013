/*
 * Base for every HTTP call in this package. A subclass supplies version, action, body type and a
 * TypeReference, and the constructor builds URL, headers and body up front. request() enqueues the
 * call; OkHttp's worker thread parses the JSON reply with getType(), runs preProcessData, and
 * posts the result to a main-thread Handler that closes the dialog and notifies the listener.
 * requestAsync() does the same parse on the calling thread and returns the result or null. The
 * client is built only when a call is sent, so setTimeOut must come first.
 */
package com.dalrivan.basewrite.request.core;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;

import app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the OkHttp Callback for its own call, so onResponse and onFailure run off the main
 * thread and hand results to mHandler.
 */
public abstract class BaseRequest<Params extends BaseParams, Data extends BaseData> implements Callback {

    public static final String KEY = "Audition";
    /**
     * Format with two %s slots filled in order by version and action, for example v1.0 and
     * clearHandWriting.
     */
    public static final String SERVER = com.zenlenix.net.ServerSettings.writeService("https://write-service.example/api/%s/app/%s");
    /**
     * Message.what codes passed from the worker thread to mHandler.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    public static final String TAG = "Request";
    /**
     * When true, finished calls log URL and headers; requestAsync also logs the raw body or error.
     */
    public boolean isDebug = true;
    /**
     * Set by request() or requestAsync(). mHandler and logRequest read it, so neither may run
     * before a call exists.
     */
    public Call mCall;
    public final Handler mHandler;
    public final Dialog mDialog;
    public final BaseResponse mListener;
    public Request.Builder mRequestBuilder;
    public Params mParams;
    public OkHttpClient.Builder mClientBuilder;
    public RequestBody mRequestBody;
    /**
     * Default connect, read and write timeout, in seconds.
     */
    public final int TIME_OUT = 30;

    /**
     * Must return a fresh anonymous TypeReference subclass so fastjson can recover the concrete
     * Data type.
     */
    public abstract TypeReference<Data> getType();

    /**
     * 数据预处理
     *
     * @param data 返回数据
     * @return 返回数据
     */
    public Data preProcessData(Params params, Data data) {
        // Runs on the worker thread, or on the caller's thread for requestAsync, before the result
        // is delivered. Subclasses may adjust or replace the parsed data.
        return data;
    }

    private void onUserLogout() {
    }

    /**
     * @param action   接口名
     * @param bodyType 请求协议
     * @param params   请求参数
     * @param listener 请求监听
     * @param dialog   等待对话框
     */
    public BaseRequest(String version, String action, BodyType bodyType, Params params, BaseResponse listener, Dialog dialog) {
        // 超时
        mClientBuilder = RequestProvider.get().newBuilder().
                connectTimeout(TIME_OUT, TimeUnit.SECONDS).
                readTimeout(TIME_OUT, TimeUnit.SECONDS).
                writeTimeout(TIME_OUT, TimeUnit.SECONDS);

        // The timeout builder above is a copy made from the shared client, so each request tunes
        // its own. The body is serialized from params in this constructor, so later changes to
        // params are not sent.
        mParams = params;
        mRequestBuilder = new Request.Builder();

        String addr = String.format(SERVER, version, action);
        // Only PARAM requests get the channel appended as a query argument. The switch below has
        // no PARAM case, so they carry no body and go out as GET.
        if (bodyType == BodyType.PARAM) {
            addr += (addr.contains("?") ? "&" : "?") + "modelEssayType=" + BaseApplication.Companion.getChannelOrDefault();
        }

        Logger.print("====================  PARAMS  ====================\n" + JSON.toJSONString(params));
        mRequestBuilder.url(addr);
        mRequestBuilder.header("terminal", "android");
        mRequestBuilder.header("tokenType", BaseApplication.Companion.getAppType());
        // This signature header comes from the application and is separate from any sign field
        // inside Params.
        mRequestBuilder.header("sign", BaseApplication.Companion.createSignature());

        if (params != null) {
            switch (bodyType) {
                case JSON:
                    // The body is whatever fastjson serializes from params.
                    mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
                    break;
                case FORM:
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    // getDeclaredFields returns only fields declared on the concrete Params class,
                    // in no guaranteed order. Sorting by name makes the signed string
                    // reproducible.
                    List<Field> fields = Arrays.asList(params.getClass().getDeclaredFields());
                    Collections.sort(fields, new SortByName());
                    StringBuilder arg = new StringBuilder();
                    for (Field field : fields) {
                        // Skips token, which is appended last, the outer-instance reference of
                        // inner classes, static fields and non-public fields.
                        if (field.getName().equals("token") ||field.getName().equals("this$0")|| Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) {
                            continue;
                        }
                        try {
                            Object value = field.get(params);
                            if (value == null) {
                                continue;
                            }
                            // Files become upload parts, typed by extension, and are left out of
                            // the signed string.
                            if (value instanceof File) {
                                File file = (File) value;
                                builder.addPart(Headers.of("Content-Disposition", String.format("form-data; name=\"%1$s\"; filename=\"%2$s\"", field.getName(), file.getName())), RequestBody.create(getMediaType(file), file));
                            } else {
                                builder.addFormDataPart(field.getName(), value.toString());
                                if (arg.length() > 0) {
                                    arg.append("&");
                                }
                                // Joins name=value pairs with &; for example, tableId=5 and
                                // userId=7 give tableId=5&userId=7.
                                arg.append(field.getName()).append("=").append(value.toString());
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    // With token abc the string becomes tableId=5&userId=7&token=abc, and its
                    // SHA-256 is sent as an extra sign part. An empty token adds no sign part.
                    if (!TextUtils.isEmpty(params.token)) {
                        arg.append("&token=").append(params.token);
                        builder.addFormDataPart("sign", Algorithm.SHA256Encrypt(arg.toString()));
                    }
                    mRequestBody = builder.build();

                default:
                    break;
            }
        }

        // Bound to the main looper so the dialog and listener are touched only on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                // The dialog closes on success and failure alike, before the listener runs.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }

                switch (message.what) {
                    case RESULT_SUCCESS:
                        Data data = (Data) message.obj;
                        // A cancelled call or a missing listener suppresses the callback, but the
                        // return_code check below still runs.
                        if (!mCall.isCanceled() && mListener != null) {
                            mListener.onResponse(BaseRequest.this, data);
                        }
                        if ("1034".equals(data.return_code) || "1044".equals(data.return_code)) {
                            onUserLogout();
                        }
                        break;
                    // Failures carry no payload; the listener learns only that the request failed.
                    case RESULT_FAILURE:
                        if (!mCall.isCanceled() && mListener != null) {
                            Logger.printObject(message);
                            mListener.onResponseError(BaseRequest.this);
                        }
                        break;
                }
            }
        };

        // Assigned after the Handler is created, which works because handleMessage reads these
        // fields only once a message arrives.
        mDialog = dialog;
        mListener = listener;
    }


    private MediaType getMediaType(File file) {
        String type = "*/*";
        try {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
            if (type == null) {
                type = "*/*";
            }
        } catch (Exception ignored) {

        }
        return MediaType.parse(type);
    }

    /**
     * Reads the built request from mCall, so it is called only after a call exists.
     */
    private void logRequest() {
        Headers headers = mCall.request().headers();

        Logger.print("====================  ADDR  ====================\n" + mCall.request().url().toString());

        if (headers.size() > 0) {
            Logger.print("==================== HEADER ====================");
        }
        for (int i = 0; i < headers.size(); i++) {
            Logger.print(headers.name(i) + ":" + headers.value(i));
        }
    }

    /**
     * Network-level errors such as timeouts arrive here and share the exception path below.
     */
    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        onFailure(e);
    }

    /**
     * A 2xx response with a body is parsed and posted as RESULT_SUCCESS. Any other status posts
     * RESULT_FAILURE, and read or parse exceptions go through onFailure.
     */
    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                String response_data = body.string();

                //在这里对数据预处理
                Data value = preProcessData(mParams, (Data) JSON.parseObject(response_data, getType()));

                Logger.printObject(value);

                if (isDebug) {
                    logRequest();
                }

                Message msg = new Message();
                msg.obj = value;
                msg.what = RESULT_SUCCESS;
                mHandler.sendMessage(msg);

            } else {
                mHandler.sendEmptyMessage(RESULT_FAILURE);
                if (isDebug) {
                    logRequest();
                }
            }
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * Builds the client from mClientBuilder here, so setTimeOut after this point does not affect
     * this call. Without a body the builder keeps OkHttp's default GET.
     */
    public void request() {
        if (mRequestBody != null) {
            mRequestBuilder.post(mRequestBody);
        }
            Logger.debug("mRequestBoyd...."+String.valueOf(mRequestBody));
        mCall = mClientBuilder.build().newCall(mRequestBuilder.build());
        mCall.enqueue(this);
    }

    /**
     * 同步执行请求
     *
     * @return 返回数据
     */
    @Nullable
    public Data requestAsync() {
        // Blocks the calling thread, so it must not run on Android's main thread. It never touches
        // the dialog or listener, and returns null for a non-2xx status, a missing body or any
        // exception.
        if (mRequestBody != null) {
            mRequestBuilder.post(mRequestBody);
        } else {
            mRequestBuilder.get();
        }
        mCall = mClientBuilder.build().newCall(mRequestBuilder.build());
        try {
            Response response = mCall.execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                String response_data = body.string();
                Data value = preProcessData(mParams, (Data) JSON.parseObject(response_data, getType()));
                if (isDebug) {
                    logRequest();
                    Logger.print("==================== RESULT ====================\n" + response_data);
                }

                // The same logout-code check as the main-thread path, run here on the caller's
                // thread.
                if ("1034".equals(value.return_code) || "1044".equals(value.return_code)) {
                    onUserLogout();
                }

                return value;
            } else {
                if (isDebug) {
                    logRequest();
                    Logger.e("==================== ERRORS ====================\n" + response.code() + ":" + response.message());
                }
            }
        } catch (Exception e) {
            if (isDebug) {
                logRequest();
                Logger.e("==================== ERRORS ====================" + e);
            }
        }

        return null;
    }

    /**
     * Values are seconds and change only this request's builder; the method returns this for
     * chaining before request().
     */
    public BaseRequest<Params, Data> setTimeOut(long ConTimeOut,long WriTimeOut,long ReadTimeOut) {
        // 超时
        mClientBuilder.connectTimeout(ConTimeOut, TimeUnit.SECONDS);
        mClientBuilder.writeTimeout(WriTimeOut, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(ReadTimeOut, TimeUnit.SECONDS);
        return this;
    }


    /**
     * Shared by network errors and exceptions from onResponse; it always posts RESULT_FAILURE.
     */
    private void onFailure(Exception e) {
        mHandler.sendEmptyMessage(RESULT_FAILURE);
        if (isDebug) {
            logRequest();
            Logger.e(TAG, "==================== ERRORS ====================");
            Logger.e(TAG, e);
        }
    }

    /**
     * JSON sends a JSON body, FORM a multipart body, and PARAM only a query argument.
     */
    public enum BodyType {
        //发送的请求体根据协议分为Json/Form/Param
        JSON, FORM, PARAM
    }

    /**
     * Orders by String.compareTo, so uppercase names sort before lowercase and tableId comes
     * before userId.
     */
    public class SortByName implements Comparator<Field> {
        private SortByName() {
        }

        @Override
        public int compare(Field o1, Field o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

}
