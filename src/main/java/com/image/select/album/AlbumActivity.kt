/*
 * onCreate queries MediaStore once and fills images and names in step, so a tapped position
 * indexes both. pick decodes the full image and cuts its largest centred square. It then scales
 * the square to CROP_SIZE on each side and compresses it as JPEG at quality 90. Finally it returns
 * the bytes and finishes.
 */
package com.image.select.album

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import java.io.ByteArrayOutputStream

/**
 * The album that AlbumPicker opens: lists the device's images, newest first; the one tapped comes
 * back scaled to a square JPEG under "cropResult".
 */
class AlbumActivity : Activity() {

    private val images = ArrayList<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = ArrayList<String>()
        // A null cursor leaves both lists empty, so the screen shows an empty list.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))
                // A null display name becomes an empty label, so both lists keep equal length.
                names.add(cursor.getString(1) ?: "")
            }
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, position, _ -> pick(images[position]) }
        setContentView(list)
    }

    private fun pick(uri: Uri) {
        // If the stream can't be opened or decoded, pick returns and the activity stays open with
        // no result set.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val side = minOf(bitmap.width, bitmap.height)
        // For a 4000x3000 image, side is 3000 and the crop starts at x 500, y 0.
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        val out = ByteArrayOutputStream()
        Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out)
        setResult(RESULT_OK, Intent().putExtra("cropResult", out.toByteArray()))
        finish()
    }

    companion object {
        private const val CROP_SIZE = 300
    }
}
