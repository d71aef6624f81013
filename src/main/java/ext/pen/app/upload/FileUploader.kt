/*
 * Blocks the calling thread until uploadItems finishes, then keeps the input files whose key came
 * back with errMsg success, in input order.
 */
package ext.pen.app.upload

import android.content.Context
import app.upload.OssUploader
import app.upload.UploadWriteTaskItem
import kotlinx.coroutines.runBlocking

/** A file to upload: its bytes and the storage key. */
typealias UploadFile = UploadWriteTaskItem

/** Uploads files through the OSS client and returns those that were stored. */
object FileUploader {
    @JvmStatic
    fun upload(context: Context, files: List<UploadFile>): List<UploadFile> = runBlocking {
        // OssUploader reports each stored file as (key, "success")
        val stored = OssUploader.uploadItems(context, files).filter { it.errMsg == "success" }.map { it.url }.toSet()
        // Files that share a stored key all pass; a file missing from the reply is dropped.
        files.filter { it.key in stored }
    }
}
