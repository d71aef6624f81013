/*
 * Wraps the upload-record DAO of the shared database to answer whether a media item was uploaded
 * and to fetch records by media id, media type or timeline id. Every call goes through
 * LibDbManager.instance.dataBase, so LibDbManager.init must have run first.
 */
package com.image.select.db

import android.content.Context

import com.image.select.bean.UploadRecorder
import com.yuri.xlog.XLog

object LibMediaDbManager {

    private fun getDao(): UploadRecorderDao {
        return LibDbManager.instance.dataBase.uploadRecorderDao()
    }

    fun isUpload(mediaId: Long): Boolean {
        val uploadRecorder = getDao().load(mediaId)
        return uploadRecorder != null
    }

    fun queryAll(): List<UploadRecorder>? {

        return getDao().loadAll()

    }

    fun queryAllImage(): List<UploadRecorder>? {

        return getDao().loadImages()

    }

    fun queryAllVideo(): List<UploadRecorder>? {

        return getDao().loadVideos()
    }

    /**
     * Searches a list already in memory instead of the database; a null list counts as not
     * uploaded.
     */
    fun isUpload(mediaId: Long, list: List<UploadRecorder>?): Boolean {
        if (list == null) {
            return false
        }
        for (recorder in list) {
            if (recorder.mediaId == mediaId) {
                return true
            }
        }
        return false
    }

    fun setUpLoad(recorder: UploadRecorder) {
        XLog.d()
        // Returns without saving when a record for this mediaId is already found.
        if (isUpload(recorder.mediaId)) return
        recorder.save()
    }

    fun getRecord(mediaId: Long): UploadRecorder? {
        return getDao().load(mediaId)
    }

    fun getRecordByTimelineId(context: Context, timelineId: Long): UploadRecorder? {

        return getDao().loadByTimeLine(timelineId)
    }
}
