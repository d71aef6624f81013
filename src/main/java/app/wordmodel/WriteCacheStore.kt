/*
 * Persists writing progress through SpUtil: a JSON-encoded BookCache of book ids under one fixed
 * key, and integer counts per course under keys built from the course number. WordDataStatistics
 * is kept only in memory. Each book-id call reads and rewrites the whole cache.
 */
package app.wordmodel

import android.content.Context
import app.device.SpUtil
import com.zenlenix.net.response.WordDataStatistics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WriteCacheStore {

    private var cacheKey = "write_cache"
    private var courseCacheKey = "write_course_cache"
    /**
     * A single shared instance whose fields are overwritten in place and never replaced, so anyone
     * holding this reference sees each update.
     */
    var statistics: WordDataStatistics = WordDataStatistics(0, 0, 0)
        private set

    /**
     * Returns null when SpUtil yields the empty default or when Gson throws while parsing the
     * stored JSON.
     */
    private fun readCache(context: Context): BookCache? {
        val string = SpUtil.get(context, cacheKey, "")
        if (string == "") {
            return null
        }
        val type = object : TypeToken<BookCache?>() {}.type
        return try {
            Gson().fromJson(string, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun writeCache(context: Context, cache: BookCache) {
        val string = Gson().toJson(cache)
        SpUtil.put(context, cacheKey, string)
    }

    fun addBookId(context: Context, bookId: String) {
        // A missing or unreadable cache starts from an empty BookCache, so writing replaces a
        // corrupt entry.
        val cache = readCache(context) ?: BookCache()
        val bookIds = cache.bookIds ?: mutableListOf()
        bookIds.add(bookId)
        cache.bookIds = bookIds
        writeCache(context, cache)
    }

    fun containsBookId(context: Context, bookId: String): Boolean {
        val cache = readCache(context) ?: return false
        val bookIds = cache.bookIds ?: return false
        if (bookIds.contains(bookId)) return true
        return false
    }

    fun updateStatistics(statistics: WordDataStatistics?) {
        this.statistics.totalWritingDay = statistics?.totalWritingDay ?: 0
        this.statistics.todayWritingNum = statistics?.todayWritingNum ?: 0
        this.statistics.writingNum = statistics?.writingNum ?: 0
    }

    /**
     * The key is the base key plus the course number, so course 3 gives write_course_cache_3.
     * getCourseCount reads the same key and returns 0 when nothing is stored.
     */
    fun setCourseCount(context: Context, course: Int, count: Int) {
        SpUtil.put(context, courseCacheKey + "_" + course, count)
    }

    fun getCourseCount(context: Context, course: Int): Int {
        return (SpUtil.get(context, courseCacheKey + "_" + course, 0) as Number).toInt()
    }
}
