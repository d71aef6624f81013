/*
 * Wraps the upload-recorder DAO in lookups by id and by timeline id, list queries, and an insert
 * that skips ids already stored. Every call goes through DbManager2's database, so
 * DbManager2.initDatabase must have run first.
 */
package app.db

import android.content.Context
import app.log.Logger
import album.select.recorder.UploadRecorder

object RecorderRepository {
    private val dao: UploadRecorderDao
        /**
         * Fetched anew on each access rather than cached, so it always reflects the database
         * DbManager2 currently holds.
         */
        private get() = DbManager2.instance.dataBase.uploadRecorderDao()

    /**
     * recorder by id
     *
     * @param id recorder id
     * @return Upload Recorder
     */
    fun findRecorder(id: Long): UploadRecorder? {
        return dao.load(id)
    }

    /**
     * @param id timeline id
     * @return Upload Recorder
     */
    fun findRecorder(context: Context, id: Long): UploadRecorder? {
        return dao.findByTimelineId(id)
    }

    /**
     * @param id recorder id
     * @return whether a recorder with this id is stored
     */
    fun exists(id: Long): Boolean {
        return dao.load(id) != null
    }

    /**
     * @param searchId matched id
     * @param list UploadRecorders
     * @return whether any recorder in the list has this id
     */
    fun containsId(searchId: Long, list: List<UploadRecorder>?): Boolean {
        if (list == null) {
            return false
        }
        // A linear scan that compares mediaId, stopping at the first match; a null or empty list
        // yields false.
        for (recorder in list) {
            if (recorder.mediaId == searchId) {
                return true
            }
        }
        return false
    }

    /**
     * @return All Upload Recorder
     */
    val allRecords: List<UploadRecorder>?
        get() = dao.loadAll()

    /**
     * Returns whatever the DAO's findPhotos query yields.
     */
    val pendingRecords: List<UploadRecorder>?
        get() = dao.findPhotos()

    /**
     * Returns whatever the DAO's findVideos query yields.
     */
    val finishedRecords: List<UploadRecorder>?
        get() = dao.findVideos()

    /**
     * Saves the recorder unless one with the same id is already stored.
     *
     * @param recorder recorder to save
     */
    fun insertIfAbsent(recorder: UploadRecorder) {
        Logger.assertMainThread()
        // Presence is judged by passing mediaId to load. The check and the save are separate
        // calls, so they are not one atomic step, which is why the main-thread assertion above
        // precedes them.
        if (!exists(recorder.mediaId)) {
            recorder.save()
        }
    }
}
