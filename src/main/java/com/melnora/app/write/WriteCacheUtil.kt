/*
 * Keeps a list of viewed book ids in shared preferences as Gson JSON of WriteCacheData under one
 * key. addViewedBookId reads the list, appends to it and writes it back, while isBookViewed only
 * reads it.
 */
package com.melnora.app.write

import android.content.Context

import app.device.SpUtil as SharedPreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

object WriteCacheUtil {
    private var writeTaskCacheKey = "write_cache"

    fun addViewedBookId(context: Context, bookId: String){
        var data = getWriteCacheData(context)

        if (data == null) data = WriteCacheData()
        // Ids are appended without a duplicate check, so one id may be stored several times;
        // contains is still true.
        val bookIds = (data.bookIds ?: ArrayList()).apply { add(bookId) }
        data.bookIds = bookIds

        saveWriteCacheData(context, data)
    }

    fun isBookViewed(context: Context, bookId: String): Boolean{
        val data = getWriteCacheData(context) ?: return false
        val bookIds = data.bookIds ?: return false
        return bookIds.contains(bookId)
    }

    private fun getWriteCacheData(context: Context): WriteCacheData? {
        val writeCache = SharedPreferencesUtil.get(context, writeTaskCacheKey, "")
        // An empty stored value means nothing is cached yet. A failed parse also yields null, so
        // the next add starts a new list and overwrites the stored value.
        if (writeCache == "") return null
        val type = object : TypeToken<WriteCacheData>() {}.type
        var data: WriteCacheData? = null
        try {
            data = Gson().fromJson(writeCache, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }


    private fun saveWriteCacheData(context: Context, data: WriteCacheData?) {
        val json = Gson().toJson(data)
        SharedPreferencesUtil.put(context, writeTaskCacheKey, json)

    }


}
