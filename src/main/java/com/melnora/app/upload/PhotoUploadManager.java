/*
 * Uploads a batch of photos described by an UploadInfo, reading each photo from a file path or
 * from a byte array, through BaseUpload's hooks. initObjectKeys gives every photo a numbered key
 * and stores it on the photo. uploadPhotoToOSS sends each photo whose key is not yet in
 * mSuccessObjectKeyList and reports percent progress. handleSuccess returns the keys that
 * succeeded, in photo order.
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

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadManager extends BaseUpload {
    // 用户相册信息
    private UploadInfo mUploadInfo;
    private List<String> mObjectKeyList;

    public PhotoUploadManager(Context context) {
        super(context);
    }

    /**
     * 上传照片
     *
     * @param uploadInfo
     */
    public void uploadPhotos(UploadInfo uploadInfo) {
        XLog.d("old.uploadInfo:" + mUploadInfo);
        XLog.d("new.uploadInfo:" + uploadInfo);
        // These identity checks only log whether the same info object or list is submitted again;
        // they do not change the flow.
        if (uploadInfo == mUploadInfo) {
            XLog.d("uploadInfo is equals=================");
        }
        XLog.d("old.photoList:" + (mUploadInfo == null ? "null" : mUploadInfo.mPhotoInfoList));
        XLog.d("new.photoList:" + (uploadInfo == null ? "null" : uploadInfo.mPhotoInfoList));
        if (mUploadInfo != null && mUploadInfo.mPhotoInfoList == uploadInfo.mPhotoInfoList) {
            XLog.d("photoInfoList is equals=================");
        }
        this.mUploadInfo = uploadInfo;
        // Progress and completion are measured against the total stored in UploadInfo, not against
        // the list size.
        mTotalCount = mUploadInfo.mTotalCount;
        mSuccessObjectKeyList.clear();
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
            return Observable.error(new ApiException("用户已取消上传", 2));
        }
        return Observable
                .fromIterable(mUploadInfo.mPhotoInfoList)
                .filter(photoInfo -> {
                    String objectKey = photoInfo.ossObjectKey;
                    // Photos whose keys are already in the success list are skipped, so no photo
                    // is sent twice within the list's current contents.
                    return !mSuccessObjectKeyList.contains(objectKey);
                })
                .flatMap(photoInfo -> {
                    String objectKey = photoInfo.ossObjectKey;
                    // isMultiPath decides the source for the whole batch: file paths when true,
                    // in-memory bytes otherwise.
                    if (mUploadInfo.isMultiPath()) {
                        return mOssFileManager.start(photoInfo.path, objectKey, 2);
                    } else {
                        return mOssFileManager.start(photoInfo.bytes, objectKey, 2);
                    }
                })
                .doOnNext(objectKey -> {
                    onUploadOssSuccess(objectKey);
                    if (this.mListener != null) {
                        int index = mSuccessObjectKeyList.size();
                        // Float division avoids an integer result of 0; for example, 3 done of 4
                        // gives 3/4*100 = 75, and 1 of 3 gives 33.3, which the cast truncates to
                        // 33.
                        this.mListener.onUploadProgress((int) ((float) index / mUploadInfo.mTotalCount * 100));
                    }
                });
    }

    @Override
    protected void initObjectKeys() {
        String fileName = "app/image/android_hw_image_";
        mUploadObjectKey = fileName;
        this.mSuccessObjectKeyList.clear();
        mObjectKeyList = new ArrayList<>();
        for (int i = 0; i < mUploadInfo.mPhotoInfoList.size(); i++) {
            UploadInfo.PhotoInfo photoInfo = mUploadInfo.mPhotoInfoList.get(i);
            int width = photoInfo.width;
            int height = photoInfo.height;
            // For example, the second photo at 800x600 gets "app/image/android_hw_image_" plus the
            // millis, then "-2_800x600.jpg"; the index i+1 keeps keys distinct when several photos
            // share the same millisecond.
            String objectKey = mUploadObjectKey + System.currentTimeMillis() + "-" + (i + 1) + "_" + width + "x" + height + ".jpg";
            // Stored on the photo so that the filter and the upload in uploadPhotoToOSS use this
            // same key.
            photoInfo.ossObjectKey = objectKey;
            mObjectKeyList.add(objectKey);
        }
    }

    @Override
    protected void handleSuccess() {
        this.mFailType = -1;
        List<String> successList = new ArrayList<>();
        // Walks mObjectKeyList rather than the success list, so the result keeps the original
        // photo order.
        for (String objectKey : mObjectKeyList) {
            final boolean isSUccess = isSuccess(objectKey);
            XLog.d("objectLey:" + objectKey + ",isSUccess:" + isSUccess);
            if (isSUccess) {
                successList.add(objectKey);
            }
        }
        if (this.mListener != null) {
            this.mListener.onUploadSuccess(successList);
        }
    }

    /**
     * A linear search by equals, the same as a contains check on the success list.
     */
    private boolean isSuccess(String objectKey) {
        for (String key : mSuccessObjectKeyList) {
            if (key.equals(objectKey)) {
                return true;
            }
        }
        return false;
    }

}
