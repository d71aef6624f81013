/*
 * Adapts an RxJava resource observer to a DownloadCallback and leaves onNext to subclasses. The
 * start callback fires only when loading display was requested. Completion and errors both end
 * with onFinish, and errors are then split into an API message or a fixed network-failure text.
 */
package app.callback;

import com.zenlenix.net.ApiException;

import io.reactivex.observers.ResourceObserver;

/**
 * 请求监听对象
 */
public abstract class CallbackObserver<T> extends ResourceObserver<T> {
    private DownloadCallback callback;
    private boolean showLoading;

    public CallbackObserver(DownloadCallback callback) {
        this.callback = callback;
    }

    public CallbackObserver(DownloadCallback callback, boolean showLoading) {
        this.callback = callback;
        this.showLoading = showLoading;
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFinish();
            // An ApiException's own message is passed on; any other throwable gets the fixed retry
            // text.
            if (e instanceof ApiException) {
                callback.onMessage(e.getMessage());
            } else {
                callback.onFailure("网络连接失败，请重试");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null && showLoading) {
            callback.onStart();
        }
    }
}
