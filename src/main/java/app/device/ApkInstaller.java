/*
 * Opens an APK on disk in the system installer; installApk is a second name for install.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens the system installer on a downloaded APK, shared through the app's FileProvider. */
public final class ApkInstaller {

    private ApkInstaller() {
    }

    public static void install(Context context, String authority, String filePath) {
        // getUriForFile throws IllegalArgumentException when the authority names no provider or
        // the provider's paths do not cover the file.
        Uri uri = FileProvider.getUriForFile(context, authority, new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri, and NEW_TASK lets a non-activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void installApk(Context context, String authority, String filePath) {
        install(context, authority, filePath);
    }
}
