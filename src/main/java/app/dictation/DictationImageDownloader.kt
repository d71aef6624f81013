package app.dictation

import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import app.tools.log.Logger

import e.k.a.g_2
import e.k.a.q.e.b
import e.k.a.q.l.c_2

import java.io.File

/**
 * @describe  听写资源文件下载
 */
class DictationImageDownloader(
    private val activity: AppCompatActivity?,
    private val listener: DownloadListener,
) {
    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onError(message: String?)
    }

    /**
     * Appended only to URLs ending in .jpg or .png. extractFileName checks for it again when
     * naming the local file.
     */
    private val imageSuffix = "?x-oss-process=image/quality,q_95"

    /**
     * Empty input yields "". A path without an http or https scheme gets the CDN prefix first, so
     * the suffix check always sees the final URL.
     */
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
    private var tasks: Array<g_2>? = null


    /**
     * Does nothing before downloadFiles has built tasks, or when the built array is empty.
     */
    fun cancelTasks() {
        val currentTasks = tasks
        if (currentTasks != null && currentTasks.isNotEmpty()) {
            g_2.k(currentTasks)
        }
    }

    fun extractFileName(fileName: String): String {
        if (fileName.isEmpty()) {
            return ""
        }
        // Keeps the text after the last "/". With no "/" lastIndexOf is -1, so the whole string is
        // kept.
        var name = fileName.substring(fileName.lastIndexOf("/") + 1)
        if (name.endsWith(imageSuffix)) {
            name = name.substring(
                0,
                fileName.lastIndexOf(imageSuffix) + 1
            )
        }
        return name
    }

    /**
     * 下载听写的资源文件
     */
    fun downloadFiles(list: List<String>) {
        // With no activity there is no cache directory, so nothing starts and the listener is
        // never called.
        activity ?: return
        val bookDetailDir =
            activity.cacheDir.absolutePath + "/dictation"
        val dir = File(bookDetailDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val urls: MutableList<String> = mutableListOf()
        val fileNames: MutableList<String> = mutableListOf()
        // Deduplicates by file name, not by URL. Two URLs ending in the same name keep only the
        // first, since both would write the same file into the cache directory.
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
        val tasks = Array<g_2>(count) {
            val url = urls[it]
            val downloadUrl = toDownloadUrl(url)
            val task = g_2.a(
                downloadUrl,
                bookDetailDir,
                extractFileName(url)
            ).b()
            Logger.d("新建第[$it]个下载任务 url ： $downloadUrl fileName: ${extractFileName(url)}")
            task
        }
        this.tasks = tasks
        // With nothing to download, onComplete fires at once so callers are not left waiting.
        if (count == 0) {
            listener.onComplete()
            return
        }
        // Reset before starting so a repeated call counts from zero.
        completedCount = 0
        g_2.n(tasks, object : c_2 {
            override fun t(task: g_2) {
                Logger.d("开始下载")
            }

            override fun u(task: g_2) {

            }


            override fun c(task: g_2, blockCount: Int, currentOffset: Long, totalLength: Long) {

            }

            override fun e(task: g_2, currentOffset: Long, totalLength: Long) {
                Logger.d("下载进度: $currentOffset / $totalLength")
            }

            override fun f(task: g_2, cause: b) {

            }

            override fun l(task: g_2) {

            }

            override fun m(task: g_2) {
                val file = task.q()
                if (file != null) {
                    completedCount++
                    Logger.d("下载完成: 当前${completedCount}/${count} ${file.absolutePath}")
                    // With 3 files, 2 done gives 66.66…, reported as 66. The last one gives 100
                    // and then onComplete.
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

            // Each failure is reported on its own and never advances completedCount.
            override fun s(task: g_2, e: Exception) {
                val error = "下载文件: ${task.f()}/ ${task.b()} 失败：$e"
                Logger.e(error)
                listener.onError(error)
            }

        })
    }

}
