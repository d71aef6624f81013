/*
 * A mutable holder with public fields and no checks, which its users fill and read directly.
 */
package com.melnora.app.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos for PhotoUploadManager: each one's file path (multi-path upload) or bytes, its size, and
 * the OSS key it is given.
 */
public class UploadInfo {
    public List<PhotoInfo> mPhotoInfoList = new ArrayList<>();
    /**
     * Set separately from mPhotoInfoList and never derived from its size, so callers must keep the
     * two in step.
     */
    public int mTotalCount;
    public boolean mMultiPath;

    public boolean isMultiPath() {
        return mMultiPath;
    }

    public static class PhotoInfo {
        public String path;
        public byte[] bytes;
        public int width;
        public int height;
        public String ossObjectKey;
    }
}
