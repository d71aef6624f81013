/*
 * Storage helpers for the SDK. They locate and create the cache and log directories, create cache
 * files named by a caller-given key, delete directory contents, and read file sizes and MD5
 * digests. Both directories go under penSdk on external storage when it is mounted, otherwise
 * under the app's cache directory. Failures are logged or printed and turned into 0, null or false
 * rather than thrown.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static final String ROOT_DIR = "penSdk";
    public static final String CACHE_DIR = "cache";
    public static final String LOG_DIR = "sdklog";

    /**
     * An existing argument must be a directory, since listFiles returns null for a plain file. The
     * directory's contents are removed but the directory itself is kept. Nested directories are
     * emptied before they are deleted. The result is true whether or not each delete succeeded.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        if (!fileOrDirectory.exists()) {
            return true;
        }

        for (File child : fileOrDirectory.listFiles()) {
            if (child.isDirectory()) {
                deleteRecursive(child);
                child.delete();
            } else {
                if (child.exists()) {
                    child.delete();
                }
            }

        }

        return true;
    }


    /**
     * Empties the cache directory and leaves the directory itself in place.
     */
    public static void clearCache(Context ctx) {

        File cacheDirectory = getCacheDirectory(ctx);

        deleteRecursive(cacheDirectory);
    }

    /**
     * The path is external/penSdk/cache when storage is mounted, otherwise appCache/cache. The
     * directory is created when missing, and a failed mkdirs is not reported.
     */
    public static File getCacheDirectory(Context ctx) {

        StringBuilder sb = new StringBuilder();
        if (FileUtils.isSdCardMounted()) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());

            sb.append(File.separator);

            sb.append(ROOT_DIR);

            sb.append(File.separator);

            sb.append(CACHE_DIR);
        } else {
            sb.append(ctx.getCacheDir().getAbsolutePath());

            sb.append(File.separator);

            sb.append(CACHE_DIR);

        }

        File file = new File(sb.toString());
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * An existing file is returned as is, without checking its content. null means createNewFile
     * threw an IOException.
     */
    public static File getCacheFile(Context context, String md5) {

        File cacheDirectory = getCacheDirectory(context);

        File file = new File(cacheDirectory, md5);

        if (!file.exists()) {

            try {
                file.createNewFile();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        return file;

    }


    /**
     * available() on a FileInputStream gives the bytes left to read, which is the file size at
     * open. It is an int, so sizes are limited to int range. A missing or unreadable file gives 0.
     */
    public static long getFileSize(File file) {

        long result = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                result = fis.available();
            } catch (Exception e) {
                Logger.getInstance().log("----getFileSize---e:" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;


    }

    /**
     * Returns the lowercase hex MD5, or null on failure. BigInteger drops leading zeros, so a
     * digest starting with byte 0A gives a string starting "a" that is shorter than 32 characters.
     */
    public static String getMd5(File f) {


        BigInteger bi = null;

        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(f);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] b = md.digest();
            bi = new BigInteger(1, b);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bi == null ? null : bi.toString(16);

    }


    /**
     * True only for the MEDIA_MOUNTED state, so read-only media count as not mounted. Any
     * exception also gives false.
     */
    public final static boolean isSdCardMounted()

    {

        try {

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))

            {

                return true;

            }

            return false;

        } catch (Exception e) {

            e.printStackTrace();

            return false;

        }

    }


    /**
     * Same layout as the cache directory, but using the sdklog folder.
     */
    public static File getLogDirectory(Context ctx) {
        StringBuilder sb = new StringBuilder();
        if (FileUtils.isSdCardMounted()) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());

            sb.append(File.separator);

            sb.append(ROOT_DIR);

            sb.append(File.separator);

            sb.append(LOG_DIR);
        } else {
            sb.append(ctx.getCacheDir().getAbsolutePath());

            sb.append(File.separator);

            sb.append(LOG_DIR);

        }

        File file = new File(sb.toString());
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        return file;
    }

    /** A byte count as text (see StorageUtils.formatSize). */
    public static String getFormatSize(long bytes) {
        return app.device.StorageUtils.formatSize(bytes);
    }

    /**
     * A null file gives false. A directory is deleted only when it is empty.
     */
    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }
}
