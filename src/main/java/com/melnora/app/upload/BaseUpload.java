/*
 * Each upload runs as one RxJava chain that subscribes on the io scheduler and is observed on the
 * Android main thread, so every listener callback and handleSuccess run on the UI thread.
 * Subclasses share state through the protected fields: the key list that onUploadOssSuccess fills,
 * the counts, and the cancel flag that startUpload resets. The flatMap order makes sure OSS is
 * configured before keys are named and the upload begins.
 */
package com.melnora.app.upload;

import android.content.Context;

import com.zenlenix.net.response.UploadParamResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the upload managers: startUpload gets the STS parameters (getUploadParam), sets up OSS,
 * names the objects (initObjectKeys), uploads them (uploadPhotoToOSS) and reports success
 * (handleSuccess) or the failure to mListener.
 */
public abstract class BaseUpload {

    /** Listener of an image upload: the key (single image) or the list of keys (photos) on success. */
    public interface OnUploadListener {
        void onPreStart();

        void onUploadProgress(int percent);

        void onUploadSuccess(Object result);

        void onUploadFail(String reason);
    }

    protected final Context mContext;
    protected final OssFileManager mOssFileManager;
    protected OnUploadListener mListener;
    /**
     * Keys are kept in the order onUploadOssSuccess receives them. startUpload itself never clears
     * this list, so a reused instance keeps keys from earlier runs unless a subclass clears them.
     */
    protected final List<String> mSuccessObjectKeyList = new ArrayList<>();
    protected int mTotalCount;
    protected String mUploadObjectKey;
    protected int mFailType = -1;
    protected boolean mIsCancel;

    public BaseUpload(Context context) {
        mContext = context;
        mOssFileManager = new OssFileManager(context);
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mListener = listener;
    }

    protected abstract Observable<UploadParamResponse> getUploadParam();

    protected abstract Observable<String> uploadPhotoToOSS();

    protected abstract void initObjectKeys();

    protected abstract void handleSuccess();

    protected void initOssManager(UploadParamResponse params) {
        mOssFileManager.init(params);
    }

    protected void onUploadOssSuccess(String objectKey) {
        mSuccessObjectKeyList.add(objectKey);
    }

    protected void startUpload() {
        // Cleared at the start so that a cancellation from a previous run does not carry into this
        // one.
        mIsCancel = false;
        // Emitted keys are ignored by onNext. Success is reported only when the stream completes,
        // through handleSuccess. An error at any step skips the remaining steps and goes to the
        // error handler instead.
        getUploadParam()
                .flatMap(params -> {
                    initOssManager(params);
                    initObjectKeys();
                    return uploadPhotoToOSS();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(objectKey -> {
                }, e -> {
                    // The listener is optional, so a failure with no listener is dropped. The
                    // reason passed on is the throwable's message, which can be null.
                    if (mListener != null) {
                        mListener.onUploadFail(e.getMessage());
                    }
                }, this::handleSuccess);
    }
}
