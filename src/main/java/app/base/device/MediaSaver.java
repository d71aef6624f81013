/*
 * Writes a bitmap as PNG into the shared Pictures collection by one of two routes, and the caller
 * picks one by Android version. saveToGallery inserts a MediaStore row and streams into its Uri.
 * saveToFile writes a file directly and then broadcasts a media scan. Both return false instead of
 * throwing, and print any IOException.
 */
package app.base.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves a picture as PNG where the gallery shows it; true when written. */
public final class MediaSaver {

    private MediaSaver() {
    }

    /** Android 10+: through MediaStore, into Pictures. */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists from Android 10, which is why older devices go through saveToFile.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row, and nothing has been written at
        // that point.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A null stream or a failed compress gives false; PNG is lossless, so the quality of
            // 100 has no effect.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Older Android: a file in the public Pictures folder, then a media scan. */
    public static boolean saveToFile(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails only when the folder is absent and cannot be created; an existing folder is
        // reused.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // A file with the same name is overwritten, because FileOutputStream truncates it.
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan is requested only after the stream has closed, so the scanner sees the complete
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
