/*
 * Renders views into bitmaps. One viewShot draws after pending layout through post and hands back
 * a compressed bitmap; the other draws at once and writes a PNG to a path through
 * compressAndGenImage. Each returns its result through a callback, together with a status string.
 */
package com.melnora.app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.device.BitmapUtils
import app.log.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CustomViewUtils {
    /**
     * 将bitmap压缩成png  并生成文件
     * @param image
     * @param outPath
     */
    @Throws(IOException::class)
    fun compressAndGenImage(image: Bitmap, outPath: String) {
        val os = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value of 100 here.
        image.compress(Bitmap.CompressFormat.PNG, 100, os)
        val fos = FileOutputStream(outPath)
        fos.write(os.toByteArray())
        fos.flush()
        fos.close()
    }


    fun viewShot(v: View?, callback: (Bitmap?,String) -> Unit) {
        if (v == null) {
            callback(null,"view is null")
            return
        }
        try{
            // Drawing inside post runs on the UI thread after pending layout, when the view's size
            // is set.
            v.post {
                val b = Bitmap.createBitmap(v.width, v.measuredHeight, Bitmap.Config.ARGB_8888)
                val c = Canvas(b)
                v.draw(c)
                callback.invoke(BitmapUtils.compress(b, 50),"ok")
            }
        }catch (e:Exception){
            e.printStackTrace()
            callback.invoke(null,e.toString())
        }
    }

    fun viewShot(v: View?, savePath: String, callback: (Boolean,String) -> Unit) {
        if (v == null) {
            callback(false,"view is null")
            return
        }
        // Runs synchronously with ARGB_4444, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_4444)
        val c = Canvas(b)
        v.draw(c)
        val f = File(savePath)
        if (!f.exists()) {
            try {
                f.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                callback.invoke(false,"file error: $e")
            }
        }
        try {
            compressAndGenImage(b, savePath)
            Logger.d("--->截图保存地址：$savePath")
            // On success the callback's string carries the save path rather than a message.
            callback.invoke(true,savePath)
        } catch (e: IOException) {
            e.printStackTrace()
            callback.invoke(false,e.toString())
        }
    }
}
