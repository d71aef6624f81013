/*
 * Fills BaseUpload's hooks for a single avatar image held in memory as bytes. It requests STS
 * credentials, builds a timestamped key under "app/image/baby_head_", uploads the bytes, and
 * reports the key that the upload returns.
 */
package com.melnora.app.upload;

import android.content.Context;

import com.zenlenix.net.ApiException;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.ApiService;
import com.zenlenix.net.response.UploadParamResponse;
import com.yuri.xlog.XLog;

import io.reactivex.Observable;

public class AvatarUploadManager extends BaseUpload {
    private byte[] mAvatarBytes;
    private String mObjectKey;
    public AvatarUploadManager(Context context) {
        super(context);
    }

    public void uploadAvatar(byte[] bytes) {
        this.mAvatarBytes = bytes;
        // A single image, so the expected total is 1.
        this.mTotalCount = 1;
        this.mSuccessObjectKeyList.clear();
        startUpload();
    }

    @Override
    protected Observable<UploadParamResponse> getUploadParam() {
        this.mListener.onPreStart();
        return RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .ossCertificateSTS()
                .map(new ApiResponseFunc<>())
                .map(response -> response.data);
    }

    @Override
    protected Observable<String> uploadPhotoToOSS() {
        XLog.d();
        if (mIsCancel) {
            XLog.d("cancel");
            // A cancel fails the chain with an ApiException that carries tag 2.
            return Observable.error(new ApiException("用户已取消上传", 2));
        }
        return mOssFileManager
                .start(mAvatarBytes, mUploadObjectKey, 2)
                .doOnNext(objectKey -> {
                    // Keeps the key that the upload emits; handleSuccess reports this key, not
                    // mUploadObjectKey.
                    mObjectKey = objectKey;
                    this.mSuccessObjectKeyList.add(objectKey);
                });
    }

    @Override
    protected void initObjectKeys() {
        String fileName = "app/image/";
        // The millisecond timestamp gives each avatar a new key, for example
        // "app/image/baby_head_" plus the current millis plus ".jpg".
        mUploadObjectKey = fileName + "baby_head_" + System.currentTimeMillis() + ".jpg";
        this.mSuccessObjectKeyList.clear();
    }

    @Override
    protected void handleSuccess() {
        this.mFailType = -1;
        String url = mObjectKey;
        if (this.mListener != null) {
            this.mListener.onUploadSuccess(url);
        }
    }
}
