/*
 * Chooses where camera photos and cache files go. It prefers public DCIM folders, then an external
 * app cache, then internal cache. createImageFile picks a directory and creates a uniquely named
 * JPEG file in it. getCacheDirectory falls back step by step, from external app cache to
 * context.cacheDir to a hard-coded internal path, so it always returns a File.
 */
package app.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.io.IOException

object PhotoFiles {
    private const val FILE_PREFIX = "IMG_"
    private const val FILE_SUFFIX = ".jpg"
    private const val WRITE_STORAGE_PERMISSION =
        "android.permission.WRITE_EXTERNAL_STORAGE"

    private fun getExternalAppCacheDir(context: Context): File? {
        // Builds the path Android/data/<packageName>/cache under the external storage root by
        // hand.
        val dir = File(File(File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.packageName)
        val cacheDir = File(dir, "cache")
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                // A null return sends getCacheDirectory on to the internal cache.
                return null
            }
            try {
                // The .nomedia marker keeps media scanners from indexing cached files; if creating
                // it fails, the directory is still used.
                val noMediaFile = File(cacheDir, ".nomedia")
                noMediaFile.createNewFile()
            } catch (e: IOException) {
            }
        }
        return cacheDir
    }

    private fun hasStoragePermission(context: Context): Boolean {
        val perm = context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION)
        return perm == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Creates a new image file to store a bitmap.
     *
     * @param context The context.
     * @return The image file.
     * @throws IOException if the file cannot be created
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        var storageDir: File
        // Order of preference: DCIM if storage is mounted, else DCIM/Camera, else the cache
        // directory. An unmounted card skips straight to the cache.
        if (TextUtils.equals(android.os.Environment.getExternalStorageState(), android.os.Environment.MEDIA_MOUNTED)) {
            storageDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)
            if (!storageDir.exists()) {
                storageDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM + "/Camera")
                if (!storageDir.exists()) {
                    storageDir = getCacheDirectory(context, true)
                }
            }
        } else {
            storageDir = getCacheDirectory(context, true)
        }
        // createTempFile inserts a generated number between prefix and suffix, giving names like
        // IMG_<digits>.jpg, and it throws IOException if the directory cannot take the file.
        return File.createTempFile(
                FILE_PREFIX,  /* prefix */
                FILE_SUFFIX,  /* suffix */
                storageDir /* directory */
        )
    }

    @JvmOverloads
    fun getCacheDirectory(context: Context, preferExternal: Boolean = true): File {
        var appCacheDir: File? = null
        // Starts empty so that, if reading the state throws, the mounted check below fails and
        // internal cache is used.
        var externalStorageState: String? = ""
        try {
            externalStorageState = Environment.getExternalStorageState()
        } catch (e: NullPointerException) {
        } catch (e: IncompatibleClassChangeError) {
        }
        appCacheDir = if (preferExternal && android.os.Environment.MEDIA_MOUNTED == externalStorageState && hasStoragePermission(context)) {
            getExternalAppCacheDir(context)
        } else {
            null
        }
        if (appCacheDir == null) {
            appCacheDir = context.cacheDir
        }
        if (appCacheDir == null) {
            // Last resort if context.cacheDir returned null; the path is built from the package
            // name.
            val cacheDirPath = ("/data/data/" + context.packageName
                    + "/cache/")
            appCacheDir = File(cacheDirPath)
        }
        return appCacheDir
    }
}
