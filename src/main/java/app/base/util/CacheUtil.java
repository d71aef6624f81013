/*
 * Measures and empties the app's internal and external cache folders. sizeOf walks a tree
 * recursively and sums the file lengths. deleteContents walks it depth-first, removes children
 * before their parent and keeps the top folder itself. getCacheSize formats the combined total
 * through StorageUtils.formatSize, while clearImageCache touches only Glide's memory cache.
 */
package app.base.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

import app.device.StorageUtils;

/** The app's cache folders (internal and external): their size as text, and clearing them. */
public final class CacheUtil {

    private CacheUtil() {
    }

    private static long sizeOf(File file) {
        // A null folder counts as 0 bytes, as does a missing path; getExternalCacheDir returns
        // null when external storage is unavailable.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, and such a folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The subfolder is emptied first because File.delete fails on a non-empty
                // directory; failed deletes are ignored.
                deleteContents(child);
            }
            child.delete();
        }
    }

    public static String getCacheSize(Context context) {
        return StorageUtils.formatSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    public static String getTotalCacheSize(Context context) {
        return getCacheSize(context);
    }

    /** Drops Glide's in-memory images; its disk cache lives in the cache folder that clearDataCache empties. */
    public static void clearImageCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void clearDataCache(Context context) {
        clearInternalCache(context);
        clearExternalCache(context);
    }

    public static void clearCache(Context context) {
        clearInternalCache(context);
    }

    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }
}
