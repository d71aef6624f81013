/*
 * Holds the upload status of a batch of images: a state code with predicate helpers, a count, and
 * a list of ImageItem records whose name, size and dimensions are copied from ImageInfo.
 */
package app.upload;

import com.image.select.bean.ImageInfo;

import java.util.List;

public class UploadState {

    /**
     * 0  未上传  1  上传中  2  上传失败   3 已取消
     */
    public int state;
    /**
     * setState stores any int without checking it. The predicates compare against the STATE_
     * constants below.
     */
    public int count;
    public List<ImageItem> items;


    public boolean isCancelled() {
        return state == STATE_CANCELLED;
    }

    public boolean isUploading() {
        return state == STATE_UPLOADING;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CANCELLED = 3;


    public static class ImageItem {

        public String name;
        public byte[] bytes;

        public int width;
        public int height;
        public int size;
        public String path;

        /**
         * Only name, width, height and size are filled, and name takes the ImageInfo path. bytes
         * and path stay unset. The size is cast from long to int, so it is exact only up to
         * Integer.MAX_VALUE.
         */
        public void copyFrom(ImageInfo localImage) {
            this.name = localImage.getPath();
            this.width = localImage.getWidth();
            this.height = localImage.getHeight();
            this.size = (int) localImage.getSize();
        }
    }
}
