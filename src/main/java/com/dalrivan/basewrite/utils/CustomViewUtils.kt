/*
 * Captures a view into a bitmap and saves it as a PNG file, reporting the outcome through a
 * callback instead of throwing. viewShot draws the view, makes sure the file exists, and then
 * calls compressAndGenImage. That method encodes the image in memory first and then writes the
 * bytes to the path.
 */
package com.dalrivan.basewrite.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import app.log.Logger

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CustomViewUtils {

    @Throws(IOException::class)
    fun compressAndGenImage(image: Bitmap, outPath: String) {
        val os = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, os)
        val outputStream = FileOutputStream(outPath)
        outputStream.write(os.toByteArray())
        outputStream.flush()
        outputStream.close()
    }

    fun viewShot(view: View?, savePath: String, callback: (Boolean, String?) -> Unit) {
        if (view == null) {
            callback(false, "view is null")
            return
        }
        //获取view的屏幕截图
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        // The view must already be laid out: with zero width or height, createBitmap throws before
        // anything is drawn.
        view.draw(canvas)
        //保存截图
        val file = File(savePath)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                callback(false, "file error: $e")
            }
        }

        try {
            compressAndGenImage(bitmap, savePath)
            Logger.log("--->截图保存地址：$savePath")
            callback(true, savePath)
        } catch (e: IOException) {
            e.printStackTrace()
            callback(false, e.toString())
        }

    }
}
