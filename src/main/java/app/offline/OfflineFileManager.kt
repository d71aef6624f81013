/*
 * Manages page files under the app's private files directory and tracks which of them are still
 * being written. createUnfinishedId records an id in shared preferences as part of a comma-joined
 * string. listCompletedFiles deletes any file named after a recorded id and returns the other
 * names. parseFileName turns such a name into an OffLinePageItem, and every path-building call
 * shares the cached directory path.
 */
package app.offline

import android.content.Context

import app.device.SpUtil

import app.log.Logger

import java.io.File
import java.util.ArrayList
import java.util.Date

object OfflineFileManager {

    /**
     * Cached absolute path; it stays empty until a lookup succeeds, so a failed lookup is retried
     * on the next call.
     */
    private var offlineDir: String = ""
    private const val unfinishedIdKey = "unfinished_offline_id"
    private const val offlineDirName = "/offline_page"

    fun init() {
    }

    fun getUnfinishedIds(context: Context): List<String> {
        val result = SpUtil.getString(context, unfinishedIdKey, "")
        return if (result.isEmpty()) {
            emptyList()
        } else {
            // Each append adds a leading comma, so the list starts with an empty entry, e.g. ",$5"
            // splits to ["", "$5"].
            result.split(",")
        }
    }

    fun createUnfinishedId(context: Context): String {
        // Ids are "$" plus the current time in milliseconds, and are matched later against file
        // names.
        val id = "$" + Date().time
        appendUnfinishedId(context, id)
        return id
    }

    private fun appendUnfinishedId(context: Context, id: String) {
        SpUtil.putString(context, unfinishedIdKey, SpUtil.getString(context, unfinishedIdKey, "") + "," + id)
    }

    fun removeUnfinishedId(context: Context, id: Long) {
        val result = SpUtil.getString(context, unfinishedIdKey, "")
        SpUtil.putString(context, unfinishedIdKey, result.replace(id.toString(), ""))
    }

    fun getOfflineDir(context: Context): String {
        if (offlineDir.isNotEmpty()) {
            return offlineDir
        }
        try {
            val offLineDir = context.filesDir.absolutePath + offlineDirName
            val file = File(offLineDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            offlineDir = offLineDir
            return offLineDir
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun listCompletedFiles(context: Context): List<String> {
        val resultList = ArrayList<String>()
        val unfinishedIds = getUnfinishedIds(context)
        try {
            // listFiles gives null if the directory cannot be read, and the method then returns an
            // empty list.
            val files = File(getOfflineDir(context)).listFiles() ?: return emptyList()
            files.forEach {
                if (!unfinishedIds.contains(it.name)) {
                    resultList.add(it.name)
                } else {
                    //删除之前未同步完成的。
                    Logger.e("之前未同步完成的 ${it.name}")
                    it.delete()
                }
            }
            return resultList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }
    fun parseFileName(name: String): OffLinePageItem? {
        val raws = name.split("@")
        if (raws.size == 6) {
            val courseName = raws[2]
            return OffLinePageItem(
                name = courseName,
                date = raws[1].toLong(),
                fileName = name,
                pageNum = raws[5].replace(".txt", "").toInt(),
                pageId = raws[3].toInt(),
                type = if (raws[4].toInt() == 1) "1" else "0",
                isOffLine = true,
                id = -1)
        }
        return null;
    }

    fun getFilePath(context: Context, fileName: String): String {
        return getOfflineDir(context) + "/" + fileName
    }

    fun deleteOfflineFile(context: Context, fileName: String) {
        val file = File(getFilePath(context, fileName))
        if (file.exists()) {
            file.delete()
        }
    }
}
