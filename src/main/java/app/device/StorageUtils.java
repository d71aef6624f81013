/*
 * Formats byte counts for display and builds the log and crash folder paths under the app's
 * external files directory, reached through BaseApplication's instance. The folder helpers only
 * build File objects; they do not create the directories.
 */
package app.device;

import com.zenlenix.BaseApplication;

import java.io.File;
import java.util.Locale;

/** Byte counts as text, and the app's log and crash folders on external storage. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** 512B, 1.5KB, 2.3MB, 1.1GB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // Units are powers of 1024 with one decimal in Locale.US: 1536 bytes gives 1.5KB and 1023
        // bytes stays 1023B.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024.0);
    }

    public static String getFormatSize(long bytes) {
        return formatSize(bytes);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static File getLogDir() {
        return new File(BaseApplication.Companion.getInstance().getExternalFilesDir(null), "log");
    }

    public static File getCrashDir() {
        return new File(BaseApplication.Companion.getInstance().getExternalFilesDir(null), "crash");
    }
}
