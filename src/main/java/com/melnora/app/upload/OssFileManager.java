/*
 * A thin layer over OssClient. The start methods pass their arguments unchanged to uploadBytes or
 * uploadFile, and BaseUpload subclasses chain the returned Observable into their upload stream.
 * One progress listener per client relays the upload's progress.
 */
package com.melnora.app.upload;

import android.content.Context;

import app.upload.OssClient;
import io.reactivex.Observable;

/**
 * OSS uploads of the upload managers (BaseUpload), on the app's OssClient: each call emits the
 * object key once the object is stored.
 */
public class OssFileManager extends OssClient {

    public interface OnOSSResultListener {
        void onOssUploadProgress(long currentSize, long totalSize);
    }

    public OssFileManager(Context context) {
        super(context);
    }

    public void setOnOssResultListener(OnOSSResultListener listener) {
        // Swaps the argument order: the client reports (total, current) and the listener receives
        // (current, total). The listener is called without a null check, so it must not be null.
        setProgressListener((total, current) -> listener.onOssUploadProgress(current, total));
    }

    public Observable<String> start(byte[] data, String objectKey, int tag) {
        return uploadBytes(data, objectKey, tag);
    }

    public Observable<String> start(String path, String objectKey, int tag) {
        return uploadFile(path, objectKey, tag);
    }

    /**
     * Makes the same call as start(String, String, int).
     */
    public Observable<String> startFileUpload(String path, String objectKey, int tag) {
        return uploadFile(path, objectKey, tag);
    }
}
