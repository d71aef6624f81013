/*
 * Small bitmap transforms: PNG bytes, a lossy JPEG round trip, exact-colour replacement on a copy,
 * and insertion into the system gallery. None of them changes the input bitmap.
 */
package app.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Bitmap helpers for handwriting pictures, sharing and uploads. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** PNG bytes of the bitmap. */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bitmap re-encoded as JPEG at this quality (0..100). */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // Decoding the JPEG bytes back gives a new bitmap with the compression artefacts; JPEG has
        // no alpha, so transparent areas come back opaque.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A copy in which every pixel of exactly fromColor becomes toColor (e.g. white to transparent). */
    public static Bitmap replaceBitmapColor(Bitmap bitmap, int fromColor, int toColor) {
        // The copy is ARGB_8888 and mutable so that setPixels can write into it.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = copy.getWidth();
        int h = copy.getHeight();
        int[] pixels = new int[w * h];
        copy.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The match compares the whole ARGB int, alpha included: 0xFFFFFFFF matches opaque
            // white but 0xFEFFFFFF does not, so near-white edge pixels keep their colour.
            if (pixels[i] == fromColor) {
                pixels[i] = toColor;
            }
        }
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        return copy;
    }

    public static Bitmap transform(Bitmap bitmap, int fromColor, int toColor) {
        return replaceBitmapColor(bitmap, fromColor, toColor);
    }

    /** Adds the picture to the system gallery under this title. */
    public static void saveToAlbum(Context context, Bitmap bitmap, String title) throws IOException {
        // insertImage returns null when the gallery insert fails, and that becomes an IOException
        // naming the title.
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null) == null) {
            throw new IOException("could not save " + title + " to the gallery");
        }
    }
}
