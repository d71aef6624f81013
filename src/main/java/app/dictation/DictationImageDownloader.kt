package app.dictation

import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import app.log.Logger

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3

import java.io.File

/**
 * @describe  听写资源文件下载
 */
class DictationImageDownloader(
    private val activity: AppCompatActivity?,
    private val listener: DownloadListener,
) {
    /**
     * onProgress gets an integer percent of files done; onComplete fires once per finished batch,
     * or at once for an empty one; onError fires for each failed task.
     */
    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onError(message: String?)
    }

    private val imageSuffix = "?x-oss-process=image/quality,q_95"

    private fun toDownloadUrl(url: String): String {
        return if (!TextUtils.isEmpty(url)) {
            var newUrl: String =
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    "http://cdn.example/$url"
                } else {
                    url
                }
            if (newUrl.endsWith(".jpg") || newUrl.endsWith(".png")) {
                newUrl += imageSuffix
            }
            newUrl
        } else {
            ""
        }
    }

    // 已完成的下载数
    private var completedCount = 0

    // 任务列表
    private var tasks: Array<DownloadTask>? = null


    fun cancelTasks() {
        val currentTasks = tasks
        if (currentTasks != null && currentTasks.isNotEmpty()) {
            DownloadTask.cancel(currentTasks)
        }
    }

    /**
     * Drops a trailing imageSuffix, then keeps the text after the last "/", so "p/a.png" gives
     * "a.png"; a string with no slash comes back whole, because lastIndexOf returns -1 and the cut
     * starts at 0.
     */
    fun extractFileName(fileName: String): String {
        if (fileName.isEmpty()) {
            return ""
        }
        var name = fileName
        if (name.endsWith(imageSuffix)) {
            name = name.substring(
                0,
                name.length - imageSuffix.length
            )
        }
        name = name.substring(name.lastIndexOf("/") + 1)
        return name
    }

    /**
     * 下载听写的资源文件
     */
    fun downloadFiles(list: List<String>) {
        activity ?: return
        val bookDetailDir =
            activity.cacheDir.absolutePath + "/dictation"
        val dir = File(bookDetailDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val urls: MutableList<String> = mutableListOf()
        val fileNames: MutableList<String> = mutableListOf()
        // Duplicates are matched by file name, not URL: "a/x.png" and "b/x.png" keep only the
        // first, since both would write the same file in this one folder.
        for (url in list) {
            if (url != null) {
                val fileName = extractFileName(url)
                if (!fileNames.contains(fileName)) {
                    urls.add(url)
                    fileNames.add(fileName)
                }
            }
        }
        val count: Int = urls.size
        val tasks = Array<DownloadTask>(count) {
            val url = urls[it]
            val downloadUrl = toDownloadUrl(url)
            val task = DownloadTask.Builder(
                downloadUrl,
                bookDetailDir,
                extractFileName(url)
            ).build()
            Logger.d("新建第[$it]个下载任务 url ： $downloadUrl fileName: ${extractFileName(url)}")
            task
        }
        // This is stored before the empty check, so cancelTasks always sees the latest batch.
        this.tasks = tasks
        if (count == 0) {
            listener.onComplete()
            return
        }
        completedCount = 0
        DownloadTask.enqueue(tasks, object : DownloadListener3() {
            override fun started(task: DownloadTask) {
                Logger.d("开始下载")
            }

            override fun warn(task: DownloadTask) {

            }


            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {

            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                Logger.d("下载进度: $currentOffset / $totalLength")
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            override fun canceled(task: DownloadTask) {

            }

            // Only a non-null task file counts as done; a null file is logged and does not advance
            // completedCount.
            override fun completed(task: DownloadTask) {
                val file = task.file
                if (file != null) {
                    completedCount++
                    Logger.d("下载完成: 当前${completedCount}/${count} ${file.absolutePath}")
                    // For example, 2 of 3 done gives 2 * 1.0f / 3 * 100 = 66.67, which is reported
                    // as 66; the float step keeps integer division from giving 0.
                    val progress =
                        completedCount * 1.0f / count * 100
                    listener.onProgress(progress.toInt())

                    if (completedCount == count) {
                        listener.onComplete()
                    }
                } else {
                    Logger.d("下载的文件为 null")
                }
            }

            // A failure is reported per task and leaves completedCount unchanged, so a batch with
            // a failed task does not reach onComplete.
            override fun error(task: DownloadTask, e: Exception) {
                val error = "下载文件: ${task.url}/ ${task.filename} 失败：$e"
                Logger.e(error)
                listener.onError(error)
            }

        })
    }

}
