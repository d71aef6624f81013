/*
 * Holds the API handle and one CompositeDisposable for all requests a subclass starts, plus the
 * observer that turns RxJava events into LoadCallback calls. RxHttpObserver is an inner class, so
 * each one adds its Disposable to the enclosing model's composite, and cancel() disposes every
 * pending request at once.
 */
package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.net.ApiException;
import com.zenlenix.net.NetworkUtil;

import app.callback.LoadCallback;
import app.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseModel<T> {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    public T mApi;

    /**
     * This T is separate from the model's T: here it is one response's type, while the outer T is
     * the API interface.
     */
    public class RxHttpObserver<T> implements Observer<T> {
        private LoadCallback<T> callback;

        public RxHttpObserver(LoadCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registered before the network check; a request that fails early is removed and
            // disposed here so it reports only one error.
            addDisposable(d);
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.Companion.getInstance())) {
                compositeDisposable.remove(d);
                // Goes through this observer's own onError, so the message matches the first check
                // below and reaches the callback with code -100.
                onError(new RuntimeException("请检查网络连接"));
            }
        }

        @Override
        public void onNext(T value) {
            if (callback != null) {
                callback.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                ApiException result = (ApiException) e;
                // code -200 is treated as a success without data
                if (result.code == -200) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    e.printStackTrace();
                    Logger.e("code:" + result.code + ",msg:" + result.getMessage());
                    if (callback != null) {
                        callback.onError(result.code, result.getMessage());
                    }
                }
            } else {
                e.printStackTrace();
                // A null message becomes the default retry text, which matches none of the checks
                // below and so ends as code -200.
                String message = e.getMessage() == null ? "请求失败，请重试" : e.getMessage();
                Logger.e(message);

                if (callback == null) return;
                // The first substring match wins: a message like "failed to connect to host" gives
                // -100 with the timeout text, and one holding both "404" and "timeout" gives 404.
                if (message.contains("请检查网络连接")) {
                    callback.onError(-100, "请检查网络连接");
                } else if (message.contains("No address associated with hostname")) {
                    callback.onError(-100, "请检查网络连接");
                } else if (message.contains("404")) {
                    callback.onError(404, "请求地址未知 404");
                } else if (message.contains("timeout") || message.contains("failed to connect to")) {
                    callback.onError(-100, "网络请求超时，请重试");
                } else if (message.contains("502")) {
                    callback.onError(502, "网络错误，请重试");
                } else
                    callback.onError(-200, message);
            }
        }

        @Override
        public void onComplete() {

        }
    }

    public void addDisposable(Disposable d) {
        compositeDisposable.add(d);
    }

    public void cancel() {
        if (!compositeDisposable.isDisposed()) {
            // clear, unlike dispose, leaves the composite open, so requests started after a cancel
            // are still tracked.
            compositeDisposable.clear();
        }
    }

    public Class<T> getTypeClass() {
        // Only a subclass that fixes the type argument works here: HttpModel yields
        // ApiService.class, while a plain BaseModel has no parameterized superclass and the cast
        // throws.
        Type type = getClass().getGenericSuperclass();
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
